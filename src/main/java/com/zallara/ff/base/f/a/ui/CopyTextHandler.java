/*
 * Copies the string in the request's tel field to the system clipboard and reports success. An
 * absent body or an empty tel is rejected as invalid arguments, and nothing is copied.
 */
package com.zallara.ff.base.f.a.ui;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.syvilor.common.util.DeviceUtils;
import com.zallara.ff.base.bean.PhoneInfo;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

public class CopyTextHandler extends BaseWebHandler<PhoneInfo> {

    @Override
    @NonNull
    protected JsCallback handle(TitleBarHost host, JsCallback callback, PhoneInfo phoneInfo) {
        if (phoneInfo == null || TextUtils.isEmpty(phoneInfo.tel)) {
            return returnInvalidArgs(callback);
        }

        DeviceUtils.copyToClipboard(host.getContext(), phoneInfo.tel);

        return returnSuccess(callback);
    }

}
