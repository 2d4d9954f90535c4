/*
 * Checks the navigation actions a web page can call: opening a native screen by route, opening a
 * link outside the app, and opening a screen while closing the page. Each check reads the intent
 * the activity started through Robolectric's shadow.
 */
package com.zallara.ff.base.f.a.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixlavel.trust.mine.set.SetActivity;
import com.ixlavel.trust.service.privacy.PrivacyManageActivity;
import com.zallara.ff.base.router.scheme.SchemeManager;
import com.zallara.ff.base.web.WebPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationActionsTest {

    @Test
    public void pagesOpenNativeRoutesAndOutsideLinks() {
        WebPage page = WebPage.open("https://pages.example/nav.html");
        // The prefix is built from the scheme and host that SchemeManager holds, so the test needs
        // no fixed prefix.
        String route = SchemeManager.getInstance().getScheme() + "://" + SchemeManager.getInstance().getHost() + "/";

        assertEquals(0, page.call("navigation", "jumpNativePage",
                "{\"url\":\"" + route + "setup/center\"}").getIntValue("code"));
        // getNextStartedActivity takes the next recorded intent off the queue, so each check sees
        // the intent its own call started.
        Intent next = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), next.getComponent().getClassName());
        // jumpNativePage leaves the page open, unlike jumpAndClosePage below.
        assertFalse(page.activity.isFinishing());

        assertEquals(0, page.call("navigation", "openURLOutside", "{\"url\":\"https://www.example.com/help\"}").getIntValue("code"));
        Intent outside = shadowOf(page.activity).getNextStartedActivity();
        // An outside link is a plain view intent that carries the URL for the system to resolve.
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.example.com/help", outside.getDataString());

        assertEquals(0, page.call("navigation", "jumpAndClosePage",
                "{\"url\":\"" + route + "privacy/manage\"}").getIntValue("code"));
        assertEquals(PrivacyManageActivity.class.getName(), shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.activity.isFinishing());
    }
}
