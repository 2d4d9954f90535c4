/*
 * Carries an error request posted by PageViewModel: type picks how it is shown (none, toast,
 * dialog, page), and either text or code carries the content.
 */
package com.renvonia.common.base.page.state;

public class PageRequest {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_TOAST = 1;
    public static final int TYPE_DIALOG = 2;
    public static final int TYPE_PAGE = 3;

    public int type = TYPE_PAGE;
    public int code = -1;
    public String text;

    public PageRequest(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public PageRequest(int type, int code) {
        this.type = type;
        this.code = code;
    }

    /**
     * Leaves type at TYPE_PAGE and code at -1.
     */
    public PageRequest(String text) {
        this.text = text;
    }
}
