/*
 * Closes the hosting activity on a page request and reports the outcome as a numeric code.
 */
package com.zallara.base.web.action;

import androidx.annotation.NonNull;

import com.zallara.ff.base.web.handler.BaseWebHandler;
import com.zallara.ff.base.webview.TitleBarHost;

import app.jsbridge.callback.JsCallback;

/**
 * 关闭页面
 */
public class CloseActivityAction extends BaseWebHandler {

    @NonNull
    @Override
    protected JsCallback handle(final TitleBarHost host, final JsCallback callback, final Object data) {
        // Code 0 means the activity was asked to finish; code 1 means the host had no activity.
        if (host.getActivity() != null) {
            host.getActivity().finish();
            return returnWithCode(callback, 0);
        }
        return returnWithCode(callback, 1);
    }
}
