/*
 * Layout contract of a page: it gives a layout id or a ready content view, and the hosts shown
 * call beforeViewBind, then bindView, then afterViewBind on the inflated root.
 */
package com.syvilor.common.pattern.d;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * [容器布局组件]（必选，布局必须能接受无数个分类属性添加，并兼容根布局）
 */
public interface ViewBinding {

    void bindView(@NonNull View contentView);

    void afterViewBind(@NonNull View contentView, @Nullable Bundle bundle);

    void beforeViewBind();

    @LayoutRes
    int getLayoutId();

    View getContentView();

    View getRootView();

    <T extends View> T findViewById(int id);
}
