/*
 * Applies a page's scroll config: title bar visibility on any host, and nested scrolling of the
 * web view only on a web activity.
 */
package com.zallara.base.web.action;

import androidx.annotation.NonNull;

import com.zallara.ff.base.bean.ScrollConfig;
import com.zallara.ff.base.web.biz.activity.BaseWebViewActivity;
import com.zallara.ff.base.web.handler.BaseWebHandler;
import com.zallara.ff.base.webview.TitleBarHost;

import app.jsbridge.callback.JsCallback;

/**
 * 设置嵌套滑动，是否显示topBar
 */
public class NestedScrollAction extends BaseWebHandler<ScrollConfig> {

    @NonNull
    @Override
    protected JsCallback handle(final TitleBarHost host, final JsCallback callback, final ScrollConfig data) {
        // The title bar is set for every host, so the reply is success even when the nested scroll
        // step is skipped.
        host.setTitleBarVisible(data.enable);
        if (host.getActivity() instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) host.getActivity()).enableWebNestedScroll(data.enableNestedScroll);
        }
        return returnSuccess(callback);
    }
}
