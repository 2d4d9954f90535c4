/*
 * Hides the loading indicator of the hosting page when that page is a TempActivity. On any other
 * host there is nothing to hide, and it still reports success, so callers never get a failure.
 */
package com.zallara.ff.base.f.a.ui;

import androidx.annotation.NonNull;

import com.renvonia.common.base.page.impl.TempActivity;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

/**
 * Raw type: the request body is not read at all.
 */
public class HideLoadingHandler extends BaseWebHandler{

    @Override
    @NonNull
    protected JsCallback handle(TitleBarHost host, JsCallback callback, Object data) {
        if (host.getActivity() instanceof TempActivity) {
            ((TempActivity) host.getActivity()).getLoading().hide();
            return returnSuccess(callback);
        } else {
            return returnSuccess(callback);
        }
    }

}
