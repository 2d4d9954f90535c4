/*
 * Tests how the tab screen switches tabs: by route, by tap, by a touch at the bar's edge, behind a
 * login, and how back presses leave it. open() builds TabActivity, lets posted work run, and
 * drains the started list. tap, back and shown all act on the tabs field, so every test calls
 * open() before using them.
 */
package com.ixlavel.trust.home.tab;

import static com.ixlavel.trust.home.HomeStart.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixlavel.trust.home.HomeStart;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.tab.fragment.DiscoveryFragment;
import com.ixlavel.trust.home.tab.fragment.HomeFragment;
import com.ixlavel.trust.home.tab.fragment.MineFragment;
import com.ixlavel.trust.home.tab.view.IndexTabLayout;
import com.ixlavel.trust.service.login.login.password.PasswordLoginActivity;
import com.renvonia.common.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

    /**
     * This is set only by open(), and the helpers below read it.
     */
    private TabActivity tabs;

    private TabActivity open() {
        tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Idling lets work posted during setup run before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        started();
        return tabs;
    }

    private void tap(int index) {
        HomeStart.tapTab(tabs, index);
    }

    private void back() {
        // A down and an up event form one full press; the activity's back handling sees both, as
        // it would from a key.
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return tabs.getIndexTabManager().getCurrentFragment();
    }

    @Test
    public void routesAndTapsSwitchTabsOnceLoggedIn() throws Exception {
        HomeStart.login(HomeStart.start());
        open();
        assertTrue(shown() instanceof HomeFragment);

        // index=3 in the route selects MineFragment.
        Router.execute(tabs, "sxxt://app.example/home/tab?index=3");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof MineFragment);

        tap(2);
        assertTrue(shown() instanceof DiscoveryFragment);
    }

    @Test
    @Config(qualifiers = "w411dp")
    public void aTapAtTheRightEdgeOfTheBarOpensTheLastTab() throws Exception {
        HomeStart.login(HomeStart.start());
        open();
        // 411 pixels do not split into four whole tabs.
        View bar = ((IndexTabLayout) tabs.findViewById(R.id.layout_tab_root)).tabBackground;
        // width - 1 is the last pixel column; at 411 px, 411 / 4 is 102.75, so four whole 102 px
        // tabs cover 408 px and this touch falls in the remainder.
        float x = bar.getWidth() - 1;
        // The arguments are downTime, eventTime, action, x, y and metaState; y = 1 keeps the touch
        // inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof MineFragment);
    }

    @Test
    public void loggedOutTheTabsAskForTheLoginAndATappedTabOpensOnceLoggedIn() throws Exception {
        StandInServer server = HomeStart.start();
        // This test does not log in, so the tabs start logged out.
        open();
        // The start's home tab already asks; the user leaves that login.
        Intent login = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals(PasswordLoginActivity.class.getName(), login.getComponent().getClassName());
        // RESULT_CANCELED stands for the user leaving the login screen.
        shadowOf(tabs).receiveResult(login, Activity.RESULT_CANCELED, null);

        tap(3);
        // A tab that needs login is not switched to until the login comes back, so home is still
        // shown.
        assertTrue(shown() instanceof HomeFragment);
        login = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals(PasswordLoginActivity.class.getName(), login.getComponent().getClassName());
        // The session is logged in before the OK result arrives, so the screen sees a logged-in
        // user when it handles that result.
        HomeStart.login(server);
        shadowOf(tabs).receiveResult(login, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof MineFragment);
    }

    @Test
    public void backReturnsToHomeThenExitsOnlyOnASecondPressWithinTwoSeconds() throws Exception {
        HomeStart.login(HomeStart.start());
        open();
        tap(3);
        // From a tab other than home, the first back press returns to home instead of exiting.
        back();
        assertTrue(shown() instanceof HomeFragment);
        assertFalse(tabs.isFinishing());

        back();
        // On home, a first press only shows the toast.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        // This sleeps in real time rather than moving the looper clock, so that 2.1 s pass and go
        // beyond the two-second window.
        Thread.sleep(2100);
        back();
        // A press after the window counts as a first press again, so the screen stays open.
        assertFalse(tabs.isFinishing());

        back();
        // A second press within the window finishes the activity.
        assertTrue(tabs.isFinishing());
    }
}
