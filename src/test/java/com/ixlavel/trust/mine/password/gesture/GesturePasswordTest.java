/*
 * Exercises setting and verifying a gesture password on the 3 by 3 pattern grid by feeding
 * synthetic touch events to GesturePwdView. setUp boots the app, signs up a fresh user and builds
 * a host activity that starts the set and verify screens. A pattern is set by drawing the same
 * nodes twice, after which GesturePwdOperations reports that one exists. startVerify then opens
 * the verify screen, and its callback results are checked only after returnResult hands the
 * finished screen's result back to the host. The tests cover a wrong pattern, patterns refused
 * while setting, and passing verification with the login password instead.
 */
package com.ixlavel.trust.mine.password.gesture;

import static com.ixlavel.trust.mine.MineTestApp.await;
import static com.ixlavel.trust.mine.MineTestApp.idle;
import static com.ixlavel.trust.mine.MineTestApp.next;
import static com.ixlavel.trust.mine.MineTestApp.returnResult;
import static com.ixlavel.trust.mine.MineTestApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ixlavel.trust.mine.MineTestApp;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.password.gesture.view.GesturePwdView;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;
import com.zallara.ff.base.router.RouteUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GesturePasswordTest {

    private MineTestApp.HostActivity host;

    @Before
    public void setUp() throws Exception {
        MineTestApp.boot();
        MineTestApp.signUp(MineTestApp.newPhone(), "abc12345");
        host = Robolectric.buildActivity(MineTestApp.HostActivity.class).setup().get();
    }

    /** Draws through the grid's nodes (0 to 8, row by row) with one finger. */
    private static void draw(GesturePwdView view, int... nodes) {
        // Nodes sit in the largest square centred in the view, at an eighth, a half and seven
        // eighths of its side on each axis. For a 600 by 800 view, side is 600, left is 0 and top
        // is 100. Node 5 (column 5 % 3 = 2, row 5 / 3 = 1) then lands at x 525, y 400.
        float side = Math.min(view.getWidth(), view.getHeight());
        float left = (view.getWidth() - side) / 2;
        float top = (view.getHeight() - side) / 2;
        float[] centres = {side / 8, side / 2, side - side / 8};
        // All events share one time stamp, so the stroke is a sequence of positions with no
        // elapsed time.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            // The first node is the finger going down, and each later node is a move onto it.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now, action,
                    left + centres[nodes[i] % 3], top + centres[nodes[i] / 3], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Lifting the finger on the last node ends the stroke, so the view acts on the whole
        // pattern.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                left + centres[nodes[nodes.length - 1] % 3], top + centres[nodes[nodes.length - 1] / 3], 0);
        view.dispatchTouchEvent(up);
        up.recycle();
        idle();
    }

    /**
     * Routes to the set screen from the host and returns the activity that routing started.
     */
    private SetGesturePwdActivity openSet() {
        Router.execute(host, RouteUrls.buildUrl("gesture/set"));
        return next(host, SetGesturePwdActivity.class);
    }

    @Test
    public void gestureSetByDrawingTwiceIsVerifiedAfterAWrongOneIsRefused() {
        SetGesturePwdActivity set = openSet();
        GesturePwdView setView = set.findViewById(R.id.gpv_set_gesture_pwd_draw);
        // Five nodes: the top row left to right, then the centre, then bottom left. The first draw
        // only asks for the pattern again.
        draw(setView, 0, 1, 2, 4, 6);
        assertEquals("请再次绘制解锁图案", ((TextView) set.findViewById(R.id.tv_set_gesture_pwd_tip)).getText().toString());
        draw(setView, 0, 1, 2, 4, 6);
        // The matching second draw finishes the screen with RESULT_OK and stores the pattern.
        await(set::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(set).getResultCode());
        GesturePwdOperations gestures = ServiceLocator.get(GesturePwdOperations.class);
        assertTrue(gestures.hasGesturePwd());

        // As login management does before turning gesture login off.
        final int[] errors = {0};
        // Arrays let the anonymous callback record what it is handed, for the assertions after
        // each draw.
        final boolean[] verified = {false};
        gestures.startVerify(host, false, true, 5, new GesturePwdCallback() {
            @Override
            public void onVerifyError(Activity activity, int verifyErrorCount) {
                errors[0] = verifyErrorCount;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess() {
                verified[0] = true;
            }
        });
        VerifyGesturePwdActivity verify = next(host, VerifyGesturePwdActivity.class);
        GesturePwdView verifyView = verify.findViewById(R.id.gpv_verify_gesture_pwd_verify);
        // Shares the first three nodes but ends 5, 8 instead of 4, 6. One wrong pattern gives an
        // error count of 1 and a tip saying four tries remain, and the screen stays open.
        draw(verifyView, 0, 1, 2, 5, 8);
        assertEquals("密码错误，还可以输入4次", ((TextView) verify.findViewById(R.id.tv_verify_gesture_pwd_tip)).getText().toString());
        assertEquals(1, errors[0]);
        assertFalse(verify.isFinishing());

        // The right pattern finishes the screen, and onSuccess is checked only after the result is
        // returned to the host.
        draw(verifyView, 0, 1, 2, 4, 6);
        await(verify::isFinishing);
        returnResult(host, verify);
        assertTrue(verified[0]);
    }

    @Test
    public void patternsUnderFourPointsOrUnlikeTheFirstAreRefusedUntilRedrawn() {
        SetGesturePwdActivity set = openSet();
        GesturePwdView view = set.findViewById(R.id.gpv_set_gesture_pwd_draw);
        TextView tip = set.findViewById(R.id.tv_set_gesture_pwd_tip);
        // Three nodes are under the four-point minimum, so this draw is refused and not kept as
        // the first pattern.
        draw(view, 0, 1, 2);
        assertEquals("最少连接4个点，请重新输入", tip.getText().toString());
        // Four nodes are accepted as the first pattern. The next draw adds node 8, so it does not
        // match.
        draw(view, 0, 3, 6, 7);
        draw(view, 0, 3, 6, 7, 8);
        assertEquals("与上次绘制不一致，请重新绘制", tip.getText().toString());
        // Reset brings back the initial prompt and drops the first pattern, so the two draws below
        // start over.
        tap(set.findViewById(R.id.tv_set_gesture_pwd_reset));
        assertEquals("绘制解锁图案", tip.getText().toString());
        draw(view, 0, 3, 6, 7, 8);
        // The same five nodes twice now set the pattern.
        draw(view, 0, 3, 6, 7, 8);
        await(set::isFinishing);
        assertTrue(ServiceLocator.get(GesturePwdOperations.class).hasGesturePwd());
    }

    @Test
    public void forgottenGestureIsPassedWithTheLoginPasswordAfterAWrongOneIsShown() {
        SetGesturePwdActivity set = openSet();
        // Four nodes, the minimum: the diagonal from top right to bottom left, then bottom middle.
        draw(set.findViewById(R.id.gpv_set_gesture_pwd_draw), 2, 4, 6, 7);
        draw(set.findViewById(R.id.gpv_set_gesture_pwd_draw), 2, 4, 6, 7);
        await(set::isFinishing);
        final boolean[] verified = {false};
        ServiceLocator.get(GesturePwdOperations.class).startVerify(host, true, true, 5, new GesturePwdCallback() {
            @Override
            public void onVerifyError(Activity activity, int verifyErrorCount) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess() {
                verified[0] = true;
            }
        });
        VerifyGesturePwdActivity verify = next(host, VerifyGesturePwdActivity.class);
        // Forget opens VerifyGesturePwdDialog as a fragment. The loop waits until it is attached
        // and has a view before reading its fields.
        tap(verify.findViewById(R.id.tv_verify_gesture_pwd_forget));
        final VerifyGesturePwdDialog[] dialog = new VerifyGesturePwdDialog[1];
        await(() -> {
            for (androidx.fragment.app.Fragment fragment : verify.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof VerifyGesturePwdDialog && fragment.getView() != null) {
                    dialog[0] = (VerifyGesturePwdDialog) fragment;
                }
            }
            return dialog[0] != null;
        });
        android.view.View view = dialog[0].getView();
        android.widget.EditText password = view.findViewById(R.id.et_gesture_login_pwd_verify_pwd);
        TextView error = view.findViewById(R.id.tv_gesture_login_pwd_verify_error_msg);
        MineTestApp.type(password, "wrong123");
        tap(view.findViewById(R.id.tv_gesture_login_pwd_verify_confirm));
        // The error line is shown only after the check completes, so the test waits for it to
        // become visible.
        await(() -> error.getVisibility() == android.view.View.VISIBLE);
        assertEquals("登录密码错误", error.getText().toString());

        // With the sign-up password the dialog passes verification and the verify screen finishes,
        // reporting success as a correct pattern would.
        MineTestApp.type(password, "abc12345");
        MineTestApp.later();
        tap(view.findViewById(R.id.tv_gesture_login_pwd_verify_confirm));
        await(verify::isFinishing);
        returnResult(host, verify);
        assertTrue(verified[0]);
    }
}
