/*
 * Logs the seeded user in through HomeStart and opens TabActivity. For each of the four tabs it
 * taps the tab, waits for the tab's fragment, and finds the FloatLayout among the fragment's
 * views. It then checks that tapping the floating ad starts exactly one WebActivity, on the page
 * address marked floating_ plus the tab's page name.
 */
package com.ixlavel.trust.home.floating;

import static com.ixlavel.trust.home.HomeStart.await;
import static com.ixlavel.trust.home.HomeStart.started;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.ixlavel.trust.base.web.WebActivity;
import com.ixlavel.trust.home.HomeStart;
import com.ixlavel.trust.home.marketing.floating.view.FloatLayout;
import com.ixlavel.trust.home.tab.TabActivity;
import com.ixlavel.trust.home.tab.base.BaseTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FloatingAdLoaderTest {

    /**
     * Depth-first search that returns the first FloatLayout in child order, or null when the tree
     * has none.
     */
    private static FloatLayout floatLayoutIn(View view) {
        if (view instanceof FloatLayout) {
            return (FloatLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FloatLayout found = floatLayoutIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eachTabShowsItsFloatingAdWhoseTapOpensItsLink() throws Exception {
        StandInServer server = HomeStart.start();
        // The product tab opens for a user whose account is open.
        server.state().getJSONObject("users").getJSONObject(HomeStart.USER_PHONE).put("openAccount", true);
        HomeStart.login(server);
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The order must match the tab bar: tapTab hits position tab, and the fragment's page name
        // must then equal this entry.
        String[] pages = {"home", "product", "discovery", "mine"};
        for (int tab = 0; tab < pages.length; tab++) {
            HomeStart.tapTab(tabs, tab);
            String name = pages[tab];
            await(() -> name.equals(((BaseTabFragment) tabs.getIndexTabManager().getCurrentFragment()).getPageName()));
            BaseTabFragment page = (BaseTabFragment) tabs.getIndexTabManager().getCurrentFragment();
            FloatLayout layout = floatLayoutIn(page.getView());
            // The ad counts as shown once the layout holds exactly two children and the last one
            // is visible. Child 1, the ad, is what gets tapped below.
            await(() -> {
                View ad = layout.getChildAt(layout.getChildCount() - 1);
                return layout.getChildCount() == 2 && ad.getVisibility() == View.VISIBLE;
            });
            // Drains the earlier started activities so the assertion below sees only the start
            // caused by the tap.
            started();
            layout.getChildAt(1).performClick();
            // Exactly one activity must start, named by its class and its url extra.
            assertEquals(List.of(WebActivity.class.getName() + " " + HomeStart.page("floating_" + page.getPageName())), started());
        }
    }
}
