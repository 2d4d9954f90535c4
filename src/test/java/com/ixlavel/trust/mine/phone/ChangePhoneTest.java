/*
 * Walks the change-phone flow, started by routing to phone/change from a host activity, and reads
 * the server's state back to check the outcome. A user who has not passed real-name checks goes
 * through three screens, each started by the one before. They confirm a code sent to the old
 * phone, enter a new number, then confirm a code sent to that number. A real-named user is sent to
 * the face check instead. The last test checks that a new number is refused when it is malformed
 * or already registered.
 */
package com.ixlavel.trust.mine.phone;

import static com.ixlavel.trust.mine.MineTestApp.await;
import static com.ixlavel.trust.mine.MineTestApp.next;
import static com.ixlavel.trust.mine.MineTestApp.returnResult;
import static com.ixlavel.trust.mine.MineTestApp.smsCode;
import static com.ixlavel.trust.mine.MineTestApp.tap;
import static com.ixlavel.trust.mine.MineTestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.ixlavel.trust.base.face.FaceCheckGuideActivity;
import com.ixlavel.trust.base.view.CodeView;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.MineTestApp;
import com.ixlavel.trust.mine.R;
import com.renvonia.common.router.Router;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {

    /**
     * Read after the flow to see which user record the new number now keys.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = MineTestApp.boot();
    }

    /**
     * The code field is a CommonInputView nested in the CodeView, and typing into its EditText is
     * how each screen takes its code.
     */
    private static void enterCode(Activity screen, int codeViewId, String code) {
        CodeView codeView = screen.findViewById(codeViewId);
        type(((CommonInputView) codeView.findViewById(com.ixlavel.trust.base.R.id.input_code_code)).getEditText(), code);
    }

    @Test
    public void userWithoutRealNameChangesPhoneThroughOldAndNewPhoneCodes() {
        String oldPhone = MineTestApp.newPhone();
        String newPhone = MineTestApp.newPhone();
        MineTestApp.signUp(oldPhone, "abc12345");
        MineTestApp.HostActivity host = Robolectric.buildActivity(MineTestApp.HostActivity.class).setup().get();
        // Starts at 0, the value of RESULT_CANCELED, so the final check passes only once RESULT_OK
        // arrives.
        final int[] result = {0};
        // The callback receives the result that the first screen of the flow returns to the host.
        Router.execute(host, RouteUrls.buildUrl("phone/change"), new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                result[0] = resultCode;
            }
        });

        // Not real-named: the code goes to the old phone and its screen opens.
        VerifyOldPhoneActivity verifyOld = next(host, VerifyOldPhoneActivity.class);
        enterCode(verifyOld, R.id.view_verify_old_phone_code, smsCode(oldPhone));
        tap(verifyOld.findViewById(R.id.btn_verify_old_phone_confirm));

        InputNewPhoneActivity inputNew = next(verifyOld, InputNewPhoneActivity.class);
        CommonInputView phoneInput = inputNew.findViewById(R.id.input_input_new_phone_new_phone);
        type(phoneInput.getEditText(), newPhone);
        tap(inputNew.findViewById(R.id.btn_input_new_phone_next));

        ChangePhoneActivity change = next(inputNew, ChangePhoneActivity.class);
        // This second code is the one for the new phone.
        enterCode(change, R.id.view_change_phone_code, smsCode(newPhone));
        tap(change.findViewById(R.id.btn_change_phone_confirm));
        await(change::isFinishing);
        assertEquals("更换手机号成功", ShadowToast.getTextOfLatestToast());

        // Results are passed back innermost first: change to input, input to the old-phone screen,
        // then that screen to the host, whose callback records the code.
        returnResult(inputNew, change);
        returnResult(verifyOld, inputNew);
        returnResult(host, verifyOld);
        assertEquals(Activity.RESULT_OK, result[0]);
        // The user is now found under the new number, and its phoneNo field matches it.
        assertTrue(server.state().getJSONObject("users").getJSONObject(newPhone) != null);
        assertEquals(newPhone, server.state().getJSONObject("users").getJSONObject(newPhone).getString("phoneNo"));
    }

    @Test
    public void realNamedUserChecksTheFaceForTheChange() {
        String phone = MineTestApp.newPhone();
        MineTestApp.signUp(phone, "abc12345");
        // Passing real name is what turns the first step from the old-phone code into the face
        // check.
        MineTestApp.passRealName(phone);
        MineTestApp.HostActivity host = Robolectric.buildActivity(MineTestApp.HostActivity.class).setup().get();
        Router.execute(host, RouteUrls.buildUrl("phone/change"), new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
            }
        });
        FaceCheckGuideActivity face = next(host, FaceCheckGuideActivity.class);
        // The face check learns which action it guards from the actionType extra.
        assertEquals("CHANGE_MOBILE", face.getIntent().getStringExtra("actionType"));
    }

    @Test
    public void newPhoneMustBeAMobileNumberThatNoOtherUserHas() {
        String taken = MineTestApp.newPhone();
        MineTestApp.signUp(taken, "abc12345");
        String phone = MineTestApp.newPhone();
        MineTestApp.signUp(phone, "abc12345");
        MineTestApp.HostActivity host = Robolectric.buildActivity(MineTestApp.HostActivity.class).setup().get();
        Router.execute(host, RouteUrls.buildUrl("phone/change"), new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
            }
        });
        VerifyOldPhoneActivity verifyOld = next(host, VerifyOldPhoneActivity.class);
        enterCode(verifyOld, R.id.view_verify_old_phone_code, smsCode(phone));
        tap(verifyOld.findViewById(R.id.btn_verify_old_phone_confirm));
        InputNewPhoneActivity inputNew = next(verifyOld, InputNewPhoneActivity.class);
        CommonInputView phoneInput = inputNew.findViewById(R.id.input_input_new_phone_new_phone);

        // Seven digits is not a mobile number. The refusal appears as the input's hint, not as a
        // toast.
        type(phoneInput.getEditText(), "2380000");
        tap(inputNew.findViewById(R.id.btn_input_new_phone_next));
        assertEquals("手机号有误", String.valueOf(((TextInputLayout) phoneInput.findViewById(
                com.ixlavel.trust.base.R.id.layout_text_input)).getHint()));

        // A well-formed number held by another user passes the local check but is refused by the
        // server with a toast.
        type(phoneInput.getEditText(), taken);
        MineTestApp.later();
        tap(inputNew.findViewById(R.id.btn_input_new_phone_next));
        // Awaited because the refusal comes after the tap's request. No next screen is started for
        // a taken number.
        await(() -> "该手机号已注册".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, org.robolectric.Shadows.shadowOf(inputNew).peekNextStartedActivity());
    }
}
