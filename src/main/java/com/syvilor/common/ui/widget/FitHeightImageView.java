/*
 * Measures to the offered width with a height in the drawable's aspect ratio, so the FIT_XY
 * stretch leaves the image undistorted.
 */
package com.syvilor.common.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that takes the width it is given and a height that keeps its image's proportions.
 */
public class FitHeightImageView extends AppCompatImageView {

    public FitHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Falls back to normal measuring with no drawable, a drawable without a positive intrinsic
        // width, or a zero width.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Integer math, truncated: width 1080 with an 800x600 image gives 1080*600/800 = 810; the
        // height spec is not used.
        setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
    }
}
