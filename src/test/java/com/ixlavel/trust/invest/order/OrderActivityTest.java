/*
 * Robolectric tests of the order screen's amount validation, its next button and its protocol
 * checkbox. open() builds the screen for a product code, waits until the product name shows, and
 * stores the amount input, the input's bottom hint and the next button in fields. type() and the
 * assertions then share those fields, so every test calls open() first. Each test uses the product
 * whose amount rule it checks.
 */
package com.ixlavel.trust.invest.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixlavel.trust.base.view.CheckBox;
import com.ixlavel.trust.base.view.input.CommonInputMoneyView;
import com.ixlavel.trust.invest.InvestTestApp;
import com.ixlavel.trust.invest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    private OrderActivity activity;
    private CommonInputMoneyView amount;
    private TextView hint;
    private View next;

    @Before
    public void setUp() throws Exception {
        InvestTestApp.start();
        InvestTestApp.login();
    }

    private void open(String prodCode) throws Exception {
        activity = Robolectric.buildActivity(OrderActivity.class,
                OrderActivity.getIntent(RuntimeEnvironment.getApplication(), prodCode)).setup().get();
        TextView name = activity.findViewById(R.id.tv_order_product_name);
        // The hints below depend on the loaded product, so no amount is typed until its name is
        // shown.
        InvestTestApp.await(() -> name.getText().length() > 0);
        amount = activity.findViewById(R.id.input_order_amount);
        // The hint is part of the money input's own layout, and it is found through the activity
        // by its id.
        hint = activity.findViewById(R.id.tv_common_input_money_bottom_hint);
        next = activity.findViewById(R.id.btn_order_next);
    }

    private void type(String value) {
        // Setting the text triggers the input's listeners, and idle() lets validation finish
        // before the hint and the button are read.
        amount.getEditText().setText(value);
        InvestTestApp.idle();
    }

    @Test
    public void amountBelowTheMinimumIsRefusedAndAValidOneIsReserved() throws Exception {
        open("P001");
        // 50 is below the 100 minimum quoted in the hint, so the next button stays disabled.
        type("50");
        assertEquals("100.00万元起投，输入金额小于起投金额", hint.getText().toString());
        assertFalse(next.isEnabled());

        // 150 meets the minimum, and tapping next reserves and starts the order detail screen with
        // an R-prefixed reserveId, then finishes this screen.
        type("150");
        assertTrue(next.isEnabled());
        InvestTestApp.tap(next);
        InvestTestApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("reserveId").startsWith("R"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapOnTheProtocolBoxIsReportedOnce() throws Exception {
        open("P001");
        CheckBox box = activity.findViewById(R.id.cb_order_protocol);
        List<Boolean> heard = new ArrayList<>();
        box.setOnStateChangeListener(heard::add);
        boolean before = box.getState();
        // A down and an up at the same point make one tap, so the listener must hear exactly one
        // change, to the flipped state.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(List.of(!before), heard);
    }

    @Test
    public void amountRules() throws Exception {
        open("P004");
        // steps of 10万
        type("150.5");
        // 150.5 is not a whole multiple of 10, so the step hint is shown.
        assertEquals("投资金额必须为10.00万元的整数倍", hint.getText().toString());
        assertFalse(next.isEnabled());
        // what would be left must be 0 or at least the minimum
        type("2950");
        // With 3000 left (see below), 2950 would leave 50, which is neither 0 nor at least 100, so
        // the amount is refused.
        assertEquals("投资后剩余金额必须大于等于100.00万元或等于0元", hint.getText().toString());
        assertFalse(next.isEnabled());
        // more than is left: the input is cut to what is left, all of which can be reserved
        type("3100");
        // 3100 is more than the 3000 left, so the text is cut to 3000. That leaves exactly 0,
        // which is allowed.
        assertEquals("3000", amount.getTextValue());
        assertTrue(next.isEnabled());
    }

    @Test
    public void amountMustExceedWhatWasPaidIn() throws Exception {
        open("P006");
        type("200");
        // P006 already has 200 paid in and the amount must be strictly greater, so 200 itself
        // fails.
        assertEquals("投资金额需大于已打款金额200.00万元", hint.getText().toString());
        assertFalse(next.isEnabled());
    }
}
