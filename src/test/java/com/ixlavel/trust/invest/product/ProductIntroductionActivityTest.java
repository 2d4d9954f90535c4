/*
 * Checks that the product introduction screen loads the routed page in its web view. Its next
 * button is enabled only five seconds after the page finishes loading, with the remaining seconds
 * counted down in the button text. The test reports page start and finish through the web view
 * client by hand, then advances the main looper's clock to move the countdown. Tapping the enabled
 * button finishes the screen with RESULT_OK.
 */
package com.ixlavel.trust.invest.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ixlavel.trust.invest.InvestTestApp;
import com.ixlavel.trust.invest.R;
import com.zallara.ff.base.web.widget.BizWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.URLEncoder;
import java.time.Duration;

import app.build.config.core.DefaultConfig;

@RunWith(RobolectricTestRunner.class)
public class ProductIntroductionActivityTest {

    @Before
    public void setUp() throws Exception {
        InvestTestApp.start();
        InvestTestApp.login();
    }

    @Test
    public void nextIsOfferedFiveSecondsAfterThePageHasLoaded() throws Exception {
        String page = DefaultConfig.getBaseUrl() + "files/invest_introduction.html";
        // The page URL is URL-encoded because it travels as a query parameter of the route link.
        ProductIntroductionActivity activity = Robolectric.buildActivity(ProductIntroductionActivity.class,
                InvestTestApp.route(InvestTestApp.host(), "sxxt://app.example/product/introduction?introductionUrl="
                        + URLEncoder.encode(page, "UTF-8"))).setup().get();
        BizWebView web = activity.findViewById(R.id.wv_product_introduction_introduction);
        android.webkit.WebView view = (android.webkit.WebView) web.getView();
        // The web view is loaded from the introductionUrl parameter, decoded back to the plain
        // page address.
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        TextView next = activity.findViewById(R.id.btn_product_introduction_next);
        assertFalse(next.isEnabled());

        // the web view reports the page loaded
        shadowOf(view).getWebViewClient().onPageStarted(view, page, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, page);
        // the first tick comes a moment after the timer starts
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        InvestTestApp.idle();
        assertEquals("我已阅读，下一步（5S）", next.getText().toString());
        // Two seconds after the 5S tick the text reads 3S, one second per tick, and the button
        // stays disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("我已阅读，下一步（3S）", next.getText().toString());
        assertFalse(next.isEnabled());

        // Four more seconds runs past the end of the countdown, so the seconds suffix is gone and
        // the button is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("我已阅读，下一步", next.getText().toString());
        assertTrue(next.isEnabled());
        InvestTestApp.tap(next);
        // Next finishes the screen and sets RESULT_OK for the screen that started it.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
