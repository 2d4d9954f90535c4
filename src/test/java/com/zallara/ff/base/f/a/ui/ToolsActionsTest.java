/*
 * Tests the "tools" bridge actions of a WebPage in two ways. page.call returns a JSON result at
 * once, with a code and a response. appJS().postMessage answers later through a named JavaScript
 * callback, which page.answer reads. After each action the test checks its Android side effect
 * under Robolectric: the clipboard, the started activity, the latest toast or dialog, or the value
 * handed to the callback. Posted actions need WebPage.idle() between posting, clicking a dialog
 * and reading the answer, so queued main-thread work can run.
 */
package com.zallara.ff.base.f.a.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.ixlavel.trust.home.launch.LaunchActivity;
import com.zallara.ff.base.R;
import com.zallara.ff.base.page.dialog.BottomListDialog;
import com.zallara.ff.base.page.dialog.MessageDialog;
import com.zallara.ff.base.web.WebPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.build.config.core.DefaultConfig;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ToolsActionsTest {
    private static final String URL = "https://pages.example/tools.html";

    /**
     * Returns the first fragment of the given type in the page activity's support fragment
     * manager, which is how a test reaches a dialog opened by a bridge action. If none is attached
     * yet, it fails with an AssertionError naming the type, so callers idle before using it.
     */
    private static <T extends DialogFragment> T shown(WebPage page, Class<T> type) {
        for (Fragment fragment : page.activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    @Test
    public void toolsActionsDoTheirJobs() {
        WebPage page = WebPage.open(URL);
        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // as the registry pairs them: calltel copies the number, copyToClipboard opens the app named
        assertEquals(0, page.call("tools", "calltel", "{\"tel\":\"95555\"}").getIntValue("code"));
        // The number is now the primary clip, so clipboardText reads the same value back from the
        // system clipboard.
        assertEquals("95555", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("95555", page.call("tools", "clipboardText", "{}").getJSONObject("response").getString("text"));

        assertEquals(0, page.call("tools", "copyToClipboard", "{\"text\":\"com.ixlavel.trust\"}").getIntValue("code"));
        // getNextStartedActivity takes the intent queued by the copyToClipboard call just made and
        // shows that LaunchActivity was started.
        assertEquals(LaunchActivity.class.getName(), shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());
        // A package name the app does not find gives a nonzero code.
        assertTrue(page.call("tools", "copyToClipboard", "{\"text\":\"not.installed\"}").getIntValue("code") != 0);

        assertEquals(0, page.call("tools", "toast", "{\"message\":\"已保存\"}").getIntValue("code"));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        assertEquals(0, page.call("tools", "showLoading", "{\"text\":\"请稍候\"}").getIntValue("code"));
        // showLoading and hideLoading act on the same latest dialog: it is showing after the first
        // call and not after the second.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, page.call("tools", "hideLoading", "{}").getIntValue("code"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The result goes to the page as a call to onAlert, and idling lets the dialog fragment be
        // added before shown looks for it.
        page.appJS().postMessage("tools", "alert", "{\"title\":\"提示\",\"message\":\"确认提交?\",\"buttons\":[\"取消\",\"确定\"]}", "onAlert");
        WebPage.idle();
        // With the buttons ["取消","确定"], the right button answers buttonIndex 1, the position of
        // its label in the array.
        shown(page, MessageDialog.class).getDialog().findViewById(R.id.dialog_btn_right).performClick();
        WebPage.idle();
        assertEquals(1, page.answer("onAlert").getJSONObject("response").getIntValue("buttonIndex"));

        page.appJS().postMessage("tools", "actionSheet", "{\"buttons\":[\"拍照\",\"相册\"]}", "onSheet");
        WebPage.idle();
        ListView list = shown(page, BottomListDialog.class).getDialog().findViewById(R.id.list_view);
        // Clicks list position 1, the second entry, which comes back as buttonIndex 1.
        list.performItemClick(null, 1, 1);
        WebPage.idle();
        assertEquals(1, page.answer("onSheet").getJSONObject("response").getIntValue("buttonIndex"));
    }

    @Test
    public void alertWithANullButtonListGetsAConfirmButton() {
        WebPage page = WebPage.open(URL);

        // With a null buttons list the dialog uses its single button, dialog_btn, instead of the
        // left and right pair, and that button answers index 0.
        page.appJS().postMessage("tools", "alert", "{\"message\":\"已提交\",\"buttons\":null}", "onAlert");
        WebPage.idle();
        shown(page, MessageDialog.class).getDialog().findViewById(R.id.dialog_btn).performClick();
        WebPage.idle();
        assertEquals(0, page.answer("onAlert").getJSONObject("response").getIntValue("buttonIndex"));
    }

    @Test
    public void requestGoesThroughTheAppsHttpClientToTheServer() throws Exception {
        // The server must be up before the request. The URL is DefaultConfig.getBaseUrl() plus
        // u/echo, the same path the HTTP helper tests use.
        StandInServer.start();
        WebPage page = WebPage.open(URL);

        page.appJS().postMessage("tools", "request",
                "{\"url\":\"" + DefaultConfig.getBaseUrl() + "u/echo\",\"params\":{\"fund\":\"A01\"}}", "onRequest");
        // The HTTP call answers off the main thread. The loop therefore idles and sleeps 10 ms per
        // turn until the last evaluated JavaScript starts with "onRequest(", and stops after 20
        // seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!String.valueOf(page.shadow.getLastEvaluatedJavascript()).startsWith("onRequest(")
                && System.currentTimeMillis() < end) {
            WebPage.idle();
            Thread.sleep(10);
        }

        // The posted params return as a JSON string under requestData.data, so that string is
        // parsed a second time to read fund.
        JSONObject envelope = page.answer("onRequest").getJSONObject("response").getJSONObject("requestData");
        assertEquals("A01", JSONObject.parseObject(envelope.getString("data")).getString("fund"));
    }
}
