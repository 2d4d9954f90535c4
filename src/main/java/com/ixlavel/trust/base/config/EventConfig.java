package com.ixlavel.trust.base.config;

import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.base.config.impl.PushConfigImpl;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.net.config.GlobalConfig;

import events.bus.app.core.EventBusHelper;
import events.bus.app.core.event.BusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's event setup, run at start by EventInitial. The user session's login and logout events
 * are passed on to the HTTP layer, which sends the user's id and token with every request, and to
 * push, which is keyed by the user id.
 */
public class EventConfig implements IAutoBowArrow {

    @Override
    public void shoot() {
        EventBusHelper.register(this);
    }

    /**
     * Runs on the posting thread, so a request sent right after the login is already signed as
     * the new user.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onSessionEvent(BusEvent event) {
        if (StringUtils.isEqual(event.action, "event_user_login")) {
            UserSession session = ServiceLocator.get(UserSession.class);
            GlobalConfig.getInstance().setUser(session.getUserId(), session.getToken());
            new PushConfigImpl().shoot();
        } else if (StringUtils.isEqual(event.action, "event_user_logout")) {
            GlobalConfig.getInstance().clearUser();
        }
    }
}
