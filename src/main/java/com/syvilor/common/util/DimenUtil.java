/*
 * Converts dp to pixels with the system screen density rather than the app's.
 */
package com.syvilor.common.util;

import android.content.res.Resources;

/**
 * 尺寸换算工具类，按系统屏幕密度换算
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(float dp) {
        // At density 3.0, 1.5dp is 4.5 px, rounded to 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
