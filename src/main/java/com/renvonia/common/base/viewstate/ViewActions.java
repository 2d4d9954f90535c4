package com.renvonia.common.base.viewstate;

/**
 * Page commands that PageViewModel turns into LiveData posts. The type argument of postError and
 * postErrorCode uses the same numbers as the PageRequest constants: 0 TYPE_NONE, 1 TYPE_TOAST, 2
 * TYPE_DIALOG, 3 TYPE_PAGE. showState and hideState set visible on the object passed in, not on a
 * copy.
 */
public interface ViewActions {
    /**
     * 页面忙碌
     */
    void showBusy();

    /**
     * 显示加载状态
     *
     * @param mode 状态模式
     */
    void showLoadingCode(int mode);

    /**
     * 显示页面主视图
     */
    void showPage();

    /**
     * 分发消息
     *
     * @param viewMessage 控制码+消息体
     */
    void postMessage(ViewMessage viewMessage);

    /**
     * 隐藏页面主视图
     */
    void hidePage();

    /**
     * 设置忙碌状态
     *
     * @param busy 是否忙碌
     */
    void setBusy(boolean busy);

    /**
     * 页面加载中
     */
    void showLoadingDefault();

    /**
     * 显示错误提示
     *
     * @param errorCode 错误编码
     */
    void showErrorCode(int errorCode);

    /**
     * 显示错误提示
     *
     * @param errorText 错误文本
     */
    void showErrorText(String errorText);

    /**
     * 隐藏 {@link ViewState#MODE_LOADING} 状态
     */
    void hideLoadingState();

    /**
     * 隐藏加载状态
     *
     * @param mode 状态模式
     */
    void hideLoadingCode(int mode);

    /**
     * 隐藏加载状态
     */
    void hideLoading();

    /**
     * 隐藏 {@link ViewState#MODE_RETRY} 状态
     */
    void hideRetryState();

    /**
     * 显示错误提示
     *
     * @param type      错误提示方式: 0:无 1:toast 2:dialog 3:page
     * @param errorText 错误文本
     */
    void postError(int type, String errorText);

    /**
     * 显示错误提示
     *
     * @param type      错误提示方式: 0:无 1:toast 2:dialog 3:page
     * @param errorCode 错误编码
     */
    void postErrorCode(int type, int errorCode);

    /**
     * 传递结果事件
     *
     * @param result 结果事件
     */
    void postResult(ViewMessage result);

    /**
     * 显示提示框
     *
     * @param message 提示文本
     */
    void showDialog(String message);

    /**
     * 内容加载中
     */
    void showContentLoading();

    /**
     * 显示加载状态
     * @param mode 状态模式
     */
    void showRefreshing(int mode);

    /**
     * 显示状态
     * @param state 状态对象
     */
    void showState(ViewState state);

    /**
     * 隐藏状态
     * @param state 状态对象
     */
    void hideState(ViewState state);

    /**
     * 显示提示框
     * @param message 消息
     * @param showCancel 是否显示取消按钮
     */
    void showDialogWithCancel(String message, boolean showCancel);

    /**
     * 显示提示框，自定义提示按钮
     * @param message 提示文本
     * @param buttons 按钮文字
     * @param ids 按钮id
     */
    void showOptionsDialog(String message,String[] buttons,String[] ids);

    /**
     * 隐藏加载状态
     * @param mode 状态模式
     */
    void hideStateCode(int mode);
}
