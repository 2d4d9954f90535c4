package com.syvilor.common.web.webcontainer.widget;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Chrome client of a WebViewEx: injects its JS interfaces as the page loads, and offers each
 * prompt (its message as type, its default value as param) to onJsPromptIntercept first.
 */
public abstract class WebChromeClientEx extends WebChromeClient {

    protected abstract boolean onJsPromptIntercept(WebViewEx webViewEx, String type, String url, String param, JsPromptResult result);

    protected abstract void injectByChromeClient(WebViewEx webViewEx);

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (view instanceof WebViewEx && onJsPromptIntercept((WebViewEx) view, message, url, defaultValue, result)) {
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (view instanceof WebViewEx) {
            injectByChromeClient((WebViewEx) view);
        }
        super.onProgressChanged(view, newProgress);
    }
}
