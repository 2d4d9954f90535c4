/*
 * Drives PullRefreshLayout with synthetic touch gestures and checks its refresh states. setUp
 * hosts the layout in a Robolectric activity, with a plain View as content and a listener that
 * counts refreshes, then idles the main looper. Child 0 is the header and child 1 the content. A
 * pull of three header heights starts a refresh that holds the content one header height down
 * until finishRefresh, after which the layout passes through RefreshFinish back to None. A pull of
 * one header height springs back without refreshing.
 */
package com.syvilor.common.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixlavel.trust.base.view.pullrefresh.GlobalRefreshHeader;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.constant.RefreshState;
import com.syvilor.common.pullrefresh.listener.OnRefreshListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshLayoutTest {
    private PullRefreshLayout layout;
    private int refreshes;

    @Before
    public void setUp() {
        // The app's start makes GlobalRefreshHeader every layout's header.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PullRefreshLayout(activity);
        layout.setRefreshContent(new View(activity));
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshes++;
            }
        });
        activity.setContentView(layout);
        // Idles after setContentView so the layout is laid out and the header has the measured
        // height the tests read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One gesture: down at y 100, ten moves each a tenth further, 10 ms apart, then up at 100 plus
     * distance after 120 ms. For a distance of 300, the moves go to 130, 160 and so on up to 400.
     */
    private void pull(float distance) {
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + distance * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
    }

    private String headerText() {
        return findText((ViewGroup) layout.getChildAt(0)).getText().toString();
    }

    /**
     * Depth-first search that returns the first TextView found; a nested group is entered only
     * when it holds one, otherwise the search moves on to later siblings, and null means none
     * exists.
     */
    private static TextView findText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup && findText((ViewGroup) child) != null) {
                return findText((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void pullPastHeaderRefreshesUntilFinished() {
        int headerHeight = layout.getChildAt(0).getMeasuredHeight();
        // Three header heights is the distance these tests use to start a refresh; the short-pull
        // test shows one header height is not enough.
        pull(headerHeight * 3);

        assertEquals(1, refreshes);
        assertEquals(RefreshState.Refreshing, layout.getState());
        assertEquals(GlobalRefreshHeader.refreshingText, headerText());
        // While refreshing, the content stays pushed down by the header's height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(headerHeight, layout.getChildAt(1).getTop());

        layout.finishRefresh();
        assertEquals(RefreshState.RefreshFinish, layout.getState());
        // One second covers the finish display and the return animation, after which the content
        // is back at the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RefreshState.None, layout.getState());
        assertEquals(0, layout.getChildAt(1).getTop());
    }

    @Test
    public void shortPullSpringsBackWithoutRefresh() {
        int headerHeight = layout.getChildAt(0).getMeasuredHeight();
        pull(headerHeight);

        assertEquals(0, refreshes);
        assertEquals(RefreshState.None, layout.getState());
        // finishRefresh without a running refresh changes nothing
        layout.finishRefresh();
        assertEquals(RefreshState.None, layout.getState());
    }
}
