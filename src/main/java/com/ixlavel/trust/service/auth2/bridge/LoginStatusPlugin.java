/*
 * Web bridge handler that reports the login state without changing it: the page receives code 0
 * and a map whose isLogin entry holds UserSession.isLoggedIn().
 */
package com.ixlavel.trust.service.auth2.bridge;

import androidx.annotation.NonNull;

import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import java.util.HashMap;
import java.util.Map;

import app.jsbridge.callback.JsCallback;

public class LoginStatusPlugin extends BaseWebHandler<Object> {
    @Override
    protected @NonNull JsCallback createResult(TitleBarHost host, JsCallback callback, Object params) {
        final Map<String, Object> results = new HashMap<>();
        // The state is read on each call rather than cached, so it follows the current session.
        results.put("isLogin", ServiceLocator.get(UserSession.class).isLoggedIn());
        return returnWithData(callback, 0, results);
    }
}
