/*
 * Tests the real-name form: its field checks, and submitting a saved draft so the account passes.
 * The first test shows two kinds of check. The next button flags the first missing or wrong field,
 * name before ID number. The phone, manager phone, card expiry and security code fields check
 * themselves when focus leaves them. The second test saves a complete draft through
 * RealNameRepository and opens the form, which fills from that draft. It ticks the tax
 * declaration, submits, then checks the server record and the identity page.
 */
package com.ixlavel.trust.mine.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ixlavel.trust.base.view.PreferenceView;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.AccountTestApp;
import com.ixlavel.trust.mine.MineTestApp;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.realname.api.RealNameRepository;
import com.ixlavel.trust.mine.realname.model.RealNameInfo;
import com.renvonia.common.router.Router;
import com.zallara.ff.base.net.NoViewBizCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.build.config.core.DefaultConfig;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {

    /**
     * Focus enters the field, the text is set, then focus moves to next, so the field's focus-lost
     * check runs on the value just set.
     */
    private static void enter(CommonInputView field, String text, CommonInputView next) {
        field.getEditText().requestFocus();
        field.setTextValue(text);
        next.getEditText().requestFocus();
    }

    @Test
    public void nameAndIdAreCheckedInTurnOnNextAndPhonesExpiryAndSecurityCodeWhenLeft() throws Exception {
        AccountTestApp.start(false);
        RealNameActivity form = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        CommonInputView name = form.findViewById(R.id.input_real_name_name);
        CommonInputView id = form.findViewById(R.id.input_real_name_id_card);
        CommonInputView phone = form.findViewById(R.id.input_real_name_phone);
        CommonInputView manager = form.findViewById(R.id.input_real_name_account_manager);
        CommonInputView period = form.findViewById(R.id.input_real_name_bank_period);
        CommonInputView securityCode = form.findViewById(R.id.input_real_name_bank_security_code);

        // With the form empty, next flags the name first and stops there.
        AccountTestApp.tap(form.findViewById(R.id.btn_real_name_next));
        assertEquals("请输入真实姓名", AccountTestApp.hint(name));
        // A single character is refused as a name.
        name.setTextValue("王");
        AccountTestApp.tap(form.findViewById(R.id.btn_real_name_next));
        assertEquals("真实姓名有误", AccountTestApp.hint(name));
        name.setTextValue("王小明");
        // Only once the name passes does next move on to flag the empty ID number.
        AccountTestApp.tap(form.findViewById(R.id.btn_real_name_next));
        assertEquals("请输入身份证号", AccountTestApp.hint(id));

        // Ten digits is refused as the bank's reserved phone.
        enter(phone, "2391234567", manager);
        assertEquals("银行预留手机号有误", AccountTestApp.hint(phone));
        // Six digits fails the manager phone check.
        enter(manager, "139123", period);
        assertEquals("客户经理手机号有误", AccountTestApp.hint(manager));
        // Two characters are an incomplete expiry, where the draft below uses four.
        enter(period, "12", securityCode);
        assertEquals("请输入完整的有效期", AccountTestApp.hint(period));
        // Focus moves back to name only so that securityCode loses focus. One character is an
        // incomplete security code, where the draft uses three.
        enter(securityCode, "1", name);
        assertEquals("请输入完整的安全码", AccountTestApp.hint(securityCode));
    }

    @Test
    public void aDraftWithAllItsFieldsIsSavedThenBoundAndTheUserIsVerifiedWithTheDeclaration() throws Exception {
        MineTestApp.HostActivity home = AccountTestApp.start(false);
        // Fills every field the form asks for. certNo comes from AccountTestApp, and the card
        // image path is built on the configured base URL.
        RealNameInfo draft = JSON.parseObject("{userName:'王小明',certNo:'" + AccountTestApp.CERT_NO + "',naturalIdentity:'在职人员',"
                + "provinceCode:'110000',provinceName:'北京市',cityCode:'110100',cityName:'北京市',areaCode:'110101',areaName:'东城区',"
                + "detailAddress:'东长安街1号',bankCardNo:'6222021234567890128',bankCode:'ICBC',bankName:'中国工商银行',"
                + "cardImg:'" + DefaultConfig.getBaseUrl() + "files/placeholder.png',bindCardProvinceCode:'110000',"
                + "bindCardProvinceName:'北京市',bindCardCityCode:'110100',bindCardCityName:'北京市',subBankCode:'102100000001',"
                + "subBankName:'中国工商银行北京西单支行',reserveCell:'13912345678',customerManagerPhoneNo:'13900002222',"
                + "cardExpire:'1228',cvn2:'123'}", RealNameInfo.class);
        boolean[] saved = {false};
        // Saved before the form opens, so the form has a draft to load.
        new RealNameRepository().saveRealNameInfo(draft, new NoViewBizCallback<RealNameInfo>() {
            @Override
            protected void handleData(RealNameInfo data) {
                saved[0] = true;
            }
        });
        MineTestApp.await(() -> saved[0]);

        RealNameActivity form = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        CommonInputView branch = form.findViewById(R.id.input_real_name_bank_branch);
        // Waiting for the branch name from the draft confirms the form has loaded it before
        // submitting.
        MineTestApp.await(() -> "中国工商银行北京西单支行".equals(branch.getTextValue()));
        // Ticks the tax declaration before next is tapped.
        MineTestApp.touch(form.findViewById(R.id.cb_tax_proof));
        AccountTestApp.tap(form.findViewById(R.id.btn_real_name_next));
        MineTestApp.await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // start() is used here for its state, and the user record is read under the account's
        // phone.
        assertTrue(StandInServer.start().state().getJSONObject("users").getJSONObject(AccountTestApp.phone).getBooleanValue("realPassed"));

        // the identity page shows the identity, and no declaration to make
        Router.execute(home, "sxxt://app.example/realName/info");
        IdentityInfoActivity identity = MineTestApp.next(home, IdentityInfoActivity.class);
        PreferenceView nature = identity.findViewById(R.id.pv_identity_info_natural_identity);
        MineTestApp.await(() -> "在职人员".equals(nature.getInfoTextView().getText().toString()));
        // With the natural identity given in the draft, the page hides the declare row.
        assertEquals(View.GONE, identity.findViewById(R.id.rl_declare).getVisibility());
    }
}
