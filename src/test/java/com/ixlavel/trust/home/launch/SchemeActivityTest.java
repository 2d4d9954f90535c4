/*
 * Checks that a deep link reaches the running app. SchemeActivity forwards the VIEW intent to
 * LaunchActivity, and the launch/show route builds an intent with the same data and extras. After
 * consent, the launch screen starts TabActivity, which is delivered as a new intent to the tab
 * screen already open; it then selects the linked tab. The user logs in first, and one TabActivity
 * is kept so the final intent can reach an existing instance.
 */
package com.ixlavel.trust.home.launch;

import static com.ixlavel.trust.home.HomeStart.agreeToPrivacy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixlavel.trust.home.HomeStart;
import com.ixlavel.trust.home.tab.TabActivity;
import com.ixlavel.trust.home.tab.fragment.MineFragment;
import com.renvonia.common.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    /**
     * index=3 selects the fourth tab, which is checked at the end to be MineFragment.
     */
    private static final String LINK = "sxxt://app.example/home/tab?index=3";

    private static Intent nextStarted() {
        // Each call takes the next intent from the shadow application's queue of started
        // activities, so successive calls read successive starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aDeepLinkOpensItsRouteInTheRunningApp() throws Exception {
        StandInServer server = HomeStart.start();
        HomeStart.login(server);
        ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class).setup();
        // Drains the starts made while the tabs were built, so they do not mix with the link's
        // starts.
        HomeStart.started();

        // The system hands the link to SchemeActivity, which passes it on to the launch screen.
        Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(LINK))).setup();
        Intent launch = nextStarted();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(LINK, launch.getDataString());

        // The route launch/show makes the same launch.
        Router.execute(tabs.get(), "sxxt://app.example/launch/show?needOpenTab=false&url=" + Uri.encode(LINK));
        shadowOf(Looper.getMainLooper()).idle();
        Intent routed = nextStarted();
        assertEquals(launch.getDataString(), routed.getDataString());
        // Bundle has no value equality, so the extras are compared through their text form.
        assertEquals(launch.getExtras().toString(), routed.getExtras().toString());

        // A launch built from the forwarded intent still asks for consent before going on.
        agreeToPrivacy(Robolectric.buildActivity(LaunchActivity.class, launch).setup().get());
        Intent tab = nextStarted();
        assertEquals(TabActivity.class.getName(), tab.getComponent().getClassName());
        // newIntent hands the intent to the existing TabActivity, as the system does for an
        // instance that is already running, instead of building a new screen.
        tabs.newIntent(tab);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.get().getIndexTabManager().getCurrentFragment() instanceof MineFragment);
    }
}
