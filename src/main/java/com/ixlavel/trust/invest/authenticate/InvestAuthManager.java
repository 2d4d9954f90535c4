/*
 * Process-wide singleton that gates investor features for the logged-in user. verifyAuthenticate
 * answers from a per-user cache of passed checks. On a cache miss it calls AuthApi.checkAuth: it
 * caches and reports a pass, and on a fail it opens InvestAuthenticateDialog, whose dismissal
 * reports false. While that dialog is up, the dialogShowing flag makes new verifications return at
 * once. queryAuthStatus instead maps the server's status text onto AuthResultCallback.
 */
package com.ixlavel.trust.invest.authenticate;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.invest.authenticate.api.AuthApi;
import com.ixlavel.trust.invest.authenticate.api.model.StatusMessage;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.net.NoViewBizCallback;

import java.util.HashMap;
import java.util.Map;

public class InvestAuthManager implements InvestAuthChecker {

    /**
     * The field is volatile so that the double-checked locking in getInstance never hands out a
     * partly built instance.
     */
    private static volatile InvestAuthManager instance;

    /**
     * Set when the dialog is created and cleared by its dismiss listener; while it is true,
     * verifyAuthenticate returns without calling back.
     */
    private boolean dialogShowing = false;

    private static final String KEY_PREFIX = "INVEST_AUTH_";
    /**
     * Keyed by KEY_PREFIX plus the user id, so user 42 becomes INVEST_AUTH_42. This class only
     * stores true and removes nothing, so a pass lasts for the life of the singleton.
     */
    private final Map<String, Boolean> authCache = new HashMap<>();
    private final AuthApi repository;

    /**
     * The unlocked check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from building two instances.
     */
    public static InvestAuthManager getInstance() {
        if (instance == null) {
            synchronized (InvestAuthManager.class) {
                if (instance == null) {
                    instance = new InvestAuthManager();
                }
            }
        }
        return instance;
    }

    private InvestAuthManager() {
        repository = new AuthApi();
    }

    private void showAuthDialog(FragmentActivity activity, final AuthCallback callback) {
        repository.checkAuth(new NoViewBizCallback<Boolean>() {
            @Override
            protected void handleData(@Nullable Boolean auth) {
                // A null response counts as not authenticated.
                boolean isAuthenticated = auth != null ? auth.booleanValue() : false;
                if (isAuthenticated) {
                    // 缓存
                    UserSession userSession = ServiceLocator.getService(UserSession.class);
                    authCache.put(KEY_PREFIX + userSession.getUserId(), true);
                    //鉴权通过
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else if (!dialogShowing) {
                    // newInstance already shows the dialog; the listener is attached afterwards
                    // and is read only when the dialog closes.
                    InvestAuthenticateDialog dialog = InvestAuthenticateDialog.newInstance(activity);
                    // 关闭鉴权弹出框事件
                    dialog.setDismissListener(new InvestAuthenticateDialog.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Cleared before the callback so that the callback can start a new
                            // verification.
                            dialogShowing = false;
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        }
                    });
                    dialogShowing = true;
                }
            }
        });
    }

    @Override
    public void verifyAuthenticate(FragmentActivity activity, AuthCallback callback) {
        if (dialogShowing) {
            return;
        }
        UserSession userSession = ServiceLocator.getService(UserSession.class);
        // Logged-out users get no check and no callback.
        if (userSession.isLoggedIn()) {
            //已登录
            Boolean authState = authCache.get(KEY_PREFIX + userSession.getUserId());
            // A cache miss counts as not authenticated and goes to the server check.
            boolean isAuthenticated = authState != null ? authState.booleanValue() : false;
            if (isAuthenticated) {
                if (callback != null) {
                    callback.onResult(true);
                }
            } else {
                showAuthDialog(activity, callback);
            }
        }
    }

    @Override
    public void queryAuthStatus(AuthResultCallback callback) {
        // Maps the status: IN_AUTH goes to onAuthInReview with the server message or a default
        // text, and AUTHED goes to onAuthenticated. Anything else goes to onNotAuthenticated, true
        // only for AUTH_REJECT. Null data or a null callback calls nothing.
        repository.getInvestorAuthStatus(new NoViewBizCallback<StatusMessage>() {
            @Override
            protected void handleData(@Nullable StatusMessage data) {
                if (callback != null && data != null) {
                    String status = data.status;
                    if (StringUtils.isEqual(status, "IN_AUTH")) {
                        String msg = data.message;
                        if (StringUtils.isEmpty(msg)) {
                            msg = "您提交的合格投资者认证正在审核中，请耐心等待。";
                        }
                        callback.onAuthInReview(msg);
                    } else if (StringUtils.isEqual(status, "AUTHED")) {
                        callback.onAuthenticated();
                    } else {
                        callback.onNotAuthenticated(StringUtils.isEqual(status, "AUTH_REJECT"));
                    }
                }
            }
        });
    }

    @Override
    public void ensureAuthenticated(FragmentActivity activity) {
        // With a null callback, only the side effects remain: caching a pass or showing the
        // dialog.
        verifyAuthenticate(activity, null);
    }
}
