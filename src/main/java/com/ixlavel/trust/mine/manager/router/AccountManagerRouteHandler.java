/*
 * Handles the account-manager route by fetching the current user's info from UserSession, then
 * deciding whether to open AccountManagerActivity. A user whose realPassed flag is set goes
 * straight to the page. Otherwise, if the launching context is a FragmentActivity, AuthActions
 * runs its account-with-login flow, and the page opens only when that flow reports RESULT_OK. The
 * two inner classes carry the handler and the context across these asynchronous callbacks.
 */
package com.ixlavel.trust.mine.manager.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.mine.manager.AccountManagerActivity;
import com.ixlavel.trust.service.auth.AuthActions;
import com.ixlavel.trust.service.auth.ResultCallback;
import com.ixlavel.trust.service.auth3.UserInfo;
import com.ixlavel.trust.service.auth3.UserInfoCallback;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.zallara.ff.base.router.RouterNavigator;

public class AccountManagerRouteHandler implements IRouterHandler {
    @Override
    public void applyRouter(Context context, RouterInfo request, OnRouterResult callback) {
        UserSession userSession = ServiceLocator.get(UserSession.class);
        // The handler and context are handed to the callback so it can open the page later;
        // nothing else happens until onUserInfo runs.
        userSession.fetchUserInfo(new LoginResultHandler(this, context));
    }

    /**
     * Used by both the direct path and the post-auth path, so both launch the same activity.
     */
    final void openAccountManagerPage(Context context) {
        RouterNavigator.startActivityClass(context, AccountManagerActivity.class);
    }

    /**
     * Receives the auth flow's result and reaches the page through the LoginResultHandler it was
     * built with.
     */
    class LoginDialogHandler implements ResultCallback {
        final LoginResultHandler loginResult;

        LoginDialogHandler(LoginResultHandler loginResult) {
            this.loginResult = loginResult;
        }

        @Override
        public void onResult(int resultCode, Bundle bundle) {
            // Any other result code, such as a cancel, leaves the user where they are.
            if (resultCode == Activity.RESULT_OK) {
                loginResult.handler.openAccountManagerPage(loginResult.context);
            }
        }
    }

    class LoginResultHandler implements UserInfoCallback {
        final AccountManagerRouteHandler handler;
        final Context context;

        LoginResultHandler(AccountManagerRouteHandler handler, Context context) {
            this.handler = handler;
            this.context = context;
        }

        @Override
        public void onUserInfo(UserInfo userInfo) {
            // A null user info ends the route with no page and no message.
            if (userInfo != null) {
                // Verified users open the page directly, others go through the auth flow first
                if (userInfo.realPassed) {
                    handler.openAccountManagerPage(context);
                } else {
                    // A context that is not a FragmentActivity, such as an application context,
                    // drops the route without starting the auth flow.
                    if (context instanceof FragmentActivity) {
                        AuthActions authActions = ServiceLocator.get(AuthActions.class);
                        authActions.openAccountWithLogin((FragmentActivity) context, new LoginDialogHandler(this));
                    }
                }
            }
        }
    }
}
