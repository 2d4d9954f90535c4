package com.ixlavel.trust.invest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.ixlavel.trust.base.image.ImageUtils;
import com.ixlavel.trust.invest.order.api.OrderApi;
import com.ixlavel.trust.invest.order.api.model.AppointmentRef;
import com.ixlavel.trust.invest.pay.order.PayOrderApi;
import com.ixlavel.trust.invest.product.ProductOpenAccountActivity;
import com.ixlavel.trust.service.auth2.api.LoginApi;
import com.ixlavel.trust.service.auth2.api.model.LoginResult;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;
import com.zallara.ff.base.net.NoViewBizCallback;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.dialog.BottomListDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * The stand-in server for these screens (the app itself starts as the manifest's BaseApplication),
 * a screen to route from, and waiting for the server's answers.
 */
public final class InvestTestApp {

    /** The user seeded in the stand-in server. */
    public static final String USER_PHONE = "13800001111";

    private InvestTestApp() {
    }

    public static void start() throws Exception {
        StandInServer.start();
        // As on a device, the app's config has loaded before a user reaches these screens (the
        // getter starts the fetch while none is loaded).
        await(() -> ServiceLocator.get(com.ixlavel.trust.service.config.AppConfig.class).getInvestorAuthUrl() != null);
    }

    /** The seeded user's record in the stand-in server, to set what a test needs of it. */
    public static JSONObject seededUser() throws Exception {
        return StandInServer.start().state().getJSONObject("users").getJSONObject(USER_PHONE);
    }

    /** Logs the seeded user in through the app's login API and keeps the session, as login does. */
    public static void login() throws Exception {
        final LoginResult[] result = new LoginResult[1];
        new LoginApi().loginByPassword(USER_PHONE, "abc12345", new NoViewBizCallback<LoginResult>() {
            @Override
            protected void handleData(LoginResult data) {
                result[0] = data;
            }
        });
        await(() -> result[0] != null);
        ServiceLocator.get(UserSession.class).saveLogin(result[0].userId, result[0].token, result[0].phoneNo);
    }

    /** A screen of the app to follow a link from, as a user on any page would. */
    public static BizActivity<?> host() {
        return Robolectric.buildActivity(ProductOpenAccountActivity.class).setup().get();
    }

    /** Follows a link from the host and gives the screen it started. */
    public static Intent route(Activity from, String url) {
        Router.execute(from, url);
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started for " + url, next != null);
        return next;
    }

    /** Answers the screen the host started for a result, as that screen does when it finishes. */
    public static void finishWith(Activity host, Intent started, Activity screen) {
        idle();
        assertTrue("the screen is still open", screen.isFinishing());
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** Taps a view a moment after the previous tap, as a user does (taps are debounced). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
        idle();
    }

    /** The view under root showing exactly this text. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view showing this text on the screen or in a dialog it shows. */
    public static TextView findText(FragmentActivity activity, String text) {
        TextView found = findText(activity.getWindow().getDecorView(), text);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (found == null && fragment.getView() != null) {
                found = findText(fragment.getView(), text);
            }
        }
        return found;
    }

    /** Reserves an amount (in 万元) of a product through the app's order API; gives the order id. */
    public static String reserve(String prodCode, String amount) throws Exception {
        final String[] id = new String[1];
        new OrderApi().submitAppointment(prodCode, "SUBSCRIBE", "WANYUAN", amount, new NoViewBizCallback<AppointmentRef>() {
            @Override
            protected void handleData(AppointmentRef data) {
                id[0] = data.appointmentId;
            }
        });
        await(() -> id[0] != null);
        return id[0];
    }

    /** Picks an entry of the bottom list dialog the screen shows. */
    public static void pick(FragmentActivity activity, String entry) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BottomListDialog) {
                ListView list = findList(fragment.getView());
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                        list.performItemClick(null, i, i);
                        idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no list offers " + entry);
    }

    private static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small image file in the app's cache, as a photo the user has. */
    public static File image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Vouchers sent the way the upload page sends them: the images zipped, then posted. */
    public static void uploadVouchers(String orderId, String... names) throws Exception {
        List<String> paths = new ArrayList<>();
        for (String name : names) {
            paths.add(image(name).getPath());
        }
        final String[] zip = new String[1];
        ImageUtils.zipImages(RuntimeEnvironment.getApplication(), null, paths, null, (success, zipPath) -> zip[0] = zipPath);
        await(() -> zip[0] != null);
        final String[] done = new String[1];
        new PayOrderApi().uploadVoucher(orderId, new ArrayList<>(), zip[0], new NoViewBizCallback<String>() {
            @Override
            protected void handleData(String data) {
                done[0] = data;
            }
        });
        await(() -> done[0] != null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!Boolean.TRUE.equals(condition.call())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }
}
