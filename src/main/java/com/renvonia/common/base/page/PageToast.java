package com.renvonia.common.base.page;

/**
 * showText takes the text itself, while showResText takes a resource id; an int given to showText
 * must be converted first.
 */
public interface PageToast {

    /**
     * 显示消息
     *
     * @param text text
     */
    void showText(String text);

    /**
     * 显示消息
     *
     * @param resId res
     */
    void showResText(int resId);

    /**
     * icon is an unannotated int, and its meaning is left to the implementation.
     */
    void showWithIcon(int icon, String text);

    /**
     * 显示消息
     *
     * @param mode     mode
     * @param duration duration
     */
    void showWithDuration(int mode, int duration);
}
