/*
 * Base for a tab whose view is inflated and filled in during construction. init calls
 * getLayoutRes, bindViews and bindData in that order, so bindData can use the views found in
 * bindViews.
 */
package com.ixlavel.trust.invest.product.view.impl.profit.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.jetbrains.annotations.Nullable;

public abstract class BaseTabItem {

    protected Context context;
    private final TabData tabData;
    private View rootView;

    public BaseTabItem(Context context, TabData tabData) {
        this.context = context;
        this.tabData = tabData;
        // Runs inside the base constructor, before subclass field initializers. Subclasses must
        // therefore assign their view fields in bindViews and give them no initializers.
        init();
    }

    // ===============================
    // 初始化
    // ===============================

    protected abstract int getLayoutRes();

    protected abstract void bindViews(View view);

    private void init() {
        // Inflated with no parent, so the container that adds the view decides its layout params.
        rootView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        bindViews(rootView);
        bindData(tabData);
    }

    // ===============================
    // Public API
    // ===============================

    public abstract void setSelected(boolean isSelected);

    protected abstract void bindData(@Nullable TabData tabData);

    public TabData getTabData() {
        return tabData;
    }

    public View getRootView() {
        return rootView;
    }
}
