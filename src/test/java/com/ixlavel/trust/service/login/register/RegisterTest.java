/*
 * Walks a new phone number through registration under Robolectric. The phone page leads to the
 * password page, which will not send an SMS code until the protocol checkbox is ticked. The test
 * then enters the code that the server from ServiceApp.start issued for that number, along with a
 * password. It waits for the shared UserSession to report a login with that phone and checks that
 * both pages finish: the phone page only after the password page's result is handed back to it.
 */
package com.ixlavel.trust.service.login.register;

import static com.ixlavel.trust.service.ServiceApp.await;
import static com.ixlavel.trust.service.ServiceApp.tap;
import static com.ixlavel.trust.service.ServiceApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.ServiceApp;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void aNewPhoneGetsACodeSetsAPasswordAndEndsLoggedIn() throws Exception {
        StandInServer server = ServiceApp.start();

        RegisterInputPhoneActivity phonePage = ServiceApp.route(null, "sxxt://app.demo.example/register/register", RegisterInputPhoneActivity.class);
        type(phonePage.findViewById(R.id.input_register_input_phone_phone), "13900002222");
        tap(phonePage.findViewById(R.id.btn_register_input_phone_next));

        // ServiceApp.next is expected to return the activity started from the phone page, so the
        // tap on the next button has to come first.
        RegisterSetLoginPwdActivity pwdPage = ServiceApp.next(phonePage, RegisterSetLoginPwdActivity.class);
        tap(pwdPage.findViewById(R.id.tv_code_send));
        // The first send attempt is made with the checkbox still unticked, so the latest toast
        // must be the agreement prompt and not the sent notice.
        assertEquals("请先阅读并勾选同意相关协议和隐私政策", ShadowToast.getTextOfLatestToast());
        ServiceApp.touch(pwdPage.findViewById(R.id.cb_register_set_login_pwd_protocol));
        tap(pwdPage.findViewById(R.id.tv_code_send));
        // Sending goes out to the server, so the test polls until the latest toast is the sent
        // notice instead of checking right away.
        await(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        CommonInputView codeInput = pwdPage.findViewById(R.id.input_code_code);
        // The code is read back from the server for the same number typed on the phone page; with
        // a different number no matching code would be found.
        type(codeInput, ServiceApp.smsCode(server, "13900002222"));
        type(pwdPage.findViewById(R.id.input_register_set_login_pwd_pwd), "pass1234");
        tap(pwdPage.findViewById(R.id.btn_register_set_login_pwd_finish));

        UserSession session = ServiceLocator.get(UserSession.class);
        await(session::isLoggedIn);
        assertEquals("13900002222", session.getPhone());
        assertTrue(pwdPage.isFinishing());
        // Hands the password page's result back to the phone page, and only after that is the
        // phone page expected to be finishing.
        ServiceApp.returnResult(phonePage, pwdPage);
        assertTrue(phonePage.isFinishing());
    }
}
