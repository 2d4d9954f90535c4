/*
 * ViewPager whose height follows the current page when its parent does not fix the height.
 * onMeasure measures that page's child and passes its height on as an exact spec. Selecting a page
 * calls requestLayout, so the pager is remeasured for the new page.
 */
package com.ixlavel.trust.home.template.template.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class FitHeightViewPager extends ViewPager {
    public FitHeightViewPager(@NonNull Context context) {
        this(context, null);
    }

    public FitHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addPageListener();
    }

    private void addPageListener() {
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skipped when the height is already exact; wrap_content arrives as AT_MOST and takes this
        // path.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Looks up the child at the index equal to the current item's position; with no child
            // there, the original spec is kept.
            View child = getChildAt(getCurrentItem());
            if (child != null) {
                // An UNSPECIFIED height lets the child report its natural height; a child
                // measuring 320px becomes an exact 320px spec for super.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int height = child.getMeasuredHeight();
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
