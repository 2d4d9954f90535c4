package com.syvilor.common.ui.toast;

import android.content.Context;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * A toast drawn from an app layout: subclasses name the layout and the icon and message views in
 * it.
 */
public abstract class CustomToast {
    protected final Context context;

    public CustomToast(Context context) {
        this.context = context;
    }

    @IdRes
    public abstract int getIconId();

    @IdRes
    public abstract int getMessageId();

    @LayoutRes
    public abstract int getLayoutId();
}
