package com.ixlavel.trust.base.config.impl;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.home.launch.LaunchActivity;
import com.ixlavel.trust.mine.message.MessageNavigator;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.json.JsonUtil;
import com.syvilor.common.util.lifecycle.AppForegroundStateManager;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.umeng.push.host.PushHost;
import com.zallara.ff.base.umeng.push.host.PushHostManager;

/**
 * The app's push setup. As the push host (FastFrameConfig registers it) it opens a clicked
 * notification's link through LaunchActivity and refreshes the unread count when a message
 * arrives. shoot, run at launch and on each login, keys push to the logged-in user with the same
 * alias that UserSessionManager removes on logout.
 */
public class PushConfigImpl implements IAutoBowArrow, PushHost {

    private static final String ALIAS_TYPE = "yysxtrust_userid";

    @Override
    public void shoot() {
        UserSession session = ServiceLocator.get(UserSession.class);
        if (session.isLoggedIn()) {
            PushHostManager.getInstance().setAlias(session.getUserId(), ALIAS_TYPE);
        }
    }

    /**
     * message is the clicked UMessage as JSON, whose custom field holds the link, or the offline
     * channel's raw message, which holds it under body. The app is opened first when it is not in
     * the foreground.
     */
    @Override
    public void onPushClick(Activity context, @Nullable String message) {
        JSONObject json = JsonUtil.parseOrNull(message, JSONObject.class);
        String link = json == null ? null : json.getString("custom");
        if (link == null && json != null && json.get("body") instanceof JSONObject) {
            link = json.getJSONObject("body").getString("custom");
        }
        Context from = context != null ? context : AppContext.getAppContext();
        from.startActivity(LaunchActivity.getNotificationEnterIntent(from, link,
                !AppForegroundStateManager.getInstance().isInForeground()));
    }

    @Override
    public void receiveMsg(Context context, String message) {
        ServiceLocator.getService(MessageNavigator.class).refreshUnread(context);
    }

    /**
     * Push reaches a user by alias, so the device token is not kept.
     */
    @Override
    public void savePushToken(String token) {
    }

    /**
     * The Xiaomi channel's id and key: placeholders, as the app's are not in this build.
     */
    @Override
    public String getMIAppId() {
        return "placeholder-xiaomi-appid";
    }

    @Override
    public String getMIAppKey() {
        return "placeholder-xiaomi-appkey";
    }

    /**
     * Null keeps the app's own package for the notification resources.
     */
    @Override
    public String getResourcePackageName() {
        return null;
    }
}
