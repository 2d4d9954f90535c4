/*
 * Writes whatever the web page sends to the debug log in its toString form and reports success; a
 * null body is rejected as invalid arguments.
 */
package com.zallara.ff.base.f.a.ui;

import androidx.annotation.NonNull;

import com.syvilor.common.util.LogUtil;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

public class LogHandler extends BaseWebHandler<Object> {

    @Override
    @NonNull
    protected JsCallback handle(TitleBarHost host, JsCallback callback, Object data) {
        if (data == null) {
            return returnInvalidArgs(callback);
        }

        // For a JSON body this logs its text form.
        LogUtil.debug(data.toString());
        return returnSuccess(callback);
    }

}
