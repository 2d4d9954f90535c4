package com.ixlavel.trust.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlavel.trust.service.auth2.api.LoginApi;
import com.ixlavel.trust.service.auth2.api.model.LoginResult;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.sms.SmsCallback;
import com.ixlavel.trust.service.sms.SmsService;
import com.renvonia.common.mis.ServiceLocator;
import com.zallara.ff.base.net.NoViewBizCallback;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.BizViewModel;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer;

/**
 * The server stand-in for the mine screens (the app itself starts as the manifest's
 * BaseApplication); signs up fresh users there, reads the codes "sent" to their phones, and drives
 * screens.
 */
public final class MineTestApp {

    /** A plain page to open routes from, as any screen of the app does. */
    public static class HostActivity extends BizActivity<HostViewModel> {
        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void bindView(View contentView) {
        }

        @Override
        public void afterViewBind(View contentView, android.os.Bundle bundle) {
        }

        @Override
        public void onViewModelObserver() {
        }
    }

    public static class HostViewModel extends BizViewModel {
        @Override
        protected void reloadData() {
        }
    }

    private static StandInServer server;
    private static final AtomicInteger NEXT_PHONE = new AtomicInteger((int) (System.nanoTime() % 90000));

    private MineTestApp() {
    }

    public static StandInServer boot() throws Exception {
        server = StandInServer.start();
        return server;
    }

    /** A phone number no test has used yet. */
    public static String newPhone() {
        return String.format("1370%07d", NEXT_PHONE.incrementAndGet());
    }

    /** Registers a new user with the app's SMS and login APIs and signs in as the app does. */
    public static void signUp(String phone, String password) {
        final AtomicReference<String> serial = new AtomicReference<>();
        ServiceLocator.get(SmsService.class).sendSmsCodeToPhoneNo(null, phone, "REG_VERIFY", new SmsCallback() {
            @Override
            public void onSuccess(String token) {
                serial.set(token);
            }

            @Override
            public void onFailure() {
            }
        });
        await(() -> serial.get() != null);
        final AtomicReference<Object> done = new AtomicReference<>();
        new LoginApi().register(phone, smsCode(phone), "REG_VERIFY", serial.get(), password, null, new NoViewBizCallback<String>() {
            @Override
            protected void handleData(@Nullable String data) {
                done.set("");
            }
        });
        await(() -> done.get() != null);
        signIn(phone, password);
    }

    /** Signs in with the password, as the password login screen does. */
    public static void signIn(String phone, String password) {
        new LoginApi().loginByPassword(phone, password, new NoViewBizCallback<LoginResult>() {
            @Override
            protected void handleData(@Nullable LoginResult result) {
                ServiceLocator.get(UserSession.class).saveLogin(result.userId, result.token, result.phoneNo);
            }
        });
        await(() -> ServiceLocator.get(UserSession.class).isLoggedIn()
                && phone.equals(ServiceLocator.get(UserSession.class).getPhone()));
    }

    /** Marks a user real-named on the stand-in, as the real-name binding (another area's job) ends. */
    public static void passRealName(String phone) {
        server.state().getJSONObject("users").getJSONObject(phone).put("realPassed", true);
    }

    /** The code in the last SMS the stand-in sent to the phone. */
    public static String smsCode(String phone) {
        String text = server.state().getJSONObject("smsOutbox").getString(phone);
        Matcher matcher = Pattern.compile("\\d{6}").matcher(String.valueOf(text));
        assertTrue("no SMS to " + phone, matcher.find());
        return matcher.group();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a debounced button take another tap. */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for the screen that the activity starts next and creates it from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    public static void returnResult(Activity from, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Waits until a text view under the root (a laid-out list row, say) shows the text. */
    public static TextView text(View root, String text) {
        final TextView[] found = new TextView[1];
        await(() -> (found[0] = find(root, text)) != null);
        return found[0];
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void type(EditText editText, String text) {
        editText.setText(text);
        idle();
    }

    /** A finger's press and lift on the view, for views that react to touches rather than clicks. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    public static void tap(View view) {
        assertTrue("disabled", view.isEnabled());
        view.performClick();
        idle();
    }
}
