/*
 * Tests resetting a forgotten login password and then logging in with the new one. The flow goes
 * from the login page to the retrieve page, where the phone is entered, then to the reset page,
 * which takes the SMS code read from the server and a new password. Each finished page's result
 * goes back to its caller through ServiceApp.returnResult, innermost first. After that the login
 * page already holds the phone, so only the new password and the protocol tick are needed.
 */
package com.ixlavel.trust.service.login.login.password;

import static com.ixlavel.trust.service.ServiceApp.await;
import static com.ixlavel.trust.service.ServiceApp.tap;
import static com.ixlavel.trust.service.ServiceApp.type;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.password.login.ResetLoginPwdActivity;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.ServiceApp;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RetrieveLoginPwdTest {

    /**
     * A phone other than ServiceApp.PHONE, passed to ServiceApp.smsCode to read the code sent to
     * it.
     */
    private static final String FORGETFUL = "13800002222";

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCodeAndTheNewOneLogsIn() throws Exception {
        StandInServer server = ServiceApp.start();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PasswordLoginActivity login = ServiceApp.route(home, "sxxt://app.example/account/open", PasswordLoginActivity.class);
        tap(login.findViewById(R.id.tv_password_login_forget_pwd));

        RetrieveLoginPwdActivity retrieve = ServiceApp.next(login, RetrieveLoginPwdActivity.class);
        type(retrieve.findViewById(R.id.input_retrieve_login_pwd_phone), FORGETFUL);
        tap(retrieve.findViewById(R.id.btn_retrieve_login_pwd_next));
        // Waited for because the reset page is not started at once after the tap.
        await(() -> org.robolectric.Shadows.shadowOf(retrieve).peekNextStartedActivity() != null);

        ResetLoginPwdActivity reset = ServiceApp.next(retrieve, ResetLoginPwdActivity.class);
        type(reset.findViewById(R.id.input_code_code), ServiceApp.smsCode(server, FORGETFUL));
        type(reset.findViewById(R.id.input_reset_login_pwd_pwd), "newpass99");
        tap(reset.findViewById(R.id.btn_reset_login_pwd_finish));
        await(reset::isFinishing);
        // The reset result goes to the retrieve page first, which then shows its toast; the
        // retrieve result then goes to the login page, which fills in the phone.
        ServiceApp.returnResult(retrieve, reset);
        assertEquals("找回密码成功", ShadowToast.getTextOfLatestToast());
        ServiceApp.returnResult(login, retrieve);

        CommonInputView phone = login.findViewById(R.id.input_password_login_phone);
        assertEquals(FORGETFUL, phone.getTextValue());
        type(login.findViewById(R.id.input_password_login_pwd), "newpass99");
        ServiceApp.touch(login.findViewById(R.id.cb_password_login_protocol));
        tap(login.findViewById(R.id.btn_password_login_login));
        await(() -> ServiceLocator.get(UserSession.class).isLoggedIn());
    }
}
