package com.ixlavel.trust.service.login.manage;

import static com.ixlavel.trust.service.ServiceApp.drawPattern;
import static com.ixlavel.trust.service.ServiceApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ixlavel.trust.mine.password.gesture.GesturePwdOperations;
import com.ixlavel.trust.mine.password.gesture.SetGesturePwdActivity;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.ServiceApp;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.login.type.LoginTypeManager;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginManageTest {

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
    public void turningGestureLoginOnRecordsAPatternAndMakesItTheDefaultLogin() throws Exception {
        ServiceApp.start();
        ServiceLocator.get(UserSession.class).saveLogin("U10001", "session", ServiceApp.PHONE);
        LoginManageActivity page = ServiceApp.route(null, "sxxt://app.demo.example/login/manage", LoginManageActivity.class);
        View gestureRows = page.findViewById(R.id.layout_login_manage_gesture_pwd);
        assertEquals(View.GONE, gestureRows.getVisibility());

        switchIn(page.findViewById(R.id.pv_login_manage_gesture_login)).performClick();
        ServiceApp.idle();
        SetGesturePwdActivity set = ServiceApp.next(page, SetGesturePwdActivity.class);
        View pad = set.findViewById(R.id.gpv_set_gesture_pwd_draw);
        drawPattern(pad, 2, 4, 6, 7);
        drawPattern(pad, 2, 4, 6, 7);
        assertTrue(set.isFinishing());
        ServiceApp.returnResult(page, set);

        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, gestureRows.getVisibility());
        assertTrue(ServiceLocator.get(GesturePwdOperations.class).verifyGesturePwd("2,4,6,7"));
        assertEquals(2, LoginTypeManager.getInstance().getDefaultLoginType());
        withText(page.findViewById(R.id.pv_login_manage_default_login_type), "手势登录");
    }
}
