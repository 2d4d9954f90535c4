/*
 * Runs the account logoff flow against the server that MineTestApp.boot returns, whose JSON state
 * shows what the app's requests changed. The first test goes from the explanation page, where the
 * agreement box must be ticked, through the eligibility check to the apply page. There a wrong SMS
 * code is refused and the user remains, and then the right code leads to the result page.
 * Afterwards the session is logged out, the user is removed and the given cause is recorded. The
 * second test flags the user as holding assets and checks that logoff is refused and that submit
 * needs a code sent first.
 */
package com.ixlavel.trust.mine.logoff;

import static com.ixlavel.trust.mine.MineTestApp.await;
import static com.ixlavel.trust.mine.MineTestApp.later;
import static com.ixlavel.trust.mine.MineTestApp.next;
import static com.ixlavel.trust.mine.MineTestApp.smsCode;
import static com.ixlavel.trust.mine.MineTestApp.tap;
import static com.ixlavel.trust.mine.MineTestApp.touch;
import static com.ixlavel.trust.mine.MineTestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavel.trust.base.view.CodeView;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.MineTestApp;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;
import com.zallara.ff.base.router.RouteUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LogoffTest {

    /**
     * Set anew by setUp before each test; its state() is read to see what the app changed.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = MineTestApp.boot();
    }

    @Test
    public void logoffGoesFromTheAgreementThroughTheChecksAndAnSmsCodeToTheResult() {
        String phone = MineTestApp.newPhone();
        MineTestApp.signUp(phone, "abc12345");
        // The router needs a started activity to start from, and next then finds the activity it
        // started.
        MineTestApp.HostActivity host = Robolectric.buildActivity(MineTestApp.HostActivity.class).setup().get();
        Router.execute(host, RouteUrls.buildUrl("logoff/logoff"));

        LogoffExplainActivity explain = next(host, LogoffExplainActivity.class);
        await(() -> explain.findViewById(R.id.layout_logoff_explain_protocol).getVisibility() == View.VISIBLE);
        tap(explain.findViewById(R.id.btn_logoff_explain_confirm));
        // Confirming before the agreement box is ticked is refused with this toast.
        assertEquals("请阅读并同意《示例公司用户账号注销协议》", ShadowToast.getTextOfLatestToast());
        touch(explain.findViewById(R.id.cb_logoff_explain_protocol));
        later();
        // The box is ticked by a touch, not a tap, and pending work is run before the second
        // confirm.
        tap(explain.findViewById(R.id.btn_logoff_explain_confirm));

        LogoffCheckActivity check = next(explain, LogoffCheckActivity.class);
        await(() -> check.findViewById(R.id.btn_logoff_check_confirm).getVisibility() == View.VISIBLE);
        // A fresh account with nothing held lists three check items.
        assertEquals(3, ((android.view.ViewGroup) check.findViewById(R.id.linear_logoff_check_check_item_container)).getChildCount());
        tap(check.findViewById(R.id.btn_logoff_check_confirm));

        LogoffApplyActivity apply = next(check, LogoffApplyActivity.class);
        CodeView codeView = apply.findViewById(R.id.cv_logoff_apply_sms_code);
        EditText codeInput = ((CommonInputView) codeView.findViewById(com.ixlavel.trust.base.R.id.input_code_code)).getEditText();
        tap(codeView.findViewById(com.ixlavel.trust.base.R.id.tv_code_send));
        // Sending goes through the server, so the test waits for the sent toast. String.valueOf
        // turns the toast's CharSequence into a String so that equals can match it.
        await(() -> "短信验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        type((EditText) apply.findViewById(R.id.et_logoff_apply_cause), "不再使用");
        String code = smsCode(phone);
        // A code that surely differs from the one sent: 000000, or 111111 when the real code is
        // 000000.
        type(codeInput, code.equals("000000") ? "111111" : "000000");
        tap(apply.findViewById(R.id.btn_logoff_apply_submit));
        await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the wrong code, the user is still in the server's users.
        assertTrue(server.state().getJSONObject("users").containsKey(phone));

        type(codeInput, code);
        later();
        tap(apply.findViewById(R.id.btn_logoff_apply_submit));
        LogoffResultActivity result = next(apply, LogoffResultActivity.class);
        // The result page shows the text the server holds under mineLogoffResult.
        assertEquals(server.state().getString("mineLogoffResult"),
                ((TextView) result.findViewById(R.id.tv_logoff_result_desc)).getText().toString());
        assertFalse(ServiceLocator.get(UserSession.class).isLoggedIn());
        assertNull(server.state().getJSONObject("users").get(phone));
        assertEquals("不再使用", server.state().getJSONObject("logoffRecords").getJSONObject(phone).getString("cause"));
    }

    @Test
    public void logoffIsRefusedWhileAssetsAreHeldAndSubmitWaitsForACode() {
        String phone = MineTestApp.newPhone();
        MineTestApp.signUp(phone, "abc12345");
        // Flagging the user as holding assets in the server's state is what makes the check below
        // fail.
        server.state().getJSONObject("users").getJSONObject(phone).put("holdingAssets", true);

        // Built directly, the check page runs its check for the newly signed-up user without the
        // explanation page.
        LogoffCheckActivity check = Robolectric.buildActivity(LogoffCheckActivity.class).setup().get();
        TextView verdict = check.findViewById(R.id.tv_logoff_check_check_result);
        await(() -> "您的账号不满足注销条件，无法注销".equals(verdict.getText().toString()));
        assertEquals(View.GONE, check.findViewById(R.id.btn_logoff_check_confirm).getVisibility());
        android.view.ViewGroup items = check.findViewById(R.id.linear_logoff_check_check_item_container);
        // The first item listed is the one about settled assets.
        assertEquals("账户资产已结清", ((TextView) items.getChildAt(0).findViewById(R.id.tv_logoff_check_item_title)).getText().toString());

        LogoffApplyActivity apply = Robolectric.buildActivity(LogoffApplyActivity.class).setup().get();
        CodeView codeView = apply.findViewById(R.id.cv_logoff_apply_sms_code);
        // A code is typed but never sent, so submit is refused with the get-a-code-first toast and
        // the user stays on the server.
        type(((CommonInputView) codeView.findViewById(com.ixlavel.trust.base.R.id.input_code_code)).getEditText(), "123456");
        tap(apply.findViewById(R.id.btn_logoff_apply_submit));
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().getJSONObject("users").containsKey(phone));
    }
}
