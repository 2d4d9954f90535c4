/*
 * Tests the screens for setting and resetting the login password against the server booted in
 * setUp. Its JSON state both seeds users and is read back to check what was stored. Each test
 * signs up a fresh phone and reaches the screen the way the app does, through a prompt dialog or
 * through an SMS code and LoginPwdNavigator. It first submits a password lacking letters or digits
 * and expects RULE as the input's hint. It then submits a valid one and checks the stored
 * password.
 */
package com.ixlavel.trust.mine.password.login;

import static com.ixlavel.trust.mine.MineTestApp.await;
import static com.ixlavel.trust.mine.MineTestApp.later;
import static com.ixlavel.trust.mine.MineTestApp.next;
import static com.ixlavel.trust.mine.MineTestApp.returnResult;
import static com.ixlavel.trust.mine.MineTestApp.smsCode;
import static com.ixlavel.trust.mine.MineTestApp.tap;
import static com.ixlavel.trust.mine.MineTestApp.text;
import static com.ixlavel.trust.mine.MineTestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.ixlavel.trust.base.view.CodeView;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.MineTestApp;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.sms.SmsCallback;
import com.ixlavel.trust.service.sms.SmsService;
import com.renvonia.common.mis.ServiceLocator;
import com.zallara.ff.base.page.dialog.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {

    /**
     * Shown as the input's hint when a password is refused, and both tests compare against it.
     */
    private static final String RULE = "密码需由8-20位字符组成，包含数字和字母";

    /**
     * Kept so tests can edit and read user records in the server state, keyed by phone.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = MineTestApp.boot();
    }

    private static String hint(CommonInputView input) {
        // Errors show as the hint of the TextInputLayout inside CommonInputView. String.valueOf
        // turns a null hint into the text null instead of throwing.
        return String.valueOf(((TextInputLayout) input.findViewById(com.ixlavel.trust.base.R.id.layout_text_input)).getHint());
    }

    @Test
    public void promptLeadsToSettingThePasswordAndAWeakOneIsRefusedFirst() {
        String phone = MineTestApp.newPhone();
        MineTestApp.signUp(phone, "abc12345");
        // A user who came in without a login password.
        server.state().getJSONObject("users").getJSONObject(phone).put("passwdSet", false);
        MineTestApp.HostActivity host = Robolectric.buildActivity(MineTestApp.HostActivity.class).setup().get();

        // The home tab asks this on showing.
        ServiceLocator.get(LoginPwdNavigator.class).promptSetPwd(host);
        final MessageDialog[] prompt = new MessageDialog[1];
        // The dialog is a fragment added after the call. The wait also needs its view, because the
        // text lookups below read it.
        await(() -> {
            for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MessageDialog) {
                    prompt[0] = (MessageDialog) fragment;
                }
            }
            return prompt[0] != null && prompt[0].getView() != null;
        });
        text(prompt[0].getView(), "为了您的账户安全，请及时设置登录密码。");
        tap(text(prompt[0].getView(), "去设置"));

        SetLoginPwdActivity set = next(host, SetLoginPwdActivity.class);
        CommonInputView input = set.findViewById(R.id.input_set_login_pwd_pwd);
        // Eight letters with no digit breaks RULE, so the hint shows it and the screen stays open.
        type(input.getEditText(), "abcdefgh");
        tap(set.findViewById(R.id.btn_set_login_pwd_submit));
        assertEquals(RULE, hint(input));
        assertTrue(!set.isFinishing());

        // Eight characters with both letters and digits passes. The screen finishes with a toast,
        // and the server stores the password and sets passwdSet.
        type(input.getEditText(), "new2pass");
        later();
        tap(set.findViewById(R.id.btn_set_login_pwd_submit));
        await(set::isFinishing);
        assertEquals("设置登录密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new2pass", server.state().getJSONObject("users").getJSONObject(phone).getString("passwd"));
        assertTrue(server.state().getJSONObject("users").getJSONObject(phone).getBooleanValue("passwdSet"));
    }

    @Test
    public void resetWithTheSmsCodeSetsTheNewPassword() {
        String phone = MineTestApp.newPhone();
        MineTestApp.signUp(phone, "abc12345");
        // Logged out with the phone kept, as a user on the forgotten-password path would be.
        ServiceLocator.get(UserSession.class).logoutKeepPhone();
        MineTestApp.HostActivity host = Robolectric.buildActivity(MineTestApp.HostActivity.class).setup().get();
        // As the forgotten-password screen does: a code for the phone, then the reset screen.
        final AtomicReference<String> serial = new AtomicReference<>();
        // The BACK_PWD code is sent with no activity. Its callback token is the serial the reset
        // screen needs, so the test waits for it before navigating.
        ServiceLocator.get(SmsService.class).sendSmsCodeToPhoneNo(null, phone, "BACK_PWD", new SmsCallback() {
            @Override
            public void onSuccess(String token) {
                serial.set(token);
            }

            @Override
            public void onFailure() {
            }
        });
        await(() -> serial.get() != null);
        // Boxed Boolean starting at null, so the assertion can tell a false result from no
        // callback at all.
        final Boolean[] reset = {null};
        ServiceLocator.get(LoginPwdNavigator.class).navigateToResetPwd(host, "BACK_PWD", phone, serial.get(),
                success -> reset[0] = success);

        ResetLoginPwdActivity screen = next(host, ResetLoginPwdActivity.class);
        CodeView codeView = screen.findViewById(R.id.view_reset_login_pwd_code);
        // The code typed is the one smsCode returns for this phone.
        type(((CommonInputView) codeView.findViewById(com.ixlavel.trust.base.R.id.input_code_code)).getEditText(), smsCode(phone));
        CommonInputView input = screen.findViewById(R.id.input_reset_login_pwd_pwd);
        // Digits only breaks RULE, even after a valid code.
        type(input.getEditText(), "12345678");
        tap(screen.findViewById(R.id.btn_reset_login_pwd_finish));
        assertEquals(RULE, hint(input));

        type(input.getEditText(), "reset2me");
        later();
        tap(screen.findViewById(R.id.btn_reset_login_pwd_finish));
        await(screen::isFinishing);
        // reset[0] is checked only after the finished screen's result has been handed back to the
        // host.
        returnResult(host, screen);
        assertEquals(Boolean.TRUE, reset[0]);
        assertEquals("reset2me", server.state().getJSONObject("users").getJSONObject(phone).getString("passwd"));
    }
}
