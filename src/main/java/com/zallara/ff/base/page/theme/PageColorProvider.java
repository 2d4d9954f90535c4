/*
 * Supplies app colors to PageColors; any method that returns 0 makes PageColors use its own
 * fallback color.
 */
package com.zallara.ff.base.page.theme;

import androidx.annotation.ColorInt;

public interface PageColorProvider {
    /**
     * 主题色
     */
    @ColorInt
    int getPrimaryColor();

    /**
     * 提示色
     */
    @ColorInt
    int getHintColor();

    /**
     * 页面背景色
     */
    @ColorInt
    int getBackgroundColor();

    /**
     * 二级文字颜色
     */
    @ColorInt
    int getSubTextColor();

    /**
     * 标题颜色
     */
    @ColorInt
    int getTitleColor();

    /**
     * 分割线颜色
     */
    @ColorInt
    int getDividerColor();

}
