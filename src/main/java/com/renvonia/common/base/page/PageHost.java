/*
 * Gives a page its shared helpers, from task host, loading, retry and title bar to status bar,
 * toast, dialogs and empty-state listener, plus keyboard hiding.
 */
package com.renvonia.common.base.page;

import com.renvonia.common.base.page.task.PageTaskHost;

public interface PageHost {

    PageTaskHost getTask();

    LoadingView getLoading();

    RetryView getRetry();

    TitleBar getTitleBar();

    StatusBar getStatusBar();

    PageToast getToast();

    /**
     * 隐藏输入法键盘
     */
    void hideInputMethod();

    MessageDialog getMessageDialog();

    PageStateListener getDataEmpty();

}
