/*
 * Drives the webview actions of a page through its JS bridge and checks their effect on the
 * activity's title bar, web view and lifecycle. WebPage.open sets up a page in a
 * BaseWebViewActivity. call sends an action and returns its answer, where code 0 means success.
 * postMessage sends an action with a callback name, and answer reads that callback's payload after
 * the main looper idles. Clicks post their work, so each click is followed by WebPage.idle before
 * the last evaluated script is checked.
 */
package com.zallara.base.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallara.ff.base.R;
import com.zallara.ff.base.web.WebPage;
import com.zallara.ff.base.web.biz.activity.BaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActionsTest {

    @Test
    public void pagesDriveTheirTitleBarAndWebView() {
        WebPage page = WebPage.open("https://pages.example/app/orders.html");
        BaseWebViewActivity<?> activity = page.activity;

        // The onclick value is a JS function name; tapping the title runs it with no arguments.
        assertEquals(0, page.call("webview", "setTitle", "{\"title\":\"我的订单\",\"onclick\":\"onTitleTap\"}").getIntValue("code"));
        TextView title = activity.getTitleBar().getTitleView();
        assertEquals("我的订单", title.getText().toString());
        title.performClick();
        WebPage.idle();
        assertEquals("onTitleTap()", page.shadow.getLastEvaluatedJavascript());

        // A text menu item appears as a TextView in the menu container and calls its onclick the
        // same way.
        assertEquals(0, page.call("webview", "showOptionMenu", "{\"title\":\"筛选\",\"onclick\":\"onFilter\"}").getIntValue("code"));
        View option = activity.getTitleBar().getMenuContainer().getChildAt(0);
        assertEquals("筛选", ((TextView) option).getText().toString());
        option.performClick();
        WebPage.idle();
        assertEquals("onFilter()", page.shadow.getLastEvaluatedJavascript());
        // An icon given as a data URI is no plain Base64: the menu still shows, with no picture.
        assertEquals(0, page.call("webview", "showOptionMenu",
                "{\"icon\":\"data:image/png;base64,iVBORw0KGgo=\",\"onclick\":\"onFilter\"}").getIntValue("code"));
        assertTrue(activity.getTitleBar().getMenuContainer().getChildAt(0) instanceof ImageView);

        // selected picks the item shown at first: index 0 answers code all and sets its name as
        // the title.
        page.appJS().postMessage("webview", "setMenuTitle",
                "{\"selected\":0,\"items\":[{\"code\":\"all\",\"name\":\"全部\"},{\"code\":\"open\",\"name\":\"募集中\"}]}", "onMenu");
        WebPage.idle();
        assertEquals("all", page.answer("onMenu").getJSONObject("response").getString("code"));
        assertEquals("全部", activity.getTitleBar().getTitleView().getText().toString());
        // Tapping the left side opens a popup list of the items; choosing position 1 answers
        // onMenu again, now with open, and sets that item's name as the title.
        activity.getTitleBar().getLeftContainer().performClick();
        WebPage.idle();
        ListView menu = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        menu.performItemClick(null, 1, 1);
        WebPage.idle();
        assertEquals("open", page.answer("onMenu").getJSONObject("response").getString("code"));
        assertEquals("募集中", activity.getTitleBar().getTitleView().getText().toString());

        assertEquals(0, page.call("webview", "openInCurrentWindow", "{\"url\":\"detail.html?id=7\"}").getIntValue("code"));
        // The relative url is resolved against the page's url, so detail.html takes the place of
        // orders.html in the same app folder.
        assertEquals("https://pages.example/app/detail.html?id=7", page.shadow.getLastLoadedUrl());
        assertEquals(0, page.call("webview", "refresh", "{}").getIntValue("code"));
        assertEquals(1, page.shadow.getReloadInvocations());

        // With back listening on, a back press is handed to the page as a clickback event and the
        // activity stays open.
        page.appJS().postMessage("webview", "backListen", "{\"enable\":true}", "onBackListen");
        WebPage.idle();
        activity.onBackPressed();
        WebPage.idle();
        assertEquals("WinJSBridge.trigger(\"clickback\")", page.shadow.getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());

        // close answers code 0 and finishes the activity.
        assertEquals(0, page.call("webview", "close", "{}").getIntValue("code"));
        assertTrue(activity.isFinishing());
    }
}
