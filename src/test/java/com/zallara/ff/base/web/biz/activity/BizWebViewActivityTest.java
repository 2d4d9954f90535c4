/*
 * Opens BizWebViewActivity through WebPage and checks what a page script would see. First it
 * checks that the URL is loaded with the appJS bridge and the bridge script injected. Then it
 * checks the answers postMessage gives for a known action, for an unknown method or module, for an
 * empty module name and for malformed parameters.
 */
package com.zallara.ff.base.web.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zallara.ff.base.web.WebPage;
import com.zallara.ff.base.webview.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BizWebViewActivityTest {
    private static final String URL = "https://pages.example/app/index.html";

    @Test
    public void loadsTheUrlWithTheBridgeAndInjectsThePageScript() {
        WebPage page = WebPage.open(URL);

        assertEquals(URL, page.shadow.getLastLoadedUrl());
        assertTrue(page.shadow.getJavascriptInterface("appJS") instanceof JsBridge);
        // No call has been made yet, so the latest evaluated script is the one produced by the
        // page-finished handling in WebPage.open.
        String script = page.shadow.getLastEvaluatedJavascript();
        assertTrue(script.contains("win.WinJSBridge = {on: on, off: off, trigger: trigger, call: call"));
        assertTrue(script.contains("app.postMessage(module, method, JSON.stringify(params || {}), name)"));
    }

    @Test
    public void postMessageReachesItsHandlerAndAnswersThePageCallback() {
        WebPage page = WebPage.open(URL);

        JSONObject answer = page.call("device", "deviceInfo", "{}");

        assertEquals(0, answer.getIntValue("code"));
        assertEquals("ANDROID", answer.getJSONObject("response").getString("device"));
        assertNotNull(answer.getJSONObject("response").getString("model"));
    }

    @Test
    public void unknownActionsAnswerTheirFailureCodes() {
        WebPage page = WebPage.open(URL);

        // Each call makes a new callback name (cb1, cb2, cb3), so each answer is read from its own
        // callback script.
        assertEquals(2, page.call("device", "fly", "{}").getIntValue("code"));
        assertEquals(2, page.call("nomodule", "deviceInfo", "{}").getIntValue("code"));
        assertEquals(9999, page.call("", "deviceInfo", "{}").getIntValue("code"));
    }

    @Test
    public void badJsonParamsReachTheHandlerAsEmptyParams() {
        WebPage page = WebPage.open(URL);

        // The params are malformed JSON, yet the call still answers through its callback, with
        // code 1 rather than either code an unknown action gets.
        JSONObject answer = page.call("storage", "load", "{not json");

        assertEquals(1, answer.getIntValue("code"));
    }
}
