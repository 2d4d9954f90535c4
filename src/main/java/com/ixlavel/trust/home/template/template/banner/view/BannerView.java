/*
 * Shows a looping image banner as a ViewPager with a row of indicator dots overlaid at the bottom
 * centre. setItems copies new items into the list shared with BannerPagerAdapter, rebuilds the
 * dots, reattaches the adapter and jumps to the given position. Page changes then update
 * currentIndex, repaint the dots using the position modulo the item count, and notify the
 * SlidingBannerListener. The view's height is always forced to the screen width times heightScale.
 */
package com.ixlavel.trust.home.template.template.banner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixlavel.trust.base.view.layout.CircleFrameLayout;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.model.TemplateItem;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends CircleFrameLayout {
    private ViewPager viewPager;
    private BannerPagerAdapter adapter;
    private List<TemplateItem> items;

    private LinearLayout dotsLayout;
    private ImageView[] dots;

    private int currentIndex;

    private SlidingBannerListener listener;

    /**
     * Ratio of height to screen width; 0.43 unless the bv_hwScale attribute overrides it.
     */
    private float heightScale;
    /**
     * True while the pager reports a non-zero scroll offset, and cleared on every scroll-state
     * change.
     */
    private boolean userScrolling = false;

    public BannerView(Context context) {
        super(context);
        initView(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void createDots(LinearLayout layout) {
        int dotNum = items.size();
        dots = new ImageView[dotNum];
        layout.removeAllViews();
        for (int i = 0; i < dotNum; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every dot except the last gets a 5 dp right margin, so the gaps fall only between
            // dots.
            if (i != dotNum - 1) {
                lp.rightMargin = DimenUtil.dp2px(5f);
            }
            lp.bottomMargin = DimenUtil.dp2px(10f);
            imageView.setLayoutParams(lp);
            dots[i] = imageView;
            layout.addView(dots[i]);
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        heightScale = 0.43f; // 默认宽高比
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
            heightScale = a.getFloat(R.styleable.BannerView_bv_hwScale, heightScale);
            a.recycle();
        }

        viewPager = new ViewPager(context, attrs);
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Both the fractional and the pixel offset must be non-zero to count as scrolling,
                // so a settled page does not set the flag.
                if (arg1 != 0 && arg2 != 0) {
                    userScrolling = true;
                }
            }

            @Override
            public void onPageSelected(int page) {
                currentIndex = page;
                // Pager positions run up to Integer.MAX_VALUE, so the modulo turns them into dot
                // indexes; with 4 items, page 9 lights dot 1.
                setDots(page % items.size());
                if (listener != null) {
                    listener.onPageSelected(page);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                userScrolling = false;
            }
        };

        viewPager.addOnPageChangeListener(onPageChangeListener);

        items = new ArrayList<>();
        // The adapter keeps this same list object, which is why setItems clears and refills it
        // instead of replacing it.
        adapter = new BannerPagerAdapter(getContext(), items);
        adapter.setOnItemClickListener(new BannerPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pageIndex) {
                if (listener != null) {
                    // The index comes from the tag the adapter set, and the item's link is passed
                    // under the PARAMETER_TEMPLATE_LINK key.
                    int index = (Integer) v.getTag(R.id.tag);
                    String link = items.get(index).link;
                    Bundle extra = new Bundle();
                    extra.putString("PARAMETER_TEMPLATE_LINK", link);
                    listener.onBannerClick(v, extra);
                }
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(viewPager, lp);

        dotsLayout = new LinearLayout(context);
        lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = DimenUtil.dp2px(10f);
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(dotsLayout, lp);
    }

    private void refreshDots() {
        // A single item gets no dots at all. The dot views are rebuilt from scratch on every
        // refresh.
        if (items.size() > 1) {
            dotsLayout.setVisibility(VISIBLE);
            createDots(dotsLayout);
        } else {
            dotsLayout.setVisibility(GONE);
        }
    }

    private void setDots(int currentIndex) {
        // The item count is checked first, so dots is not read when refreshDots never built it.
        // Out-of-range indexes leave the dots unchanged.
        if (items.size() > 1 && (currentIndex >= 0 && currentIndex <= dots.length - 1)) {
            for (int i = 0; i < dots.length; i++) {
                dots[i].setImageResource(R.drawable.background_banner_indicator_normal);
            }
            dots[currentIndex].setImageResource(R.drawable.background_banner_indicator_focused);
        }
    }

    public boolean isUserScrolling() {
        return userScrolling;
    }

    public void setItems(List<TemplateItem> items, int position) {
        // Null or empty input is ignored, and the banner keeps showing its previous items.
        if (items == null || items.size() == 0) {
            return;
        }

        this.items.clear();
        this.items.addAll(items);
        this.currentIndex = position;
        refreshDots();

        // Setting the adapter again makes the pager rebuild its pages from the refilled list
        // before it moves to the start position without animation.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex, false);
        setDots(currentIndex % this.items.size());
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec from the parent is ignored; for example, a 1080 px wide screen with
        // scale 0.43 gives an exact height of 464 px.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (ScreenUtils.getScreenWidth(getContext()) * heightScale), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCurrentItem(final int item) {
        viewPager.setCurrentItem(item);
    }

    public void setOnSlidingBannerListener(final SlidingBannerListener listener) {
        this.listener = listener;
    }
}
