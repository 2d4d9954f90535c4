/*
 * Reloads the current web page and, for a web activity, also asks the activity to refresh its URL.
 */
package com.zallara.base.web.action;

import androidx.annotation.NonNull;

import com.zallara.ff.base.bean.RefreshConfig;
import com.zallara.ff.base.web.biz.activity.BaseWebViewActivity;
import com.zallara.ff.base.web.handler.BaseWebHandler;
import com.zallara.ff.base.webview.TitleBarHost;

import app.jsbridge.callback.JsCallback;

/**
 * 重新加载页面
 */
public class ReloadAction extends BaseWebHandler<RefreshConfig> {

    @NonNull
    @Override
    protected JsCallback handle(final TitleBarHost host, final JsCallback callback, final RefreshConfig data) {
        host.getWebView().reload();
        // A reload from a pull to refresh hides the progress bar; a null config leaves it as it
        // is.
        if (data != null && data.pullRefresh) {
            host.setProgressVisible(false);
        }
        if (host.getActivity() instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) host.getActivity()).refreshUrl();
        }
        // Success is returned in every case once the reload has started.
        return returnSuccess(callback);
    }
}
