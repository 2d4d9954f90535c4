/*
 * Web bridge handler that ends the session but keeps the remembered phone, and answers success
 * either way.
 */
package com.ixlavel.trust.service.auth2.bridge;

import androidx.annotation.NonNull;

import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

public class LogoutPlugin extends BaseWebHandler {

    @Override
    protected @NonNull JsCallback createResult(TitleBarHost host, JsCallback callback, Object params) {
        final UserSession session = ServiceLocator.get(UserSession.class);
        // With no session, clearSession is skipped, so no logout event is posted and no push alias
        // is deleted.
        if (!session.isLoggedIn()) {
            return returnSuccess(callback);
        }
        session.logoutKeepPhone();
        return returnSuccess(callback);
    }
}
