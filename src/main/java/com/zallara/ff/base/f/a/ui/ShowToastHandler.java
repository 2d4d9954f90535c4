/*
 * Bridge handler that shows the message of the page's ErrorInfo payload as a toast and reports
 * success. When there is nothing to show, it reports invalid arguments.
 */
package com.zallara.ff.base.f.a.ui;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zallara.ff.base.bean.ErrorInfo;
import com.zallara.ff.base.page.state.ToastUtils;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

public class ShowToastHandler extends BaseWebHandler<ErrorInfo> {

    @Override
    @NonNull
    protected JsCallback handle(TitleBarHost host, JsCallback callback, ErrorInfo data) {
        // A missing payload or an empty message shows no toast and answers with returnInvalidArgs.
        if (data != null && !TextUtils.isEmpty(data.message)) {
            ToastUtils.showToastMessage(data.message);
            return returnSuccess(callback);
        }
        return returnInvalidArgs(callback);
    }

}
