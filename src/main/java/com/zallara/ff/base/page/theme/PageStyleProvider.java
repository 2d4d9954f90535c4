package com.zallara.ff.base.page.theme;

import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.LoadingView;
import com.renvonia.common.base.page.MessageDialog;
import com.renvonia.common.base.page.OnRetryClickListener;
import com.renvonia.common.base.page.PageStateListener;
import com.renvonia.common.base.page.PageToast;

/**
 * 页面默认样式供应者
 *
 */
public interface PageStyleProvider {

    /**
     * 页面导航栏是否是透明的
     */
    boolean isTranslucentTitleBar();

    /**
     * 空数据图片资源ID
     */
    @DrawableRes
    int getEmptyImage();


    /***
     * 空页面view
     */
    PageStateListener createEmptyView(@NonNull ViewGroup parent);

    /**
     * 网络错误图片ID
     */
    @DrawableRes
    int getNetworkErrorImage();

    /**
     * 加载中的动画图片
     */
    @DrawableRes
    int getLoadingImage();

    /**
     * 默认的loading页面
     */
    LoadingView createLoadingView(@Nullable FragmentActivity activity, @NonNull ViewGroup parent);

    /**
     * 导航标题 默认样式创建
     */
    MessageDialog createMessageDialog(FragmentActivity activity);

    /**
     * 错误页面默认样式创建
     */
    RetryView createRetryView(@NonNull ViewGroup parent, @Nullable OnRetryClickListener closeable);

    /**
     * 返回按钮图标
     */
    @DrawableRes
    int getBackNavigationIcon();

    /**
     * 标题栏背景颜色
     */
    @ColorInt
    int getTitleBarBackgroundColor();

    /**
     * 文字颜色
     */
    @ColorInt
    int getTextColor();

    /**
     * 自定义的图标资源
     */
    int getCustomDrawableRes();

    /**
     * 提示信息样式
     */
    PageToast getToast();

    /**
     * 浅色标题栏：深色状态栏文字和黑色图标
     */
    boolean isLightTitleBar();

    /**
     * 样式重置
     */
    void onStyleReset();
}
