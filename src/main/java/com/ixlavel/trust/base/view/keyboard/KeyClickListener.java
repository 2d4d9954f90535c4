package com.ixlavel.trust.base.view.keyboard;

/**
 * 数字键盘按键点击事件
 */
public interface KeyClickListener {
    /**
     * 普通按键点击事件
     * @param text 按键对应的文本
     */
    void onKey(String text);

    /**
     * 删除按键点击事件
     */
    void onDelete();
}
