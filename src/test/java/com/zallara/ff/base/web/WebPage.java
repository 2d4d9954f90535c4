package com.zallara.ff.base.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallara.ff.base.web.biz.activity.BaseWebViewActivity;
import com.zallara.ff.base.web.biz.activity.BizWebViewActivity;
import com.zallara.ff.base.webview.JsBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * A page in BizWebViewActivity, played the way its script would: Robolectric's web view runs no
 * JavaScript, so call() invokes the object the app added as appJS, and the answer is read from
 * the script the app evaluated back into the page.
 */
public final class WebPage {
    public final ActivityController<? extends BaseWebViewActivity> controller;
    public final BaseWebViewActivity<?> activity;
    public final android.webkit.WebView view;
    public final ShadowWebView shadow;
    private int calls;

    private WebPage(ActivityController<? extends BaseWebViewActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.view = (android.webkit.WebView) activity.getWebView().getView();
        this.shadow = shadowOf(view);
    }

    /**
     * The JS actions registered as at start, then the page opened on url; the web view reports
     * the page loaded as it does when a page finishes.
     */
    public static WebPage open(String url) {
        return open(BizWebViewActivity.getIntent(RuntimeEnvironment.getApplication(), url));
    }

    /** The page that a screen started, with the intent it started it with. */
    public static WebPage open(Intent intent) {
        try {
            Class<? extends BaseWebViewActivity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(BaseWebViewActivity.class);
            WebPage page = new WebPage(Robolectric.buildActivity(type, intent).setup());
            page.shadow.getWebViewClient().onPageFinished(page.view, intent.getStringExtra("url"));
            idle();
            return page;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public JsBridge appJS() {
        return (JsBridge) shadow.getJavascriptInterface("appJS");
    }

    /**
     * appJS.postMessage(module, method, json, callback) and the answer given to the callback.
     */
    public JSONObject call(String module, String method, String json) {
        String callback = "cb" + (++calls);
        appJS().postMessage(module, method, json, callback);
        idle();
        return answer(callback);
    }

    /**
     * The argument of the latest callback(...) the app evaluated in the page.
     */
    public JSONObject answer(String callback) {
        String script = shadow.getLastEvaluatedJavascript();
        assertTrue(script, script != null && script.startsWith(callback + "("));
        return JSON.parseObject(script.substring(callback.length() + 1, script.length() - 1));
    }
}
