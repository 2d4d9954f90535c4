package com.zallara.ff.base.f.a.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renvonia.common.router.Router;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.zallara.ff.base.router.scheme.SchemeManager;
import com.zallara.ff.base.web.WebPage;
import com.zallara.ff.base.web.biz.activity.BizWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationActionsTest {

    /**
     * A native route as the modules declare theirs.
     */
    public interface PageRoutes {
        @Path("web/page")
        @Activity(BizWebViewActivity.class)
        void open(@Param("url") String url);
    }

    @Test
    public void pagesOpenNativeRoutesAndOutsideLinks() {
        Router.addRouterIndex(PageRoutes.class);
        WebPage page = WebPage.open("https://pages.example/nav.html");
        // The scheme and host are the app's, whichever config an earlier start left in place.
        String route = SchemeManager.getInstance().getScheme() + "://" + SchemeManager.getInstance().getHost()
                + "/web/page?url=https%3A%2F%2Fpages.example%2F";

        assertEquals(0, page.call("navigation", "jumpNativePage",
                "{\"url\":\"" + route + "next.html\"}").getIntValue("code"));
        Intent next = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(BizWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://pages.example/next.html", next.getStringExtra("url"));
        assertFalse(page.activity.isFinishing());

        assertEquals(0, page.call("navigation", "openURLOutside", "{\"url\":\"https://www.example.com/help\"}").getIntValue("code"));
        Intent outside = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.example.com/help", outside.getDataString());

        assertEquals(0, page.call("navigation", "jumpAndClosePage",
                "{\"url\":\"" + route + "done.html\"}").getIntValue("code"));
        assertEquals("https://pages.example/done.html", shadowOf(page.activity).getNextStartedActivity().getStringExtra("url"));
        assertTrue(page.activity.isFinishing());
    }
}
