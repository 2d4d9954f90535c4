/*
 * Tests gesture login from the login manage page, opened through the settings screen: turning it
 * on, changing its pattern, choosing the default login type, and turning it off again. Each
 * sub-step starts another activity, which the test takes with ServiceApp.next, drives with
 * drawPattern or taps, and hands back with ServiceApp.returnResult. After each sub-step it checks
 * the page's visible rows and the default type held by LoginTypeManager.
 */
package com.ixlavel.trust.service.login.manage;

import static com.ixlavel.trust.service.ServiceApp.drawPattern;
import static com.ixlavel.trust.service.ServiceApp.tap;
import static com.ixlavel.trust.service.ServiceApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.ixlavel.trust.mine.password.gesture.GesturePwdOperations;
import com.ixlavel.trust.mine.password.gesture.SetGesturePwdActivity;
import com.ixlavel.trust.mine.password.gesture.VerifyGesturePwdActivity;
import com.ixlavel.trust.mine.set.SetActivity;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.ServiceApp;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.login.type.DefaultLoginTypeActivity;
import com.ixlavel.trust.service.login.type.LoginTypeManager;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginManageTest {

    /**
     * The same depth-first search as in the fingerprint test: row itself if it is a SwitchButton,
     * else the first switch among its descendants, else null.
     */
    private static SwitchButton switchIn(View row) {
        if (row instanceof SwitchButton) {
            return (SwitchButton) row;
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                SwitchButton found = switchIn(((ViewGroup) row).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fromTheSettingsGestureLoginIsTurnedOnChangedAndOffAndTheDefaultLoginChosen() throws Exception {
        ServiceApp.start();
        // The login is saved directly instead of going through the login screen, so the settings
        // route opens for a logged-in phone.
        ServiceLocator.get(UserSession.class).saveLogin("U10001", "session", ServiceApp.PHONE);
        SetActivity settings = ServiceApp.route(null, "sxxt://app.demo.example/setup/center", SetActivity.class);
        tap(settings.findViewById(com.ixlavel.trust.mine.R.id.pv_set_login_manage));
        LoginManageActivity page = ServiceApp.next(null, LoginManageActivity.class);
        View gestureRows = page.findViewById(R.id.layout_login_manage_gesture_pwd);
        View defaultLogin = page.findViewById(R.id.pv_login_manage_default_login_type);
        // The gesture password rows stay hidden until gesture login is on.
        assertEquals(View.GONE, gestureRows.getVisibility());
        SwitchButton gestureLogin = switchIn(page.findViewById(R.id.pv_login_manage_gesture_login));
        // A switch the user sees, drawn with its thumb.
        assertTrue(gestureLogin.isShown() && gestureLogin.getWidth() > 0);

        // Turned on with no pattern set, the switch starts SetGesturePwdActivity; idle runs first
        // so next can find that start.
        gestureLogin.performClick();
        ServiceApp.idle();
        SetGesturePwdActivity set = ServiceApp.next(page, SetGesturePwdActivity.class);
        // Drawn twice, the second time to confirm the first.
        drawPattern(set.findViewById(R.id.gpv_set_gesture_pwd_draw), 2, 4, 6, 7);
        drawPattern(set.findViewById(R.id.gpv_set_gesture_pwd_draw), 2, 4, 6, 7);
        ServiceApp.returnResult(page, set);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, gestureRows.getVisibility());
        // 2 is the value the manager holds once gesture login is set; at the end, after it is
        // turned off, the value is 1.
        assertEquals(2, LoginTypeManager.getInstance().getDefaultLoginType());
        withText(defaultLogin, "手势登录");

        // 修改手势密码: the old pattern, then a new one twice.
        tap(page.findViewById(R.id.pv_login_manage_gesture_pwd));
        VerifyGesturePwdActivity verify = ServiceApp.next(page, VerifyGesturePwdActivity.class);
        drawPattern(verify.findViewById(R.id.gpv_verify_gesture_pwd_verify), 2, 4, 6, 7);
        ServiceApp.returnResult(page, verify);
        SetGesturePwdActivity change = ServiceApp.next(page, SetGesturePwdActivity.class);
        drawPattern(change.findViewById(R.id.gpv_set_gesture_pwd_draw), 0, 1, 2, 5);
        drawPattern(change.findViewById(R.id.gpv_set_gesture_pwd_draw), 0, 1, 2, 5);
        ServiceApp.returnResult(page, change);
        assertEquals("手势密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ServiceLocator.get(GesturePwdOperations.class).verifyGesturePwd("0,1,2,5"));

        tap(defaultLogin);
        DefaultLoginTypeActivity types = ServiceApp.next(page, DefaultLoginTypeActivity.class);
        // withText finds the text view; the tap goes to its grandparent, the list row that holds
        // it.
        tap((View) withText(types.findViewById(R.id.lv_default_login_type_login_types), "密码/验证码登录").getParent().getParent());
        // Back closes the chooser; its result then goes to the page, which shows the chosen type.
        types.onBackPressed();
        ServiceApp.returnResult(page, types);
        withText(defaultLogin, "密码/验证码登录");

        // Opened again with gesture login on, the page starts nothing; turning it off takes the
        // pattern and leaves it off.
        page.finish();
        // Reopened through settings after finish, so the new page starts from the stored state.
        tap(settings.findViewById(com.ixlavel.trust.mine.R.id.pv_set_login_manage));
        page = ServiceApp.next(null, LoginManageActivity.class);
        // null shows the reopened page started no activity by itself.
        assertNull(shadowOf(page).getNextStartedActivity());
        gestureRows = page.findViewById(R.id.layout_login_manage_gesture_pwd);
        gestureLogin = switchIn(page.findViewById(R.id.pv_login_manage_gesture_login));
        assertTrue(gestureLogin.isChecked());
        gestureLogin.performClick();
        ServiceApp.idle();
        // Turning gesture login off first asks for the current pattern, here the changed one
        // 0,1,2,5.
        VerifyGesturePwdActivity off = ServiceApp.next(page, VerifyGesturePwdActivity.class);
        drawPattern(off.findViewById(R.id.gpv_verify_gesture_pwd_verify), 0, 1, 2, 5);
        ServiceApp.returnResult(page, off);
        // After verifying nothing else is started: the switch turns off, the rows hide and the
        // default goes back.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(gestureLogin.isChecked());
        assertEquals(View.GONE, gestureRows.getVisibility());
        assertEquals(1, LoginTypeManager.getInstance().getDefaultLoginType());
    }
}
