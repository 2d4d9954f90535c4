/*
 * Checks the product list screen's paging and what a tap on a row opens. The list is opened from
 * routed product/list links. One test pulls the list up to load the second page, then checks that
 * a second pull at the last page adds nothing. The other test taps an open product and expects the
 * open-trust detail screen.
 */
package com.ixlavel.trust.invest.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.ixlavel.trust.base.view.product.info.ProductInfo;
import com.ixlavel.trust.invest.InvestTestApp;
import com.ixlavel.trust.invest.R;
import com.syvilor.common.pullrefresh.PullRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    @Before
    public void setUp() throws Exception {
        InvestTestApp.start();
    }

    /**
     * Fakes a finger dragging up from y 600 to y 200 in ten 40-pixel moves, about 120 ms in all,
     * which the layout takes as a pull to load more.
     */
    private static void pullUp(PullRefreshLayout layout) {
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 600, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 100, 600 - 40 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    @Test
    public void listLoadsItsSecondPageWhenPulledUpAndStopsAtTheLast() throws Exception {
        Intent intent = InvestTestApp.route(InvestTestApp.host(), "sxxt://app.example/product/list?status=&title=全部产品");
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_product_list_products);
        // the header row is the list's first item
        InvestTestApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        pullUp(activity.findViewById(R.id.pull_refresh_view));
        // The second page adds three products, so the count goes from 4 to 7 and position 6 holds
        // the last product loaded.
        InvestTestApp.await(() -> list.getAdapter().getCount() == 7);
        assertEquals("稳进6号集合资金信托", ((ProductInfo) list.getItemAtPosition(6)).productName);
        // the last page: pulling up loads nothing more
        pullUp(activity.findViewById(R.id.pull_refresh_view));
        // With no load expected there is nothing to await, so the test sleeps to let any request
        // return, then idles the looper to apply it before counting.
        Thread.sleep(500);
        InvestTestApp.idle();
        assertEquals(7, list.getAdapter().getCount());
    }

    @Test
    public void anOpenProductTappedInTheListOpensTheOpenTrustDetail() throws Exception {
        Intent intent = InvestTestApp.route(InvestTestApp.host(), "sxxt://app.example/product/list?status=OPEN&title=开放式产品");
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_product_list_products);
        // Two children are the header row and the one open product, so child 1 is the product row
        // to tap.
        InvestTestApp.await(() -> list.getChildCount() == 2);
        InvestTestApp.tap(list.getChildAt(1).findViewById(R.id.layout_product_root));
        assertEquals(OpenTrustDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
