/*
 * Robolectric tests walk the launch screen through each way a start can go: the privacy consent
 * dialog on a first start, the guide, the cached welcome page with its countdown, a link handed in
 * by intent, and the guide coming back after a version change. Each test begins from
 * HomeStart.start() with version code 3. Screens are built with Robolectric, and the main looper's
 * clock is moved so that delayed steps run. The tests then read the list of started screens from
 * HomeStart.started(). secondStart and welcomeShown chain a full first start before the start
 * under test, so each later start finds consent and the welcome data already stored.
 */
package com.ixlavel.trust.home.launch;

import static com.ixlavel.trust.home.HomeStart.agreeToPrivacy;
import static com.ixlavel.trust.home.HomeStart.await;
import static com.ixlavel.trust.home.HomeStart.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixlavel.trust.base.web.WebActivity;
import com.ixlavel.trust.home.HomeStart;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.launch.welcome.model.WelcomeItem;
import com.ixlavel.trust.home.tab.TabActivity;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.page.dialog.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        HomeStart.start();
        app = RuntimeEnvironment.getApplication();
        // Version 3 is the baseline; theGuideShowsAgainOnlyAfterAVersionChange raises it to 4 to
        // make the guide come back.
        setVersionCode(3);
    }

    private void setVersionCode(int code) {
        // This edits the package record the shadow package manager answers from, so the app reads
        // the new version on its next lookup; setting both the int and the long field keeps either
        // read in step.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = code;
        info.setLongVersionCode(code);
    }

    private LaunchActivity launch() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // launch logic has run by the time it returns.
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    private static MessageDialog dialogOf(LaunchActivity activity) throws Exception {
        // The consent dialog is added as a fragment after the activity starts, so this waits until
        // the fragment manager holds one and takes the first as the dialog.
        await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        return (MessageDialog) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void firstStartAsksForPrivacyConsentThenShowsTheGuideAndCachesTheWelcome() throws Exception {
        LaunchActivity activity = launch();
        MessageDialog dialog = dialogOf(activity);
        assertTrue(dialog.getDialog().isShowing());
        // While consent is pending, no next screen has been started.
        assertTrue(started().isEmpty());

        agreeToPrivacy(activity);
        // 600 ms of looper clock lets the launch screen's delayed step go on to the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of(GuideActivity.class.getName()), started());
        // The welcome data is fetched and cached under this key during the first start;
        // secondStart relies on it being there.
        await(() -> CacheManager.primaryCache.getTyped("cache_key_launch_page_data", WelcomeItem.class) != null);

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.vp_guide_pages);
        View next = guide.findViewById(R.id.iv_guide_next);
        // The last page is index count - 1; idling afterwards lets the page change reach the next
        // button before its visibility is read.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(List.of(TabActivity.class.getName()), started());
    }

    @Test
    public void browseOnlyGoesOnIntoTheAppWithoutStoringConsent() throws Exception {
        LaunchActivity activity = launch();
        // The consent dialog's left button leads to a second dialog; the newest fragment in the
        // list is that dialog, and its left button is pressed as well.
        dialogOf(activity).getDialog().findViewById(com.zallara.ff.base.R.id.dialog_btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<androidx.fragment.app.Fragment> dialogs = activity.getSupportFragmentManager().getFragments();
        ((MessageDialog) dialogs.get(dialogs.size() - 1)).getDialog()
                .findViewById(com.zallara.ff.base.R.id.dialog_btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A first start goes into the tabs through the guide.
        assertEquals(List.of(GuideActivity.class.getName()), started());
        // assertNotEquals against TRUE passes both when false was stored and when nothing was
        // stored (null).
        assertNotEquals(Boolean.TRUE, CacheManager.primaryCache.getTyped("cache_key_agree_privacy_policy", Boolean.class));
    }

    @Test
    public void aLinkThatStartsTheAppOpensTheTabsThenItsPageOnce() throws Exception {
        // A full first start (consent, delay, guide) is run first, and its starts are drained so
        // that only the link's starts are counted.
        agreeToPrivacy(launch());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Robolectric.buildActivity(GuideActivity.class).setup();
        started();

        String page = HomeStart.page("link");
        // The page URL travels in the notification intent, with the flag set to true.
        Robolectric.buildActivity(LaunchActivity.class, LaunchActivity.getNotificationEnterIntent(app, page, true)).setup();
        List<String> opened = new java.util.ArrayList<>();
        // The two screens may start over several looper turns, so starts are gathered in 100 ms
        // steps until at least two are seen.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            opened.addAll(started());
            return opened.size() >= 2;
        });
        // A further 2000 ms and one more drain: a second opening of the page would add an entry,
        // so the exact two-item list shows the page opened once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        opened.addAll(started());
        // Newest first: the page over the tabs.
        assertEquals(List.of(WebActivity.class.getName() + " " + page, TabActivity.class.getName()), opened);
    }

    /** A first start (consent given, the guide seen), then the start under test. */
    private LaunchActivity secondStart() throws Exception {
        agreeToPrivacy(launch());
        // The second start only shows the welcome when it is cached, so this waits for the cache
        // before building the guide.
        await(() -> CacheManager.primaryCache.getTyped("cache_key_launch_page_data", WelcomeItem.class) != null);
        Robolectric.buildActivity(GuideActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        started();
        return welcomeShown();
    }

    /** Starts and waits for the welcome image; frames come only as the test moves the clock. */
    private LaunchActivity welcomeShown() throws Exception {
        ShadowChoreographer.setPaused(true);
        LaunchActivity activity = launch();
        View ring = activity.findViewById(R.id.rpv_launch_countdown);
        // The countdown ring turns visible once the welcome image is on screen; 10 ms steps move
        // the clock without letting the countdown run far.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return ring.getVisibility() == View.VISIBLE;
        });
        return activity;
    }

    @Test
    public void secondStartShowsTheCachedWelcomeWhoseTapOpensItsLink() throws Exception {
        LaunchActivity activity = secondStart();
        activity.findViewById(R.id.iv_launch_pic).performClick();
        List<String> opened = started();
        // The list is passed as the message, so a failure shows what was opened.
        assertTrue(opened.toString(), opened.contains(TabActivity.class.getName()));
        // The cached welcome item's link is matched by its ending, since the host part comes from
        // the server.
        assertTrue(opened.toString(), opened.stream().anyMatch(s -> s.endsWith("home_page.html?from=welcome")));
    }

    @Test
    public void countdownSkipGoesOnAtOnceAndTheCountdownsEndGoesOnByItself() throws Exception {
        LaunchActivity activity = secondStart();
        // While the countdown runs, nothing has started yet.
        assertTrue(started().isEmpty());
        // Tapping the countdown ring skips the rest of the wait.
        activity.findViewById(R.id.rpv_launch_countdown).performClick();
        assertEquals(List.of(TabActivity.class.getName()), started());

        // A third start shows the welcome again, and this time the ring is not tapped.
        welcomeShown();
        assertTrue(started().isEmpty());
        // Frame by frame, as the countdown's animation asks for each next frame.
        for (int i = 0; i < 80; i++) {
            // 80 steps of 50 ms make 4 seconds of clock, which is enough here for the countdown to
            // reach its end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(List.of(TabActivity.class.getName()), started());
    }

    /**
     * Starts again (consent kept) and gives the screen it went on to. The clock moves, as the
     * start goes on after a delay when the welcome page is not cached yet.
     */
    private String nextScreenOfAStart() throws Exception {
        // The result is ignored; the started list is what shows where this start went.
        launch();
        List<String> opened = new java.util.ArrayList<>();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            opened.addAll(started());
            return !opened.isEmpty();
        });
        return opened.get(0);
    }

    @Test
    public void theGuideShowsAgainOnlyAfterAVersionChange() throws Exception {
        agreeToPrivacy(launch());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of(GuideActivity.class.getName()), started());
        Robolectric.buildActivity(GuideActivity.class).setup();

        // With the same version code, the guide is skipped and the start goes straight to the
        // tabs.
        assertEquals(TabActivity.class.getName(), nextScreenOfAStart());
        setVersionCode(4);
        // A new version code alone brings the guide back, even though it was already seen.
        assertEquals(GuideActivity.class.getName(), nextScreenOfAStart());
    }
}
