/*
 * Supplies text sizes to PageTextSizes, where any value of zero or below means the default is
 * used.
 */
package com.zallara.ff.base.page.theme;

public interface PageSizeProvider {
    /**
     * 大标题文字大小
     */
    int getTitleSize();

    /**
     * 正文文字大小
     */
    int getBodySize();

    /**
     * 附加的小字文字大小
     */
    int getCaptionSize();

    /**
     * 按钮文字大小
     */
    int getButtonSize();

}
