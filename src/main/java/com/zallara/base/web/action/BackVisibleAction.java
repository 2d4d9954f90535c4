/*
 * Shows or hides the back button of a web activity, using the inverse of the request's hide flag.
 */
package com.zallara.base.web.action;

import androidx.annotation.NonNull;

import com.zallara.ff.base.bean.HideConfig;
import com.zallara.ff.base.web.biz.activity.BaseWebViewActivity;
import com.zallara.ff.base.web.handler.BaseWebHandler;
import com.zallara.ff.base.webview.TitleBarHost;

import app.jsbridge.callback.JsCallback;

/**
 * 页面导航栏返回按钮是否可见
 */
public class BackVisibleAction extends BaseWebHandler<HideConfig> {

    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, final JsCallback callback, HideConfig data) {
        // For a web activity, hide true becomes visible false and the reply is success; any other
        // host gets a failure reply.
        if (host.getActivity() instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) host.getActivity()).setBackVisible(!data.hide);
            return returnSuccess(callback);
        }
        return returnFailure(callback);
    }
}
