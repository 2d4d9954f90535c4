/*
 * Supplies the display text for non-String items in BottomListDialog lists.
 */
package com.zallara.ff.base.page.dialog;

/**
 * 用于展示列表弹框上面的字符串
 */
public interface ListDialogItem {
    String getText();
}
