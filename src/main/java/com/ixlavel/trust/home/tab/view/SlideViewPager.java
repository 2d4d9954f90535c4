/*
 * ViewPager whose finger swiping can be switched off, while page changes made in code still work.
 */
package com.ixlavel.trust.home.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以禁止左右滑动的ViewPager.
 */
public class SlideViewPager extends ViewPager {

    private boolean slideEnabled = true;

    public SlideViewPager(Context context) {
        super(context);
        init();
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When sliding is disabled the superclass is never called, so the pager neither intercepts
        // nor handles touch drags.
        return slideEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideEnabled && super.onTouchEvent(ev);
    }

    public void setEnableSlide(boolean enableSlide) {
        slideEnabled = enableSlide;
    }
}
