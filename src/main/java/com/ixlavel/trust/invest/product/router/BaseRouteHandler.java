/*
 * Router handler that gates navigation behind optional login and account-opening checks.
 * applyRouter first lets the subclass read the bundle in parseParams. If the "login" flag is set,
 * it requires login; on success it either checks the account (when "open" is set) or routes
 * straight to the target. Without the "login" flag it routes at once and ignores "open". Every
 * path ends in onRouteResult, with the activity stored in a field that the asynchronous callbacks
 * share.
 */
package com.ixlavel.trust.invest.product.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.invest.product.ProductOpenAccountActivity;
import com.ixlavel.trust.service.auth2.LoginCallback;
import com.ixlavel.trust.service.auth2.LoginService;
import com.ixlavel.trust.service.auth3.UserInfo;
import com.ixlavel.trust.service.auth3.UserInfoCallback;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

abstract public class BaseRouteHandler implements IRouterHandler {
    /**
     * Assigned in applyRouter and read later by the login, user-info and activity-result
     * callbacks.
     */
    private BizActivity activity;
    private UserSession accountStatusService;

    abstract void parseParams(Bundle params);

    /**
     * The result is RESULT_OK, RESULT_CANCELED, -2 for a failed login, or whatever result code the
     * open-account page returns.
     */
    abstract void onRouteResult(BizActivity activity, int result);

    private void routeToTarget() {
        onRouteResult(activity, Activity.RESULT_OK);
    }

    private void checkOpenAccount() {
        // The session service is looked up lazily on the first account check and reused after
        // that.
        if (accountStatusService == null) {
            accountStatusService = ServiceLocator.get(UserSession.class);
        }
        // A cached open-account flag routes at once; otherwise fresh user info is fetched before
        // deciding.
        if (accountStatusService.isOpenAccount()) {
            routeToTarget();
        } else {
            accountStatusService.fetchUserInfo(new UserInfoCallback() {
                @Override
                public void onUserInfo(UserInfo userInfo) {
                    //未开户加开户页面
                    if (userInfo == null || userInfo.openAccount) {
                        routeToTarget();
                    } else {
                        RouterNavigator.startClassForResult(activity, ProductOpenAccountActivity.class,
                                new RouterResultCallback() {
                            @Override
                            public void onActivityResult(FragmentActivity fa, int requestCode, int resultCode,
                                                         Intent data) {
                                // The open-account page's result code is passed on unchanged, and
                                // the subclasses navigate only on RESULT_OK.
                                onRouteResult(activity, resultCode);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult result) {
        Bundle bundle = routerInfo.getBundle();
        // parseParams runs before the context check, so the subclass fields are set even when no
        // navigation follows.
        parseParams(bundle);
        boolean loginState = bundle.getBoolean("login", false);
        boolean isOpenProduct = bundle.getBoolean("open", false);
        // A context that is not a BizActivity triggers no subclass callback at all.
        if (context instanceof BizActivity) {
            activity = (BizActivity) context;
            if (loginState) {
                ServiceLocator.get(LoginService.class).requireLogin(activity, new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        if (isOpenProduct) {
                            checkOpenAccount();
                        } else {
                            routeToTarget();
                        }
                    }

                    @Override
                    public void onCancel() {
                        onRouteResult(activity, Activity.RESULT_CANCELED);
                    }

                    // A failed login reports -2, which keeps it apart from a cancel
                    // (RESULT_CANCELED), so neither one opens the target.
                    @Override
                    public void onFailure() {
                        // login failed
                        onRouteResult(activity, -2);
                    }
                });
            } else {
                routeToTarget();
            }
        }
    }
}
