/*
 * Thin wrappers that read colours, drawables and dimensions from a Context's resources;
 * ContextCompat supplies the version-aware colour and drawable lookups. A colour parser falls back
 * instead of throwing. None of them keeps state.
 */
package com.syvilor.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * 资源读取与视图设置的兼容工具类
 */
public final class UICompatUtils {

    private UICompatUtils() {
    }

    @ColorInt
    public static int getColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static float getDimension(Context context, @DimenRes int dimenRes) {
        // Returns the scaled value as a float. getDimensionPixelSize below rounds it to whole
        // pixels and keeps a non-zero size at least one pixel.
        return context.getResources().getDimension(dimenRes);
    }

    public static int getDimensionPixelSize(Context context, @DimenRes int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * 解析 "#RRGGBB" / "#AARRGGBB" 等颜色字符串，格式不合法时返回透明色
     */
    @ColorInt
    public static int parseColor(String color) {
        try {
            // Color.parseColor throws IllegalArgumentException for an unknown format. Catching
            // RuntimeException also turns a null argument into TRANSPARENT.
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
