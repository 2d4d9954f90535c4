package com.syvilor.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text button drawn as a rounded shape: transparent inside, with an outline once a stroke colour
 * is set, unless its layout gives it a background. A disabled button is shown at half opacity.
 */
public class ShapeButton extends AppCompatTextView {
    private final GradientDrawable shape = new GradientDrawable();

    public ShapeButton(Context context) {
        this(context, null);
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        shape.setColor(Color.TRANSPARENT);
        shape.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        if (getBackground() == null) {
            setBackground(shape);
        }
    }

    public void setStrokeColor(@ColorInt int color) {
        shape.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
