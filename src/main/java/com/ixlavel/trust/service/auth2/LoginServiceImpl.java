/*
 * Entry point for login: requireLogin reports success at once for a logged-in session, otherwise
 * hands an activity and callback to LoginLockManager.startLoginFlow; onForegroundChanged forwards
 * state changes to its background and foreground hooks.
 */
package com.ixlavel.trust.service.auth2;

import android.app.Activity;

import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.lifecycle.ActivityStackManager;

public class LoginServiceImpl implements LoginService {

    /**
     * Starts false, so an initial false report is ignored and the first true report runs the
     * foreground check.
     */
    private boolean inForeground = false;

    private LoginServiceImpl() {
    }

    private static volatile LoginServiceImpl instance;

    public static LoginServiceImpl getInstance() {
        if (instance == null) {
            synchronized (LoginServiceImpl.class) {
                if (instance == null) {
                    instance = new LoginServiceImpl();
                }
            }
        }
        return instance;
    }


    @Override
    public void requireLogin(Activity activity, LoginCallback callback) {
        if (!ServiceLocator.get(UserSession.class).isLoggedIn()) {
            Activity topActivity = null;
            // A null activity falls back to the top of the activity stack.
            if (activity == null) {
                topActivity = ActivityStackManager.getInstance().getTopActivity();
            } else {
                topActivity = activity;
            }
            LoginLockManager.getInstance().startLoginFlow(topActivity, callback);
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    @Override
    public void onForegroundChanged(boolean isForeground) {
        // Repeated reports of the same state are dropped, so each hook runs once per transition.
        if (inForeground == isForeground) {
            return;
        }
        inForeground = isForeground;
        if (isForeground) {
            LoginLockManager.getInstance().onReturnToForeground();
        } else {
            LoginLockManager.getInstance().onEnterBackground();
        }
    }
}
