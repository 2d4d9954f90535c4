/*
 * Tests the pay funds screen for a fresh 100 reservation of P001. The bank info block fills to
 * three rows showing the collection account's title and account number. With no voucher uploaded
 * yet, the voucher grid holds only the add tile, and tapping it starts the upload screen with the
 * same reserve id.
 */
package com.ixlavel.trust.invest.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavel.trust.invest.InvestTestApp;
import com.ixlavel.trust.invest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayFundsActivityTest {

    @Before
    public void setUp() throws Exception {
        InvestTestApp.start();
        InvestTestApp.login();
    }

    @Test
    public void showsTheAccountToPayIntoAndOffersToAddVouchers() throws Exception {
        String id = InvestTestApp.reserve("P001", "100");
        PayFundsActivity activity = Robolectric.buildActivity(PayFundsActivity.class,
                InvestTestApp.route(InvestTestApp.host(), "sxxt://app.example/invest/pay?reserveId=" + id)).setup().get();
        LinearLayout bank = activity.findViewById(R.id.linear_pay_funds_bank_info);
        // The three rows appear only after the account info has loaded, so the title and number
        // checks come after this wait.
        InvestTestApp.await(() -> bank.getChildCount() == 3);
        TextView title = activity.findViewById(R.id.tv_pay_funds_title);
        assertEquals("募集账户", title.getText().toString());
        // findText gives a non-null view only when some row shows that account number.
        assertTrue(InvestTestApp.findText(bank, "6222000011112222") != null);

        // no voucher yet: the grid holds the add tile, which opens the upload page
        GridView vouchers = activity.findViewById(R.id.gv_pay_funds_payment_vouchers);
        assertEquals(1, vouchers.getAdapter().getCount());
        // A GridView creates its child views only during layout, so it is measured and laid out at
        // 1080 by 400 before getChildAt(0) can return the tile.
        vouchers.measure(0, 0);
        vouchers.layout(0, 0, 1080, 400);
        InvestTestApp.tap(vouchers.getChildAt(0).findViewById(R.id.iv_payment_voucher_item_voucher));
        InvestTestApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(UploadPaymentVoucherActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(id, upload.getStringExtra("reserveId"));
    }
}
