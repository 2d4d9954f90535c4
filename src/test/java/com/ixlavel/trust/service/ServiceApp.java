package com.ixlavel.trust.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * The service area's screens against the server stand-in (the app itself starts as the manifest's
 * BaseApplication), and what a user does on its screens.
 */
public final class ServiceApp {

    public static final String PHONE = "13800001111";
    public static final String PASSWORD = "abc12345";

    private ServiceApp() {
    }

    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start();
        // At launch the app syncs its config.
        new com.ixlavel.trust.service.app.export.SyncConfigAutoBowArrow().shoot();
        await(() -> ServiceLocator.get(com.ixlavel.trust.service.config.AppConfig.class).getServiceProtocolUrl() != null);
        return server;
    }

    /**
     * Logs in as the login screens do when the server accepts the password.
     */
    public static void logIn(String phone, String password) throws InterruptedException {
        final boolean[] done = new boolean[1];
        new com.ixlavel.trust.service.auth2.api.LoginApi().loginByPassword(phone, password,
                new com.zallara.ff.base.net.NoViewBizCallback<com.ixlavel.trust.service.auth2.api.model.LoginResult>() {
                    @Override
                    protected void handleData(com.ixlavel.trust.service.auth2.api.model.LoginResult data) {
                        ServiceLocator.get(UserSession.class).saveLogin(data.userId, data.token, data.phoneNo);
                        done[0] = true;
                    }
                });
        await(() -> done[0]);
    }

    /**
     * Opens a route from the given screen (or from the app with null) and starts the screen it
     * opens.
     */
    public static <T extends Activity> T route(Activity from, String url, Class<T> screen) {
        Router.execute(from == null ? RuntimeEnvironment.getApplication() : from, url);
        idle();
        return next(from, screen);
    }

    /**
     * Starts the screen the given one (or the app) has just asked for.
     */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = from == null
                ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertTrue(intent.getComponent().getClassName(), screen.getName().equals(intent.getComponent().getClassName()));
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * Hands a finished screen's result to the screen that started it.
     */
    public static void returnResult(Activity from, Activity finished) {
        assertTrue(finished.isFinishing());
        Intent started = finished.getIntent();
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main thread run until the condition holds (server replies come from other threads).
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * A tap, after the time that keeps taps apart.
     */
    public static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(view.isClickable());
        view.performClick();
        idle();
    }

    /**
     * A finger put down on the view and lifted.
     */
    public static void touch(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /**
     * A finger drawn across the points of a 3x3 gesture pad, given by their indexes 0 to 8 (row by
     * row), from the first to the last.
     */
    public static void drawPattern(View pad, int... points) throws Exception {
        pad.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 900, 900);
        pad.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(900, 900, android.graphics.Bitmap.Config.ARGB_8888)));
        Object[][] grid = null;
        for (java.lang.reflect.Field field : pad.getClass().getDeclaredFields()) {
            if (field.getType().isArray() && field.getType().getComponentType().isArray()) {
                field.setAccessible(true);
                grid = (Object[][]) field.get(pad);
            }
        }
        long now = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            Object point = grid[points[i] / 3][points[i] % 3];
            float x = coordinate(point, "centerX", "x");
            float y = coordinate(point, "centerY", "y");
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 10, action, x, y, 0));
            if (i == points.length - 1) {
                pad.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 10 + 5, android.view.MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle();
    }

    private static float coordinate(Object point, String... names) throws Exception {
        for (String name : names) {
            try {
                java.lang.reflect.Field field = point.getClass().getDeclaredField(name);
                field.setAccessible(true);
                return field.getFloat(point);
            } catch (NoSuchFieldException ignored) {
                // the other pad's name
            }
        }
        throw new NoSuchFieldException(names[0]);
    }

    public static void type(CommonInputView input, String text) {
        input.getEditText().setText(text);
        idle();
    }

    public static Dialog dialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /**
     * The view in the dialog or screen showing exactly this text.
     */
    public static View withText(View root, String text) {
        View found = find(root, text);
        assertNotNull("nothing shows " + text, found);
        return found;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The last SMS text the server sent to a phone: its code.
     */
    public static String smsCode(StandInServer server, String phone) {
        JSONObject outbox = server.state().getJSONObject("smsOutbox");
        return outbox.getString(phone).replaceAll("\\D+", "").substring(0, 6);
    }
}
