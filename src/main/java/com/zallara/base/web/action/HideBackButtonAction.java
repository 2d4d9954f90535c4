/*
 * Hides the back button of a web activity; unlike the visibility action it takes no parameters and
 * can only hide.
 */
package com.zallara.base.web.action;

import androidx.annotation.NonNull;

import com.zallara.ff.base.web.biz.activity.BaseWebViewActivity;
import com.zallara.ff.base.web.handler.BaseWebHandler;
import com.zallara.ff.base.webview.TitleBarHost;

import app.jsbridge.callback.JsCallback;

/**
 * 隐藏返回按钮
 */
public class HideBackButtonAction extends BaseWebHandler {

    @NonNull
    @Override
    protected JsCallback handle(final TitleBarHost host, final JsCallback callback, final Object data) {

        // Other hosts get a failure reply, and the title bar is left untouched.
        if (host.getActivity() instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) host.getActivity()).getTitleBar().setBackVisible(false);
            return returnSuccess(callback);
        }
        return returnFailure(callback);
    }
}
