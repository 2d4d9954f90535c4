package com.syvilor.common.web.webcontainer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 web view with the two hooks its clients call: after a load step they ask it to inject its
 * JS interfaces, and a page prompt is first offered to handleJsPrompt.
 * <p>
 * Since Android 4.2 (API 17, below this app's minimum) the objects added with
 * addJavascriptInterface reach the page natively and safely, so there is nothing to inject and no
 * prompt carries a bridge call: the hooks keep the default behaviour.
 */
public class WebViewEx extends WebView {

    public WebViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewEx(Context context) {
        super(context);
    }

    /**
     * Called by the clients when a page starts, finishes or makes progress.
     */
    public void injectJavascriptInterfaces() {
    }

    /**
     * @return true when the prompt was a bridge call and result has been answered; false lets the
     * page's prompt go on as usual
     */
    public boolean handleJsPrompt(WebViewEx view, String type, String url, String param, JsPromptResult result) {
        return false;
    }
}
