/*
 * Declares how a page shows its loading state: show or hide a waiting indicator, show messages or
 * errors tagged TYPE_ERROR or TYPE_EMPTY, show retry or empty views, and dismiss everything.
 */
package com.renvonia.common.base.page;

/**
 * 处理页面加载状态接口
 */
public interface LoadingView {
    int TYPE_ERROR = 0;
    int TYPE_EMPTY = 1;

    /**
     * 显示等待框
     */
    void show();

    /**
     * 显示消息
     */
    void showMessage(int type, String text);

    /**
     * 隐藏等待框
     */
    void hide();

    /**
     * 显示带操作的消息
     */
    void showMessageWithAction(int type, String message, int action);

    /**
     * 显示错误
     */
    void showError(int type, String text);

    /**
     * 显示重试
     */
    void showRetry();

    /**
     * 显示空视图
     */
    void showEmpty();

    /**
     * 全部取消显示
     */
    void dismissAll();
}
