/*
 * Loads a page-supplied link in the current web view, resolving relative links against the page
 * now shown.
 */
package com.zallara.base.web.action;

import androidx.annotation.NonNull;

import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.bean.WebUrlInfo;
import com.zallara.ff.base.web.handler.BaseWebHandler;
import com.zallara.ff.base.webutil.UrlUtils;
import com.zallara.ff.base.webview.TitleBarHost;

import app.jsbridge.callback.JsCallback;

/**
 * 加载页面链接
 */
public class LoadUrlAction extends BaseWebHandler<WebUrlInfo> {

    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, final JsCallback callback, WebUrlInfo data) {
        // An empty link is rejected before anything is loaded.
        if (StringUtils.isEmpty(data.url)) {
            return returnInvalidParams(callback);
        }

        String loadUrl = data.url;
        if (!StringUtils.startsWith(data.url, "http://") && !StringUtils.startsWith(data.url, "https://")) {
            loadUrl = UrlUtils.resolveUrl(host.getWebView().getUrl(), data.url);
        }

        host.getWebView().loadUrl(loadUrl);
        return returnSuccess(callback);
    }
}
