package com.renvonia.common.base.page;

public interface MessageDialog {

    /**
     * 弹出列表选择对话框
     *
     * @param title      title
     * @param message    message
     * @param choiceItem 待选择的Item
     * @param values     String[] 待选择值
     */
    void showChoiceDialog(String title, CharSequence message, final String[] choiceItem, final String[] values);

    /**
     * Takes a CharSequence, so styled text is accepted as well as a plain String.
     */
    void showMessage(CharSequence message);
}
