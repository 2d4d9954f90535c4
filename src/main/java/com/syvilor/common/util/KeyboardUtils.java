/*
 * Shows, hides and detects the soft keyboard through InputMethodManager.
 */
package com.syvilor.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * 隐藏软键盘，activity 为 null 时不做处理
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused the decor view still supplies the window's token, which is all
            // hideSoftInputFromWindow needs.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 让 view 获取焦点并弹出软键盘
     */
    public static void showKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        // Focus comes first, because the input method serves the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not explicitly asked for by the user.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 窗口可见区域比根视图矮出四分之一以上时，认为软键盘正在显示
     */
    public static boolean isSoftInputShowing(Activity activity) {
        if (activity == null) {
            return false;
        }
        View root = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Compares the strip below the visible frame with a quarter of the root height: a 2000 px
        // root with bottom 1200 hides 800, more than 500, so showing; bottom 1900 hides only 100.
        return root.getHeight() - visible.bottom > root.getHeight() / 4;
    }
}
