package com.ixlavel.trust.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.config.FastFrameConfig;
import com.ixlavel.trust.home.tab.TabActivity;
import com.ixlavel.trust.home.tab.view.IndexTabLayout;
import com.ixlavel.trust.home.template.export.TemplateAutoBowArrow;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.privacy.PrivacyPolicyManager;
import com.ixlavel.trust.service.privacy.PrivacyPolicyServiceImpl;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.lifecycle.ActivityStackManager;
import com.syvilor.common.util.lifecycle.AppForegroundStateManager;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.dialog.DialogManager;
import com.zallara.ff.base.initial.AppComponentInitial;
import com.zallara.ff.base.initial.EventInitial;
import com.zallara.ff.base.initial.HttpInit;
import com.zallara.ff.base.initial.RouterInit;
import com.zallara.ff.base.net.config.GlobalConfig;
import com.zallara.ff.base.page.dialog.MessageDialog;
import com.zallara.ff.base.page.theme.PageColors;
import com.zallara.ff.base.page.theme.PageStyle;
import com.zallara.ff.base.router.scheme.SchemeManager;
import com.zallara.ff.base.template.config.TemplateConfigHolder;
import com.zallara.ff.base.template.init.TemplateInit;
import com.zallara.ff.base.umeng.push.host.PushHostManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.build.config.core.DefaultConfig;
import standin.server.StandInServer;

/**
 * The steps of the app's start (InitialTask) that the home screens need, against the server
 * stand-in, and the waits the tests share.
 */
public final class HomeStart {

    public static final String USER_PHONE = "13800001111";

    private HomeStart() {
    }

    /** Drops the one instance each of these keeps for the process. */
    private static void newProcess(Class<?>... holders) throws Exception {
        for (Class<?> holder : holders) {
            Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    public static StandInServer start() throws Exception {
        // Each test is a fresh install in a new process: the consent that the privacy service
        // holds goes, the framework reads the providers of this start, and the caches keep
        // nothing from an earlier test's run of the app.
        newProcess(PrivacyPolicyManager.class, PrivacyPolicyServiceImpl.class);
        stop();
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        AppForegroundStateManager.getInstance().register(app);
        ActivityStackManager.getInstance().register(app);
        CacheManager.init(app);
        CacheManager.clearAll();
        new com.ixlavel.trust.service.user.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.service.app.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.service.login.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.service.privacy.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.service.update.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.service.flow.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.mine.care.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.mine.message.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.mine.password.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.mine.realname.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.invest.authenticate.export.MisAutoBowArrow().shoot();
        new TemplateAutoBowArrow().shoot();
        new FastFrameConfig().shoot();
        new HttpInit().setup();
        new RouterInit().init();
        new com.ixlavel.trust.home.tab.export.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.home.launch.export.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.service.login.export.RouterAutoBowArrow().shoot();
        new EventInitial().shoot();
        new AppComponentInitial().shoot();
        new TemplateInit().shoot();
        ServiceLocator.get(UserSession.class).clearSession(true);
        return server;
    }

    /**
     * Ends the process of a test: the framework's providers and what it read from them go, and
     * the dialogs that its screens left open no longer hold the queue.
     */
    public static void stop() throws Exception {
        newProcess(com.zallara.ff.base.config.ServiceLocator.class, SchemeManager.class, GlobalConfig.class,
                PageStyle.class, PageColors.class, TemplateConfigHolder.class, PushHostManager.class,
                DialogManager.class);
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
