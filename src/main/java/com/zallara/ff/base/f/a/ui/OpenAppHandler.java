/*
 * Opens another app named by the text field of the JSON body. It reports success only when text is
 * non-empty and DeviceUtils.openApp returns true. An absent body, empty text or a false result
 * each report failure, never invalid arguments.
 */
package com.zallara.ff.base.f.a.ui;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.syvilor.common.util.DeviceUtils;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

public class OpenAppHandler extends BaseWebHandler<JSONObject> {

    @Override
    @NonNull
    protected JsCallback handle(TitleBarHost host, JsCallback callback, JSONObject data) {
        String text = data == null ? null : data.getString("text");

        if (!TextUtils.isEmpty(text) && DeviceUtils.openApp(host.getContext(), text)) {
            return returnSuccess(callback);
        }
        return returnFailure(callback);
    }

}
