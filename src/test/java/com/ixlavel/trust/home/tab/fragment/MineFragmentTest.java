/*
 * Opens the mine tab for a logged-in user and checks that amounts stay masked until the eye toggle
 * is touched. It then places a reservation of 150 through InvestTestApp.reserve and switches tabs
 * so the page reloads. After that it checks that the trust and total amounts each rose by
 * 1,500,000 and that the second reservation count rose by one, and that the eye masks the amounts
 * again.
 */
package com.ixlavel.trust.home.tab.fragment;

import static com.ixlavel.trust.home.HomeStart.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixlavel.trust.home.HomeStart;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.tab.TabActivity;
import com.ixlavel.trust.home.tab.api.model.MyPageData;
import com.ixlavel.trust.invest.InvestTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private static void touch(View view) {
        // A touch down and up at (1, 1) goes through the view's touch dispatch instead of calling
        // performClick directly.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static double amount(TextView view) {
        // Drops the thousands separators before parsing, so "1,500,000.00" becomes 1500000.0.
        return Double.parseDouble(view.getText().toString().replace(",", ""));
    }

    /** The count on the reservation grid's second item, 待上传. */
    private static int awaitingUpload(GridView reservations) {
        // Reads the count from the adapter's data item instead of from the text shown on screen.
        return ((MyPageData.ReservationItem) reservations.getAdapter().getItem(1)).count;
    }

    @Test
    public void theMineTabShowsTheAssetsBehindTheEyeAndTheReservationsWhichAnOrderRaises() throws Exception {
        HomeStart.login(HomeStart.start());
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        HomeStart.tapTab(tabs, 3);
        TextView total = tabs.findViewById(R.id.tv_mine_total_assets);
        TextView trust = tabs.findViewById(R.id.tv_mine_child_assets_left_value);
        GridView reservations = tabs.findViewById(R.id.gv_mine_my_reservation_items);
        await(() -> reservations.getAdapter().getCount() == 3
                && tabs.findViewById(R.id.layout_mine_child_assets).getVisibility() == View.VISIBLE);
        // Both amounts are masked before the eye is touched.
        assertEquals("****", total.getText().toString());
        assertEquals("****", trust.getText().toString());

        touch(tabs.findViewById(R.id.cb_mine_eye));
        double totalBefore = amount(total);
        double trustBefore = amount(trust);
        int uploadsBefore = awaitingUpload(reservations);
        // The amount is in units of ten thousand yuan, so 150 becomes 150 × 10000 = 1,500,000 on
        // the amounts below.
        InvestTestApp.reserve("P001", "150");
        // Switching away and back makes the tab load its data again, now including the order.
        HomeStart.tapTab(tabs, 0);
        HomeStart.tapTab(tabs, 3);
        await(() -> amount(trust) == trustBefore + 1500000);
        // A delta of 0 requires the total to rise by exactly the reserved amount.
        assertEquals(totalBefore + 1500000, amount(total), 0);
        assertEquals(uploadsBefore + 1, awaitingUpload(reservations));
        touch(tabs.findViewById(R.id.cb_mine_eye));
        assertEquals("****", total.getText().toString());
    }
}
