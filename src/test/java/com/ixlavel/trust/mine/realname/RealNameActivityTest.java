package com.ixlavel.trust.mine.realname;

import static org.junit.Assert.assertEquals;

import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.AccountTestApp;
import com.ixlavel.trust.mine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {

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

        AccountTestApp.tap(form.findViewById(R.id.btn_real_name_next));
        assertEquals("请输入真实姓名", AccountTestApp.hint(name));
        name.setTextValue("王");
        AccountTestApp.tap(form.findViewById(R.id.btn_real_name_next));
        assertEquals("真实姓名有误", AccountTestApp.hint(name));
        name.setTextValue("王小明");
        AccountTestApp.tap(form.findViewById(R.id.btn_real_name_next));
        assertEquals("请输入身份证号", AccountTestApp.hint(id));

        enter(phone, "2391234567", manager);
        assertEquals("银行预留手机号有误", AccountTestApp.hint(phone));
        enter(manager, "139123", period);
        assertEquals("客户经理手机号有误", AccountTestApp.hint(manager));
        enter(period, "12", securityCode);
        assertEquals("请输入完整的有效期", AccountTestApp.hint(period));
        enter(securityCode, "1", name);
        assertEquals("请输入完整的安全码", AccountTestApp.hint(securityCode));
    }
}
