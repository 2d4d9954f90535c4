/*
 * Checks BizActivity's shared page frame on two screens. The first is a real screen,
 * ProductOpenAccountActivity, which shows the title bar, puts its layout inside the common body,
 * shows and hides a loading overlay, passes a view-state error to a toast and finishes with a
 * result. The second is a minimal RetryActivity, whose error page retry reloads data. Each
 * view-state call is followed by idle(), because the frame applies it on the main looper. isInside
 * and findText walk the view tree to find views that have no known id.
 */
package com.zallara.ff.base.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.product.ProductOpenAccountActivity;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.toolbar.InToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BizActivityTest {

    /**
     * Counts reloadData calls, so the retry test can see that the click reached the view model.
     */
    public static class CountingViewModel extends BizViewModel {
        int reloads;

        @Override
        protected void reloadData() {
            reloads++;
        }
    }

    /**
     * Returns layout 0 and binds nothing, so only the common frame's own views are present.
     */
    public static class RetryActivity extends BizActivity<CountingViewModel> {
        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void bindView(View contentView) {
        }

        @Override
        public void afterViewBind(View contentView, android.os.Bundle bundle) {
        }

        @Override
        public void onViewModelObserver() {
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenShowsTitleLayoutLoadingAndFinishesWithResult() {
        ProductOpenAccountActivity activity = Robolectric.buildActivity(ProductOpenAccountActivity.class).setup().get();

        InToolBar titleBar = activity.findViewById(com.zallara.ff.base.R.id.activity_common_titlebar);
        assertEquals("开户", titleBar.getTitleView().getText().toString());
        View goButton = activity.findViewById(R.id.btn_product_open_account_go);
        assertNotNull(goButton);
        // The go button must sit under the frame's body layout, which shows the screen's layout
        // was placed into the shared frame.
        assertTrue(isInside(goButton, activity.findViewById(com.zallara.ff.base.R.id.activity_common_body_layout)));

        // Loading: the view state's loading shows an overlay over the page, hiding it removes it.
        activity.getViewState().showState(ViewState.of(true, ViewState.MODE_LOADING));
        idle();
        // The overlay is looked up by id only after showState, then its visibility is checked
        // before and after hideLoading.
        View overlay = activity.findViewById(com.zallara.ff.base.R.id.loading_view_id);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        activity.getViewState().hideLoading();
        idle();
        assertEquals(View.GONE, overlay.getVisibility());

        // A toast request from the view state reaches the system toast.
        activity.getViewState().postError(1, "已提交");
        idle();
        // postError's message, "已提交", is what the latest system toast shows.
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());

        // Cancel posts RESULT_CANCELED, and the page finishes with it.
        activity.findViewById(R.id.btn_product_open_account_cancel).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void errorPageRetryReloadsData() {
        RetryActivity activity = Robolectric.buildActivity(RetryActivity.class).setup().get();

        // After showPage(), the float layout holds a shown view labelled "重新加载", found by text
        // because it has no known id.
        activity.getViewState().showPage();
        idle();
        View retry = findText(activity.findViewById(com.zallara.ff.base.R.id.activity_common_float_layout), "重新加载");
        assertNotNull(retry);
        assertTrue(retry.isShown());

        // One click calls reloadData exactly once and hides the retry view at once, with no idling
        // in between.
        retry.performClick();
        assertEquals(1, activity.getViewModel().reloads);
        assertTrue(!retry.isShown());
    }

    /**
     * Walks up from view through its parents and returns true on reaching parent. It returns false
     * at the first parent that is not a View, which is where the hierarchy ends.
     */
    private static boolean isInside(View view, View parent) {
        for (View v = view; v != null; v = (View) v.getParent()) {
            if (v == parent) {
                return true;
            }
            if (!(v.getParent() instanceof View)) {
                return false;
            }
        }
        return false;
    }

    /**
     * Depth-first search in pre-order that returns the first TextView whose text equals text, or
     * null. contentEquals compares against any CharSequence, so styled text matches as well.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
