/*
 * Drives the open-trust detail screen for product P005. The profit-rate chart first loads one
 * month of points, and a range tab reloads it with more. A touch then highlights a point and the
 * chart draws, and the last kind tab swaps the rate layout for the open-day table. The screen
 * fetches its data asynchronously, so each step waits on the chart's entry count or its views
 * rather than asserting at once.
 */
package com.ixlavel.trust.invest.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixlavel.trust.invest.InvestTestApp;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.product.view.impl.profit.chart.Chart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenTrustDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        InvestTestApp.start();
    }

    /**
     * Counts the entries of the first data set and returns 0 while the chart has no data, so await
     * can poll it before the load finishes.
     */
    private static int points(Chart chart) {
        return chart.getData() == null ? 0 : chart.getData().getDataSetByIndex(0).getEntryCount();
    }

    @Test
    public void rangeTabReloadsTheChartAndOpenDayTabShowsTheTable() throws Exception {
        OpenTrustDetailActivity activity = Robolectric.buildActivity(OpenTrustDetailActivity.class,
                InvestTestApp.route(InvestTestApp.host(), "sxxt://app.example/product/detail?prodCode=P005&openProduct=true")).setup().get();
        InvestTestApp.await(() -> activity.findViewById(R.id.view_open_trust_profit_rate_chart) != null);
        Chart chart = activity.findViewById(R.id.view_open_trust_profit_rate_chart);
        // one month: four points
        InvestTestApp.await(() -> points(chart) == 4);
        // The x-axis formatter turns an entry index into a month-day label; for this month's data,
        // index 2 shows as 01-08.
        assertEquals("01-08", chart.getXAxis().getValueFormatter().getFormattedValue(2f));

        ViewGroup ranges = activity.findViewById(R.id.tab_open_trust_profit_rate_bottom);
        // The third tab of the bottom range row reloads the chart, which then holds 8 points
        // instead of 4.
        InvestTestApp.tap(ranges.getChildAt(2));
        InvestTestApp.await(() -> points(chart) == 8);
        // a touch highlights a point, drawn with its markers
        chart.layout(0, 0, 720, 480);
        long time = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 360, 240, 0));
        assertTrue(chart.valuesToHighlight());
        // Drawing into an off-screen bitmap runs the highlighted draw path, markers included, with
        // no display.
        chart.draw(new Canvas(Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888)));

        ViewGroup kinds = activity.findViewById(R.id.tab_open_trust_profit_rate_top);
        // The last tab of the top row selects the open-day view.
        InvestTestApp.tap(kinds.getChildAt(kinds.getChildCount() - 1));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_open_trust_profit_rate_rate).getVisibility());
        ViewGroup openDays = activity.findViewById(R.id.layout_open_trust_profit_rate_open_day);
        // a header row and the two open days
        assertEquals(3, openDays.getChildCount());
        // isShown also requires every ancestor to be visible, so it checks that the table is
        // really on screen and not just marked visible.
        assertTrue(openDays.isShown());
    }
}
