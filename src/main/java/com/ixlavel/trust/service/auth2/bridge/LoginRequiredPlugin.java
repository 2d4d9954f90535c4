/*
 * Web bridge handler that holds the page until the user is logged in. A logged-in user gets
 * success at once. Otherwise LoginService runs its login flow, and the callback is settled later.
 */
package com.ixlavel.trust.service.auth2.bridge;

import androidx.annotation.NonNull;

import com.ixlavel.trust.service.auth2.LoginCallback;
import com.ixlavel.trust.service.auth2.LoginService;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

public class LoginRequiredPlugin extends BaseWebHandler {

    @Override
    protected @NonNull JsCallback createResult(TitleBarHost host, JsCallback callback, Object params) {
        if (ServiceLocator.get(UserSession.class).isLoggedIn()) {
            // 当前已登录，直接放行
            return returnSuccess(callback);
        }
        // 请求登录
        ServiceLocator.get(LoginService.class).requireLogin(host.getActivity(), new LoginCallback() {
            @Override
            public void onFailure() {
                returnFailure(callback);
            }

            @Override
            public void onCancel() {
                returnCanceled(callback);
            }

            @Override
            public void onSuccess() {
                returnSuccess(callback);
            }
        });
        // The callback is returned unsettled here; the LoginCallback methods settle it later as
        // failure, cancel or success.
        return callback;
    }
}
