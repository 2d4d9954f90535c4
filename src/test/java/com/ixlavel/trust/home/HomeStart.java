package com.ixlavel.trust.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.home.tab.TabActivity;
import com.ixlavel.trust.home.tab.view.IndexTabLayout;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.zallara.ff.base.page.dialog.MessageDialog;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.build.config.core.DefaultConfig;
import standin.server.StandInServer;

/**
 * The server stand-in for the home screens (the app itself starts as the manifest's
 * BaseApplication), and the waits the tests share.
 */
public final class HomeStart {

    public static final String USER_PHONE = "13800001111";

    private HomeStart() {
    }

    public static StandInServer start() throws Exception {
        return StandInServer.start();
    }

    /** The address of the stand-in's page that the seed's links open, marked with where from. */
    public static String page(String from) {
        return DefaultConfig.getBaseUrl() + "files/home_page.html?from=" + from;
    }

    /** Logs the seeded user in as the login screen would: a server session, then the saved login. */
    public static void login(StandInServer server) {
        ServiceLocator.get(UserSession.class).saveLogin("U10001", server.openSession(USER_PHONE), USER_PHONE);
    }

    /** A tap on the tab bar, in the middle of tab index. */
    public static void tapTab(TabActivity tabs, int index) {
        View bar = ((IndexTabLayout) tabs.findViewById(R.id.layout_tab_root)).tabBackground;
        float x = bar.getWidth() * (index + 0.5f) / 4;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Agrees on the privacy dialog that a first start shows. */
    public static void agreeToPrivacy(FragmentActivity activity) throws Exception {
        await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        MessageDialog dialog = (MessageDialog) activity.getSupportFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(com.zallara.ff.base.R.id.dialog_btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** The activities started since the last call, by class name. */
    public static List<String> started() {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            names.add(intent.getComponent().getClassName() + (intent.hasExtra("url") ? " " + intent.getStringExtra("url") : ""));
        }
        return names;
    }
}
