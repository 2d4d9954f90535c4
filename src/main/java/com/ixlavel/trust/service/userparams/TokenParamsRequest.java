/*
 * Answers a web bridge call with the current session's token, phone and user id read from
 * UserSessionManager, and returns them through returnWithData with code 0. The host and params
 * arguments are not used.
 */
package com.ixlavel.trust.service.userparams;

import androidx.annotation.NonNull;

import com.ixlavel.trust.service.auth3.UserSessionManager;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

import java.util.HashMap;
import java.util.Map;

public class TokenParamsRequest extends BaseWebHandler {

    @Override
    @NonNull
    protected JsCallback createResult(TitleBarHost host, JsCallback result, Object params) {
        Map<String, Object> data = new HashMap<>();
        data.put("token", UserSessionManager.getInstance().getToken());
        data.put("phone", UserSessionManager.getInstance().getPhone());
        data.put("userId", UserSessionManager.getInstance().getUserId());

        return returnWithData(result, 0, data);
    }

}
