/*
 * Wraps the Umeng PushAgent. initPush gets the agent, sets the resource package, sound and
 * notification-count options, and requests a device token. It also installs click and message
 * handlers that forward to PushHostManager. The alias methods reach the SDK only once initPush has
 * stored the agent; before that they report false to any callback and return. Token, alias and
 * handler results all arrive later through SDK callbacks.
 */
package com.zallara.ff.base.umeng.push;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtil;
import com.syvilor.common.util.lifecycle.ActivityStackManager;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.umeng.push.host.PushHostManager;

public class UPushManager {
    private static UPushManager instance;

    public static UPushManager getInstance() {
        if (instance == null) {
            instance = new UPushManager();
        }

        return instance;
    }

    /**
     * Stays null until initPush runs; both alias paths check it.
     */
    private PushAgent pushAgent;


    /**
     * A token is saved to the host only when it is non-empty. A failure is just logged with the
     * two strings the SDK supplies.
     */
    private void registerDeviceToken() {
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onFailure(String s, String s1) {
                LogUtil.error(String.format("UPush failure: %s %s", s, s1));
            }

            @Override
            public void onSuccess(String s) {
                if (StringUtils.isNotEmpty(s)) {
                    LogUtil.debug("UPush device_token: "+s);

                    PushHostManager.getInstance().saveDeviceToken(s);
                }
            }
        });
    }

    /**
     * Passes a null callback, so the outcome shows only in the debug log.
     */
    public void deleteAlias(final String alias, final String type) {
        deleteAliasWithCallback(alias, type, null);
    }

    public void deleteAliasWithCallback(final String alias, final String type, final AliasCallback callback) {
        // Without an agent, the callback gets false at once and no SDK call is made.
        if (pushAgent == null) {
            if (callback != null) {
              callback.onAliasResult(false);
            }
            return;
        }
        pushAgent.deleteAlias(alias, type, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String s) {
              if (callback != null) {
                callback.onAliasResult(isSuccess);
              }

              LogUtil.debug("UPush result=%s type=%s %s", isSuccess, type, s);
            }
        });
    }


    /**
     * Both OemPushRegistrar and UPushInitInChannel call this. Each call fetches the agent again,
     * sets the options again and installs new handlers.
     */
    public void initPush() {
        pushAgent = PushAgent.getInstance(AppContext.getApplication());

        // PushHostManager returns the app's own package name when there is no host or the host
        // gives an empty name.
        pushAgent.setResourcePackageName(PushHostManager.getInstance().getResourcePackageName());

        pushAgent.setNotificationPlaySound(1);

        pushAgent.setDisplayNotificationNumber(3);

        // The token request is made before the handlers are set; its result comes back through the
        // callback in registerDeviceToken.
        registerDeviceToken();

        UmengNotificationClickHandler customNotificationHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                LogUtil.debug("UPush click message = %s\nextra= %s", JsonUtil.toJsonStringOrNull(uMessage), uMessage.extra);
                PushHostManager.getInstance().handlePushClick(ActivityStackManager.getInstance().getTopActivity(), JsonUtil.toJsonStringOrNull(uMessage));
            }
        };
        pushAgent.setNotificationClickHandler(customNotificationHandler);


        UmengMessageHandler customMessageHandler = new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                String text = JsonUtil.toJsonStringOrNull(uMessage);
                PushHostManager.getInstance().handleReceivedMessage(context, text);
                LogUtil.debug("UPush receive message = %s\nextra= %s", text, uMessage.extra);

                return super.getNotification(context, uMessage);
            }
        };
        pushAgent.setMessageHandler(customMessageHandler);
    }


    public void setAlias(final String alias, final String type) {
        setAliasWithCallback(alias, type, null);
    }

    /**
     * Mirrors deleteAliasWithCallback: with no agent the callback gets false at once. Otherwise
     * the SDK result goes to the callback and is logged with the alias type.
     */
    public void setAliasWithCallback(final String alias, final String type, final AliasCallback callback) {
        if (pushAgent == null) {
            if (callback != null) {
                callback.onAliasResult(false);
            }
            return;
        }
        pushAgent.setAlias(alias, type, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String s) {
                if (callback != null) {
                    callback.onAliasResult(isSuccess);
                }
                LogUtil.debug("UPush result=%s type=%s %s", isSuccess, type, s);
            }
        });
    }
}
