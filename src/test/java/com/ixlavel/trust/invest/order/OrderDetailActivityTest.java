/*
 * Tests the order detail screen on a reservation made beforehand. reserve() creates a 200
 * reservation of P001, and the screen is opened by a deep link carrying its id. The test checks
 * the reserved state, the two item rows and the bottom bar. It then cancels through the title
 * bar's right action and checks that the state changes and that both the cancel action and the
 * bottom bar go away.
 */
package com.ixlavel.trust.invest.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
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
public class OrderDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        InvestTestApp.start();
        InvestTestApp.login();
    }

    @Test
    public void reservedOrderShowsItsStepsAndCanBeCancelled() throws Exception {
        String id = InvestTestApp.reserve("P001", "200");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                InvestTestApp.route(InvestTestApp.host(), "sxxt://app.zallara.com/invest/detail?reserveId=" + id)).setup().get();
        TextView state = activity.findViewById(R.id.tv_order_detail_order_state);
        // The state text is set once the detail has loaded, so the row and bar checks wait for it.
        InvestTestApp.await(() -> "预约成功，请完成视频认证".equals(state.getText().toString()));
        LinearLayout items = activity.findViewById(R.id.linear_order_detail_item_container);
        assertEquals(2, items.getChildCount());
        View root = activity.getWindow().getDecorView();
        // the amount row and the link to the video record
        assertEquals("200.00万元", InvestTestApp.findText(items, "200.00万元").getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_order_detail_bottom).getVisibility());

        // the title bar's right action
        TextView cancel = InvestTestApp.findText(root, "取消订单");
        // The tap goes to the parent view of the cancel text, not to the text itself.
        InvestTestApp.tap((View) cancel.getParent());
        InvestTestApp.await(() -> "预约已取消".equals(state.getText().toString()));
        assertFalse(cancel.isShown());
        // After cancelling, the bottom bar is GONE rather than just hidden, so it takes no space.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_order_detail_bottom).getVisibility());
    }
}
