/*
 * Drives an auto-advancing banner carousel. bindData hands the item list and a start index to
 * BannerView, and autoScrollTask steps one page every five seconds while there is more than one
 * item. Page changes reported by BannerView update currentIndex through pageListener, so the timer
 * continues from the page the user reached. onStop pauses the loop and onStart restarts it.
 */
package com.ixlavel.trust.home.template.banner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.model.TemplateItem;
import com.ixlavel.trust.home.template.template.banner.view.BannerView;
import com.ixlavel.trust.home.template.template.banner.view.SlidingBannerListener;
import com.zallara.ff.base.template.ContentTemplate;

import java.util.List;

public class BannerTemplate extends ContentTemplate<List<TemplateItem>> {

    private BannerView bannerView;

    private int currentIndex;

    private List<TemplateItem> items;

    // 是否暂停自动滚动
    private boolean autoScrolling;

    private final SlidingBannerListener pageListener = new SlidingBannerListener() {
        @Override
        public void onBannerClick(View view, Bundle data) {
            dispatchEvent(data);
        }

        @Override
        public void onPageSelected(int index) {
            currentIndex = index;
        }
    };

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // When paused by onStop, or once needsRefresh() is true, the task returns without
            // reposting; this ends the loop until onStart or bindData posts it again.
            if (autoScrolling || needsRefresh()) {
                return;
            }

            // While the user is dragging, the index is not advanced, but the task still
            // reschedules itself.
            if (!bannerView.isUserScrolling()) {
                currentIndex ++;
                bannerView.setCurrentItem(currentIndex);
            }
            // Removing before posting leaves at most one pending copy of the task, even if onStart
            // or bindData had queued another.
            bannerView.removeCallbacks(this);
            bannerView.postDelayed(this, 5000L);
        }
    };

    private void setCornerRadius(float radius) {
        bannerView.setRadius(radius);
    }

    public void resetLayout() {
        // 去掉左右边距和圆角
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        // Margins are cleared only when the banner sits in a FrameLayout; the corner radius is set
        // to zero in every case.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            params.leftMargin = 0;
            params.rightMargin = 0;
        }

        setCornerRadius(0F);
    }

    @Override
    protected void bindData(Context context, List<TemplateItem> data) {
        bannerView.removeCallbacks(autoScrollTask);
        if (data == null || data.isEmpty()) {
            bannerView.setVisibility(View.GONE);
            return;
        }

        autoScrolling = false;
        items = data;
        int itemCount = items.size();
        // Only a fresh index of 0 is moved, to a multiple of the item count (3 items give 300). A
        // single item keeps 0, and a rebind keeps the page already reached.
        if (currentIndex == 0 && itemCount != 1) {
            currentIndex = 100 * itemCount;
        }

        bannerView.setOnSlidingBannerListener(pageListener);
        bannerView.setItems(items, currentIndex);

        if (itemCount > 1) {
            bannerView.postDelayed(autoScrollTask, 5000L);
        }
        bannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 单个的时候，不需要设置自动滚动
        if (items != null && items.size() > 1 && !needsRefresh() && bannerView != null) {
            autoScrolling = false;
            bannerView.postDelayed(autoScrollTask, 5000L);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        autoScrolling = true;
    }

    @Override
    protected void bindView(View root) {
        bannerView = root.findViewById(R.id.bv_banner_banner);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_banner;
    }
}
