/*
 * View model for the home template page, which loads its templates from the homeV3 endpoint. It
 * turns session state into one-shot prompts: each showLoading posts the pending password and
 * real-name flags, then clears them. Login and logout bus events reload the templates at once
 * while the tab is active, and otherwise defer the reload to the next showLoading.
 */
package com.ixlavel.trust.home.tab.fragment;

import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.home.tab.base.BaseTemplateViewModel;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;

import events.bus.app.core.event.BusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeViewModel extends BaseTemplateViewModel {

    /**
     * Set when a login or logout arrives while the tab is inactive; the next showLoading uses it
     * and clears it.
     */
    private boolean needReload = false;
    private boolean needUserRefresh = false;
    /**
     * Starts true so the first showLoading posts the real-name prompt; after that, only a login
     * sets it again.
     */
    private boolean needRecommend = true;
    MutableLiveData<Boolean> loginLiveData = new MutableLiveData<>();
    MutableLiveData<Boolean> realNameLiveData = new MutableLiveData<>();
    MutableLiveData<Boolean> authenticateLiveData = new MutableLiveData<>();

    @Override
    public void observe() {
        super.observe();
        // A session without a password queues the password prompt for the next showLoading.
        if (!ServiceLocator.get(UserSession.class).isPasswdSet()) {
            needUserRefresh = true;
        }
        authenticateLiveData.setValue(true);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        bindMessageCount();
        if (needReload) {
            refreshTemplates(true);
            needReload = false;
        }
        // Posts the flag, then clears it, so a true value is delivered only once. The false values
        // posted afterwards are ignored by HomeFragment.
        loginLiveData.setValue(needUserRefresh);
        needUserRefresh = false;
        realNameLiveData.setValue(needRecommend);
        needRecommend = false;
    }

    @Override
    protected String getTemplateUrl() {
        return AppConfig.BASE_URL + "homeV3";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent event) {
        if (event == null) {
            return;
        }
        if (StringUtils.equalsAny(event.action,
                "event_user_login",
                "event_user_logout")) {
            if (active) {
                refreshTemplates(true);
            } else {
                needReload = true;
            }
            // Logout only reloads. Login also queues both prompts and requests the authentication
            // check at once.
            if (StringUtils.isEqual(event.action, "event_user_login")) {
                needUserRefresh = true;
                needRecommend = true;
                authenticateLiveData.setValue(true);
            }
        }
    }

}
