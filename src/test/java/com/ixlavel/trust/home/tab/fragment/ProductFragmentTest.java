/*
 * Logs in a user whose account is marked open and syncs the app config directly. It then opens the
 * product tab, waits for its two templates, and checks that the search field opens a web page at
 * the configured search URL.
 */
package com.ixlavel.trust.home.tab.fragment;

import static com.ixlavel.trust.home.HomeStart.await;
import static com.ixlavel.trust.home.HomeStart.started;
import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.ixlavel.trust.base.web.WebActivity;
import com.ixlavel.trust.home.HomeStart;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.tab.TabActivity;
import com.ixlavel.trust.service.app.export.SyncConfigAutoBowArrow;
import com.ixlavel.trust.service.config.AppConfig;
import com.renvonia.common.mis.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProductFragmentTest {

    @Test
    public void theProductTabShowsItsTemplatesAndTheSearchOpensTheConfiguredLink() throws Exception {
        StandInServer server = HomeStart.start();
        // The seeded user's record is marked as having an opened account before login, so the
        // session starts that way.
        server.state().getJSONObject("users").getJSONObject(HomeStart.USER_PHONE).put("openAccount", true);
        HomeStart.login(server);
        // The app config that the launch syncs.
        new SyncConfigAutoBowArrow().shoot();
        AppConfig config = ServiceLocator.get(AppConfig.class);
        await(() -> config.getProductSearchUrl() != null);

        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Index 1 is the product tab.
        HomeStart.tapTab(tabs, 1);
        await(() -> tabs.getIndexTabManager().getCurrentFragment() instanceof ProductFragment);
        LinearLayout templates = tabs.findViewById(R.id.linear_product_template);
        await(() -> templates.getChildCount() == 2);
        // Drains the starts so far, so the assertion below sees only the search tap.
        started();

        tabs.findViewById(R.id.tv_product_search).performClick();
        // The expected URL is read from the same config instance, so the test does not depend on
        // its value.
        assertEquals(List.of(WebActivity.class.getName() + " " + config.getProductSearchUrl()), started());
    }
}
