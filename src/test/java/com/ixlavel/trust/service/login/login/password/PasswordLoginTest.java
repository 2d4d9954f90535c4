/*
 * Tests the password login screen, reached by routing to a page behind login from a bare
 * FragmentActivity. setUp opens PasswordLoginActivity that way and keeps its phone input. Helpers
 * tick the protocol box and read an input's hint. The tests cover three cases: a correct password,
 * after which the page finishes with RESULT_OK and the guide to other login types opens; a wrong
 * password, blocked until the protocol is agreed and then rejected by the server; and SMS code
 * login, with its phone and code checks in the order the screen applies them.
 */
package com.ixlavel.trust.service.login.login.password;

import static com.ixlavel.trust.service.ServiceApp.await;
import static com.ixlavel.trust.service.ServiceApp.tap;
import static com.ixlavel.trust.service.ServiceApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.ServiceApp;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.login.guide.GuideOpenLoginTypeActivity;
import com.renvonia.common.mis.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    /**
     * Passed to ServiceApp.smsCode to read the code the server sent.
     */
    private StandInServer server;
    private FragmentActivity home;
    private PasswordLoginActivity page;
    private CommonInputView phone;

    @Before
    public void setUp() throws Exception {
        server = ServiceApp.start();
        home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A route behind login: the app asks for it first.
        page = ServiceApp.route(home, "sxxt://app.example/account/open", PasswordLoginActivity.class);
        phone = page.findViewById(R.id.input_password_login_phone);
    }

    /**
     * Ticks the protocol checkbox, which the login button requires before it sends anything.
     */
    private void agree() {
        ServiceApp.touch(page.findViewById(R.id.cb_password_login_protocol));
    }

    /**
     * Reads the hint of the TextInputLayout inside the input, where the SMS test expects the phone
     * error rather than in a toast.
     */
    private static String hint(CommonInputView input) {
        return String.valueOf(((TextInputLayout) input.findViewById(R.id.layout_text_input)).getHint());
    }

    @Test
    public void thePasswordTheUserSetLogsInAndTheGuideOffersTheOtherLoginTypes() throws Exception {
        type(phone, ServiceApp.PHONE);
        type(page.findViewById(R.id.input_password_login_pwd), ServiceApp.PASSWORD);
        agree();
        tap(page.findViewById(R.id.btn_password_login_login));

        await(() -> ServiceLocator.get(UserSession.class).isLoggedIn());
        assertEquals(ServiceApp.PHONE, ServiceLocator.get(UserSession.class).getPhone());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(page).getResultCode());
        // After the login the app offers the login types not yet turned on.
        GuideOpenLoginTypeActivity guide = ServiceApp.next(null, GuideOpenLoginTypeActivity.class);
        ServiceApp.withText(guide.getWindow().getDecorView(), "手势登录");
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysLoggedOut() throws Exception {
        type(phone, ServiceApp.PHONE);
        // The first tap comes without agreeing and is stopped by a toast; only after agree does
        // the wrong password reach the server.
        type(page.findViewById(R.id.input_password_login_pwd), "wrong1234");
        tap(page.findViewById(R.id.btn_password_login_login));
        assertEquals("请先阅读并勾选同意相关协议和隐私政策", ShadowToast.getTextOfLatestToast());
        agree();
        tap(page.findViewById(R.id.btn_password_login_login));

        await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ServiceLocator.get(UserSession.class).isLoggedIn());
        assertFalse(page.isFinishing());
    }

    @Test
    public void smsLoginChecksThePhoneAndTheCodeBeforeLoggingIn() throws Exception {
        tap(page.findViewById(R.id.tv_password_login_code_login));
        // The checks come in order: no phone, then the ten-digit 1380000111, then a code typed
        // before any was sent.
        tap(page.findViewById(R.id.tv_code_send));
        assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());
        agree();
        type(phone, "1380000111");
        tap(page.findViewById(R.id.tv_code_send));
        assertEquals("手机号有误", hint(phone));

        type(phone, ServiceApp.PHONE);
        type(page.findViewById(R.id.input_code_code), "000000");
        tap(page.findViewById(R.id.btn_password_login_login));
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        tap(page.findViewById(R.id.tv_code_send));
        await(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = ServiceApp.smsCode(server, ServiceApp.PHONE);
        // Picks a code sure to differ from the sent one: 111111 if the server sent 000000, else
        // 000000.
        type(page.findViewById(R.id.input_code_code), code.equals("000000") ? "111111" : "000000");
        tap(page.findViewById(R.id.btn_password_login_login));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ServiceLocator.get(UserSession.class).isLoggedIn());

        type(page.findViewById(R.id.input_code_code), code);
        tap(page.findViewById(R.id.btn_password_login_login));
        await(() -> ServiceLocator.get(UserSession.class).isLoggedIn());
    }
}
