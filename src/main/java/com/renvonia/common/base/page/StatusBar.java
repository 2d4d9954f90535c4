package com.renvonia.common.base.page;

import android.app.Activity;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.syvilor.common.toolbar.bar.BarOptions;

public interface StatusBar {

    /**
     * 重置状态栏设置
     */
    StatusBar reset();

    /**
     * 透明状态栏
     */
    StatusBar setTransparent();

    /**
     * 设置状态栏颜色
     *
     * @param colorRes 颜色
     * @param alpha    透明度
     */
    StatusBar setColor(@ColorRes int colorRes, @FloatRange(from = 0.0, to = 1.0) float alpha);

    /**
     * 设置状态栏字体颜色深色或浅色
     *
     * @param isDarkFont 是否是深色字体
     * @param alpha      透明度
     */
    StatusBar setDarkFont(boolean isDarkFont, @FloatRange(from = 0.0, to = 1.0) float alpha);


    /**
     * 设置状态栏view颜色
     *
     * @param activity activity
     * @param viewId   viewId
     * @param color    颜色
     */
    void setViewColor(@NonNull Activity activity, @IdRes int viewId, @ColorInt int color);

    /**
     * 设置状态栏颜色
     *
     * @param colorRes 颜色
     */
    StatusBar setColorRes(@ColorRes int colorRes);

    /**
     * 获取状态栏高度
     */
    int getStatusBarHeight(Activity activity);

    /**
     * 设置根布局是否 fitsSystemWindows
     *
     * @param fitSystemWindows 是否开启
     */
    StatusBar setFitsSystemWindows(boolean fitSystemWindows);

    /**
     * 设置是否适配状态栏高度
     *
     * @param fitHeight 是否开启
     */
    StatusBar setFitHeight(boolean fitHeight);

    /**
     * 设置状态栏背景颜色
     *
     * @param color 颜色
     */
    StatusBar setBackgroundRes(@ColorRes int color);

    /**
     * 设置顶部布局是否需要添加一个高度为StatusBar的padding top属性
     *
     * @param on      打开
     * @param padding 额外的高度
     */
    StatusBar setPaddingTop(boolean on, int padding);

    /**
     * 设置全屏
     *
     * @param isFullScreen 打开
     */
    StatusBar setFullScreen(boolean isFullScreen);


    /**
     * 设置状态栏透明度
     *
     * @param on    打开
     * @param alpha 透明度
     */
    StatusBar setAlpha(boolean on, @FloatRange(from = 0.0, to = 1.0) float alpha);

    /**
     * 设置是否采用黑色字体
     *
     * @param isLightMode true 浅色模式 false 深色模式
     */
    StatusBar setLightMode(boolean isLightMode);

    /**
     * 获取底部导航栏高度
     */
    int getNavigationBarHeight(Activity activity);



    /**
     * 设置view增加paddingtop高度
     *
     * @param view     view
     * @param addValue 额外的高度
     */
    StatusBar setPaddingView(View view, int addValue);

    /**
     * 整体设置状态栏参数
     *
     * @param toolbar 状态栏参数
     */
    StatusBar setToolbar(BarOptions toolbar);

    /**
     * Returns StatusBar like the setters; call it after the setters of a chain.
     */
    StatusBar build();
}
