/*
 * Sits between the push code and the app's PushHost. The host is fetched from ServiceLocator once,
 * while the singleton is built. Clicks, received messages and tokens are forwarded to it, or
 * dropped when there is no host. The getters fall back to null or to the app package name. Alias
 * calls pass straight through to UPushManager.
 */
package com.zallara.ff.base.umeng.push.host;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.config.ServiceLocator;
import com.zallara.ff.base.umeng.push.AliasCallback;
import com.zallara.ff.base.umeng.push.UPushManager;

public class PushHostManager {
    /**
     * volatile, together with assigning only after initHost has finished, means another thread
     * never sees an instance whose host is not yet set.
     */
    private static volatile PushHostManager instance;

    public static PushHostManager getInstance() {
        if (instance == null) {
            synchronized (PushHostManager.class) {
                if (instance == null) {
                    PushHostManager manager = new PushHostManager();
                    manager.initHost();
                    instance = manager;
                }
            }
        }

        return instance;
    }

    /**
     * Read only once, so a host registered in ServiceLocator after the first getInstance call is
     * never used.
     */
    private PushHost host;

    private void initHost() {
        host = ServiceLocator.getInstance().getPushHost();
    }

    public void deleteAlias(final String alias, final String type) {
        UPushManager.getInstance().deleteAlias(alias, type);
    }

    public void deleteAliasWithCallback(final String alias, final String type, final AliasCallback callback) {
        UPushManager.getInstance().deleteAliasWithCallback(alias, type, callback);
    }

    /**
     * Returns null without a host, so OemPushRegistrar skips MI registration.
     */
    public String getMIAppId() {
        if (host == null) {
            return null;
        }
        return host.getMIAppId();
    }

    public String getMIAppKey() {
        if (host == null) {
            return null;
        }
        return host.getMIAppKey();
    }

    /**
     * A null or empty name from the host falls back to the app's package name; for example, a host
     * returning "" gives getPackageName().
     */
    public String getResourcePackageName() {
        if (host == null || StringUtils.isEmpty(host.getResourcePackageName())) {
            return AppContext.getApplication().getPackageName();
        }

        return host.getResourcePackageName();
    }

    /**
     * message may be null when the click handler's JSON could not be built. Without a host the
     * click is ignored.
     */
    public void handlePushClick(Activity context, @Nullable String message) {
        if (host == null) {
            return;
        }

        host.onPushClick(context, message);
    }

    public void handleReceivedMessage(Context context, String message) {
        if (host == null) {
            return;
        }

        host.receiveMsg(context, message);
    }

    /**
     * Without a host the token from a successful registration is discarded.
     */
    public void saveDeviceToken(String token) {
        if (host == null) {
            return;
        }
        host.savePushToken(token);
    }

    public void setAlias(final String alias, final String type) {
        UPushManager.getInstance().setAlias(alias, type);
    }

    public void setAliasWithCallback(final String alias, final String type, final AliasCallback callback) {
        UPushManager.getInstance().setAliasWithCallback(alias, type, callback);
    }
}
