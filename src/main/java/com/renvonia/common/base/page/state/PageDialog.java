/*
 * Holds what a page dialog should show: title, message, button labels with matching ids, and
 * cancel flags. PageViewModel builds these and posts them on its dialog LiveData for an observer
 * to render.
 */
package com.renvonia.common.base.page.state;

public class PageDialog {
    public static final int TYPE_DEFAULT = 0;

    public int type = TYPE_DEFAULT;
    public String message;
    public String title;
    public String[] buttons;
    public String[] buttonIds;
    public boolean showCancel;
    public boolean cancelable;

    public PageDialog(boolean cancelable, String title, String message, String[] buttons, boolean showCancel) {
        // On this path buttonIds becomes an empty array rather than null.
        this(cancelable, title, message, buttons, new String[0], showCancel);
    }

    public PageDialog(boolean cancelable, String title, String message, String[] buttons, String[] buttonIds, boolean showCancel) {
        this.cancelable = cancelable;
        this.title = title;
        this.message = message;
        this.buttons = buttons;
        this.buttonIds = buttonIds;
        this.showCancel = showCancel;
    }
}
