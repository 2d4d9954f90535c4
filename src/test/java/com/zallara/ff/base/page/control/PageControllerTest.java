/*
 * Tests PageController.loadListPage. Each call takes a page number and a PagedList, fills the
 * adapter, and reports the next page and the empty state through callback. The callback stores
 * both in fields and turns load-more on only while there is data. setUp places a PullRefreshLayout
 * in an activity and counts onLoadMore, and pullUp fakes a drag to see whether load-more still
 * fires. The test loads page 1, then page 2 marked as last, then an empty page 1.
 */
package com.zallara.ff.base.page.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshLoadMoreListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PageControllerTest {
    private PullRefreshLayout layout;
    private BaseListAdapter<String> adapter;
    /**
     * Starts at 1, the first page, and is set from onPageChanged, so the test passes back exactly
     * the page PageController says comes next.
     */
    private int nextPage = 1;
    private boolean empty;
    private int loadMores;

    private final PageController.PageCallback callback = new PageController.PageCallback() {
        @Override
        public void onPageChanged(int page) {
            nextPage = page;
        }

        @Override
        public void onEmptyStateChanged(boolean isEmpty) {
            // As BizPullRefreshActivity does: load-more only while there is data.
            empty = isEmpty;
            layout.setEnableLoadMore(!isEmpty);
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PullRefreshLayout(activity);
        layout.setRefreshContent(new View(activity));
        // Only onLoadMore matters here; each call bumps loadMores, which is how pullUp shows
        // whether load-more fired.
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMores++;
            }
        });
        activity.setContentView(layout);
        // The empty convert and the stock one-line layout are enough, since only item count and
        // order are checked.
        adapter = new BaseListAdapter<String>(activity, android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(int position, ViewHolder holder, String item) {
            }
        };
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fakes a finger dragging up from y=900 in ten 60-pixel moves, 10 ms apart, ending at 900 -
     * 60*10 = 300, then lifts it. It idles 500 ms so the layout's animation and any onLoadMore
     * run.
     */
    private void pullUp() {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 900 - 60 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void pagesAppendUntilTheLastStopsLoadMore() {
        // The true flag marks that more pages follow. After page 1 holds "a" and "b",
        // onPageChanged reports 2 and the empty state is false.
        PageController.loadListPage(layout, nextPage, PagedList.makePagedList(Arrays.asList("a", "b"), true), adapter, callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, adapter.getCount());
        assertEquals(2, nextPage);
        assertFalse(empty);

        pullUp();
        // A pull while more pages follow fires onLoadMore once.
        assertEquals(1, loadMores);

        // The last page is appended and marks the end: pulling up loads no more.
        PageController.loadListPage(layout, nextPage, PagedList.makePagedList(Arrays.asList("c"), false), adapter, callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(2)));
        assertEquals(3, nextPage);
        pullUp();
        // The count stays 1, because the last page left load-more unable to fire.
        assertEquals(1, loadMores);

        // A first page with no items clears the list and shows the empty state.
        PageController.loadListPage(layout, 1, PagedList.<String>makePagedList(false), adapter, callback);
        // Checked without idling, so clearing the adapter and reporting the empty state both
        // happen inside loadListPage itself.
        assertEquals(0, adapter.getCount());
        assertTrue(empty);
    }
}
