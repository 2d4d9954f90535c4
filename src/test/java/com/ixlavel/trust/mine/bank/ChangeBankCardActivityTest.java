/*
 * Checks the change-card screen's checks in the order a user meets them. The branch field will not
 * open until a card number is entered, then a valid one, then a city. Short entries in the phone,
 * expiry and security code fields get an error hint once focus leaves them, and the save button
 * stays disabled. The screen is built directly with a user name and card id instead of through the
 * manager.
 */
package com.ixlavel.trust.mine.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.AccountTestApp;
import com.ixlavel.trust.mine.MineTestApp;
import com.ixlavel.trust.mine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeBankCardActivityTest {

    /** Types into a field and moves on to the next one, as the user leaves it. */
    private static void enter(CommonInputView field, String text, CommonInputView next) {
        // Focus goes into the field before the text is set, so that moving it to next counts as
        // leaving the field.
        field.getEditText().requestFocus();
        field.setTextValue(text);
        next.getEditText().requestFocus();
    }

    @Test
    public void theCardIsCheckedBeforeTheBranchAndPhoneExpiryAndSecurityCodeWhenLeft() throws Exception {
        MineTestApp.HostActivity home = AccountTestApp.start(true);
        ChangeBankCardActivity change = Robolectric.buildActivity(ChangeBankCardActivity.class,
                new Intent(home, ChangeBankCardActivity.class).putExtra("userName", "王小明").putExtra("cardId", "10"))
                .setup().get();
        CommonInputView card = change.findViewById(R.id.input_bank_bankcard);
        CommonInputView phone = change.findViewById(R.id.input_bank_phone);
        CommonInputView period = change.findViewById(R.id.input_change_bank_bank_period);
        CommonInputView securityCode = change.findViewById(R.id.input_change_bank_bank_security_code);

        AccountTestApp.tap(change.findViewById(R.id.input_bank_branch));
        assertEquals("请先输入银行卡号", ShadowToast.getTextOfLatestToast());
        // Fourteen digits are too few, so the branch tap gives the wrong-number toast and the card
        // field gets an error hint.
        card.setTextValue("62220212345678");
        AccountTestApp.tap(change.findViewById(R.id.input_bank_branch));
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        assertEquals("银行卡号有误", AccountTestApp.hint(card));
        // With a full nineteen-digit number, the bank lookup succeeds and the branch check moves
        // on to asking for a city.
        card.setTextValue("6222021234567890128");
        MineTestApp.await(() -> "中国工商银行".equals(AccountTestApp.text(change, R.id.tv_bank_info_name)));
        AccountTestApp.tap(change.findViewById(R.id.input_bank_branch));
        assertEquals("请先选择开户城市", ShadowToast.getTextOfLatestToast());

        // Each entry below is too short; entering the security code moves focus back to phone so
        // that the code field is left too.
        enter(phone, "1391234567", period);
        assertEquals("请输入正确的手机号", AccountTestApp.hint(phone));
        enter(period, "122", securityCode);
        assertEquals("请输入完整的有效期", AccountTestApp.hint(period));
        enter(securityCode, "12", phone);
        assertEquals("请输入完整的安全码", AccountTestApp.hint(securityCode));
        assertFalse(change.findViewById(R.id.btn_sure).isEnabled());
    }
}
