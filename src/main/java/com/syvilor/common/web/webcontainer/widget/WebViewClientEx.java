package com.syvilor.common.web.webcontainer.widget;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web view client that gives a WebViewEx the chance to inject its JS interfaces when a page
 * starts and when it finishes.
 */
public abstract class WebViewClientEx extends WebViewClient {

    protected abstract void injectByWebViewClient(WebViewEx webViewEx);

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (view instanceof WebViewEx) {
            injectByWebViewClient((WebViewEx) view);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view instanceof WebViewEx) {
            injectByWebViewClient((WebViewEx) view);
        }
        super.onPageFinished(view, url);
    }
}
