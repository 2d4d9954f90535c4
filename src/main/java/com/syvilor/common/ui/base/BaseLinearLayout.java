package com.syvilor.common.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

/**
 * LinearLayout filled from a layout of its own when it is built: the layout is inflated into it,
 * then bindView looks the views up and onViewBound wires them.
 */
public abstract class BaseLinearLayout extends LinearLayout {

    public BaseLinearLayout(Context context) {
        this(context, null);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        View root = LayoutInflater.from(context).inflate(getRootLayoutId(), this, true);
        bindView(root);
        onViewBound(root);
    }

    @LayoutRes
    public abstract int getRootLayoutId();

    public abstract void bindView(View rootView);

    public abstract void onViewBound(View rootView);
}
