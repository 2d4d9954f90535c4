/*
 * Checks that tapping the second payment voucher on the pay page opens the larger-image screen at
 * that voucher, and that paging the viewer updates its position title. Each test starts the test
 * app and signs in. It then reserves a product and uploads two vouchers, so the pay page has
 * exactly two grid items.
 */
package com.ixlavel.trust.invest.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixlavel.trust.invest.InvestTestApp;
import com.ixlavel.trust.invest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewLargerImageActivityTest {

    @Before
    public void setUp() throws Exception {
        InvestTestApp.start();
        InvestTestApp.login();
    }

    @Test
    public void aVoucherOfThePayPageOpensLargeAndPagesThroughTheOthers() throws Exception {
        String id = InvestTestApp.reserve("P001", "100");
        InvestTestApp.uploadVouchers(id, "a.png", "b.png");
        PayFundsActivity pay = Robolectric.buildActivity(PayFundsActivity.class,
                InvestTestApp.route(InvestTestApp.host(), "sxxt://app.example/invest/pay?reserveId=" + id)).setup().get();
        GridView vouchers = pay.findViewById(R.id.gv_pay_funds_payment_vouchers);
        // The voucher list loads asynchronously, so the test waits for exactly two items; this
        // ties the tap below to the two uploaded vouchers.
        InvestTestApp.await(() -> vouchers.getAdapter() != null && vouchers.getAdapter().getCount() == 2);
        // The grid needs a measure and layout pass before it has child views to tap.
        vouchers.measure(0, 0);
        vouchers.layout(0, 0, 1080, 400);
        InvestTestApp.tap(vouchers.getChildAt(1).findViewById(R.id.iv_payment_voucher_item_voucher));

        // The viewer is built from the intent the pay page started, so it opens exactly as the tap
        // asked for it.
        ViewLargerImageActivity large = Robolectric.buildActivity(ViewLargerImageActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        TextView title = large.findViewById(R.id.tv_view_larger_image_title);
        // The title reads position/count, counting from one. The second voucher of two gives 2/2,
        // and paging to item 0 gives 1/2.
        assertEquals("2/2", title.getText().toString());
        ((ViewPager) large.findViewById(R.id.vp_view_larger_image_images)).setCurrentItem(0);
        assertEquals("1/2", title.getText().toString());
    }
}
