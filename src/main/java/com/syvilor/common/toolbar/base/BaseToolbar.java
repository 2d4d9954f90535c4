package com.syvilor.common.toolbar.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar whose content is a layout of its own, inflated over the bar's full width when the bar
 * is built; subclasses look their views up in afterViewBind.
 */
public abstract class BaseToolbar extends Toolbar {
    private CharSequence title;

    public BaseToolbar(Context context) {
        this(context, null);
    }

    public BaseToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public BaseToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentInsetsAbsolute(0, 0);
        View root = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(root, new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        afterViewBind(root, null);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public void afterViewBind(View root, Bundle savedInstanceState) {
    }

    /**
     * The title is kept (for the action bar and accessibility) but drawn by the bar's own layout,
     * not by Toolbar's title view.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }
}
