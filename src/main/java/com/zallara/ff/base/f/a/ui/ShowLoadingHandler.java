/*
 * Shows the hosting page's loading indicator with the text sent by the web page and reports
 * success when the host is a BizActivity. On any other host it reports failure, unlike
 * HideLoadingHandler, which always reports success.
 */
package com.zallara.ff.base.f.a.ui;

import androidx.annotation.NonNull;

import com.zallara.ff.base.bean.TextInfo;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

public class ShowLoadingHandler extends BaseWebHandler<TextInfo> {

    @Override
    @NonNull
    protected JsCallback handle(TitleBarHost host, JsCallback callback, TextInfo data) {
        if (host.getActivity() instanceof BizActivity) {
            ((BizActivity) host.getActivity()).getLoading().showMessageWithAction(0, data.text, -1);
            return returnSuccess(callback);
        } else {
            return returnFailure(callback);
        }
    }

}
