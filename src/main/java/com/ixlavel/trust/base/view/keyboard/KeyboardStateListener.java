/*
 * Callback pair the keypad fires after it becomes visible or after it becomes hidden.
 */
package com.ixlavel.trust.base.view.keyboard;

public interface KeyboardStateListener {
    /**
     * 键盘显示事件回调
     */
    void onShow();

    /**
     * 键盘隐藏事件回调
     */
    void onDismiss();
}
