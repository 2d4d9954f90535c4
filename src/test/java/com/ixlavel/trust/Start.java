/*
 * Drives the app screen by screen through four helpers. open builds an activity from a started
 * intent and lets it settle; next and startedSince take the intents the app asked to start from
 * Robolectric's shadow application; idle alternates main-looper time with real sleeps so answers
 * from the server can arrive; show prints and saves each screen. Robolectric only records started
 * intents, so every later screen exists only because this class builds it from such an intent. The
 * shown counter, shared by all calls to show, numbers both the printed headers and the picture
 * files.
 */
package com.ixlavel.trust;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixlavel.trust.home.launch.GuideActivity;
import com.ixlavel.trust.home.launch.LaunchActivity;
import com.ixlavel.trust.home.tab.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.build.config.core.DefaultConfig;
import standin.server.StandInServer;

/**
 * The start: runs the app under Robolectric, its host here, as a device runs it. It starts the
 * server stand-in (stubs/server) on the base URL setting, lets Robolectric build the manifest's
 * BaseApplication, launches LaunchActivity from the launcher, agrees to the privacy dialog and
 * follows the app to the tab screen; given -Droute=URL it then opens that URL as a deep link.
 * After each screen it prints the screen's activity and visible texts and saves its picture as
 * target/start/NN-Activity.png.
 * <pre>mvn -B test -Dtest=Start [-Droute=sxxt://app.example/bankcard/bankCardManager]</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Count of screens shown so far. It is incremented before printing, so the first screen is 1
     * and its file begins with 01.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        StandInServer.start();
        System.out.println("server stand-in at " + DefaultConfig.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent names LaunchActivity by class, because open reads the intent's
        // component to build the activity.
        Activity screen = open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, LaunchActivity.class));
        // The privacy dialog has to be agreed to before the launch screen moves on. The cast
        // requires LaunchActivity to be a FragmentActivity.
        agreeToPrivacy((FragmentActivity) screen);
        // Each pass opens whatever the current screen started next, until a TabActivity is
        // reached. If nothing is started, next gives up after 400 polls.
        while (!(screen instanceof TabActivity)) {
            if (screen instanceof GuideActivity) {
                // On the guide, this jumps to the last page before tapping next. The short idle
                // lets the page change run before the tap.
                ViewPager pages = screen.findViewById(com.ixlavel.trust.home.R.id.vp_guide_pages);
                pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                idle(Duration.ofMillis(100));
                screen.findViewById(com.ixlavel.trust.home.R.id.iv_guide_next).performClick();
            }
            screen = open(next());
        }
        String route = System.getProperty("route");
        // With no route property, the run ends on the tab screen.
        if (route != null && !route.isEmpty()) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(route));
            // The link is resolved through the package manager, as the system would resolve a deep
            // link. The intent is then pinned to the resolved class so that open can load it.
            ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
            assertNotNull("no screen of the app opens " + route, handler);
            screen = open(link.setClassName(app, handler.activityInfo.name));
            // Keeps opening screens while the previous batch started more. Each batch is opened
            // oldest first, and the loop ends once a one-second idle brings no new start; screen
            // is left as the last one opened.
            for (List<Intent> started = startedSince(); !started.isEmpty(); started = startedSince()) {
                for (Intent intent : started) {
                    screen = open(intent);
                }
            }
        }
    }

    /** Starts the screen the way the system does, lets it load, shows it. */
    private Activity open(Intent intent) throws Exception {
        // Precondition: the intent names a component. setup then takes the activity through
        // create, start and resume and makes it visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Two seconds of looper time, in 50 ms steps, let the screen's requests and posted work
        // finish before it is captured.
        idle(Duration.ofSeconds(2));
        show(activity);
        return activity;
    }

    private void agreeToPrivacy(FragmentActivity activity) throws Exception {
        // Polls up to 100 times, 50 ms apart, for a fragment to be added. If none appears, get(0)
        // below ends the test with an exception.
        for (int i = 0; i < 100 && activity.getSupportFragmentManager().getFragments().isEmpty(); i++) {
            idle(Duration.ofMillis(50));
        }
        // Takes the first fragment as the privacy dialog and presses its right button.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(com.zallara.ff.base.R.id.dialog_btn_right).performClick();
        // The 600 ms let the work that follows the agreement run before the caller looks for the
        // next screen.
        idle(Duration.ofMillis(600));
    }

    private static Intent next() throws Exception {
        for (int i = 0; i < 400; i++) {
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // handed out only once.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            idle(Duration.ofMillis(50));
        }
        throw new AssertionError("the app opened no next screen");
    }

    /** The screens started meanwhile, in the order they were started (the shadow gives the newest first). */
    private static List<Intent> startedSince() throws Exception {
        // The one-second idle first gives the current screen time to start others.
        idle(Duration.ofSeconds(1));
        List<Intent> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Inserting at index 0 reverses the shadow's order: starts A then B come back as [A,
            // B].
            started.add(0, intent);
        }
        return started;
    }

    /** Runs the main thread on for a while, and waits for answers from the server meanwhile. */
    private static void idle(Duration time) throws InterruptedException {
        // Each step advances the main looper's clock by 50 ms and sleeps 20 ms of real time so
        // other threads can post results. A 120 ms duration runs three steps (waited 0, 50 and
        // 100), so the time is rounded up.
        for (long waited = 0; waited < time.toMillis(); waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private void show(Activity activity) throws Exception {
        // Window 0 is the activity's decor view, followed by the decor views of any dialog
        // fragments that have a dialog. Both the texts and the picture use them in this order.
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    windows.add(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
                }
            }
        }
        List<String> texts = new ArrayList<>();
        for (View window : windows) {
            collectTexts(window, texts);
        }
        shown++;
        System.out.println("== " + shown + " " + activity.getClass().getName() + "\n   " + String.join(" | ", texts));
        View root = windows.get(0);
        // A view that has not been laid out has zero size, and Bitmap.createBitmap rejects zero
        // sizes, so such a screen is printed but not saved.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            for (View window : windows) {
                // dialogs over the screen, in the middle
                canvas.save();
                // Centres each window on the root. A 1080×1920 root and a 900×600 dialog give an
                // offset of (90, 660), while the root itself gets (0, 0).
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
            // %02d pads the counter to two digits, as in 03-TabActivity.png. The folder is
            // relative to the working directory, and mkdirs creates it on first use.
            File file = new File("target/start", String.format("%02d-%s.png", shown, activity.getClass().getSimpleName()));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Views that are not shown are skipped together with their whole subtrees, so only what is
        // on screen gets listed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each screen's texts stay on one printed line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
