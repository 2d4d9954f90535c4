package com.renvonia.common.base.viewstate;

/**
 * A single state post: the mode, whether it shows, the text to display and an optional request
 * code. Fields are public and mutable, so whoever holds a posted instance can still change it.
 */
public class ViewState {
    /**
     * Each dialog variant is its base mode plus 1: 0x1001 = 0x1000 + 1 and 0x2001 = 0x2000 + 1.
     * Empty is 0x3000.
     */
    public static final int MODE_LOADING = 0x1000;
    public static final int MODE_LOADING_DIALOG = 0x1001;
    public static final int MODE_RETRY = 0x2000;
    public static final int MODE_RETRY_DIALOG = 0x2001;
    public static final int MODE_EMPTY = 0x3000;
    private static final String DEFAULT_MESSAGE = "加载中...";
    public int mode;
    public boolean visible;
    public String message;
    /**
     * -1 means no request code. Only withRequestCode and the four-argument constructor set another
     * value.
     */
    public int requestCode = -1;

    public ViewState(boolean visible, int mode, String message) {
        this.mode = mode;
        this.visible = visible;
        this.message = message;
    }

    /**
     * Always uses DEFAULT_MESSAGE; withMessage takes other text.
     */
    public static ViewState of(boolean visible, int mode) {
        return new ViewState(visible, mode, DEFAULT_MESSAGE);
    }

    public static ViewState withMessage(boolean visible, int mode, String message) {
        return new ViewState(visible, mode, message);
    }

    /**
     * 状态包含请求编码
     *
     * @param visible     是否显示
     * @param mode        状态模式
     * @param message     提示内容
     * @param requestCode 请求编码
     * @return ViewState
     */
    public static ViewState withRequestCode(boolean visible, int mode, String message, int requestCode) {
        return new ViewState(visible, mode, message, requestCode);
    }

    /**
     * Returns null. PageViewModel.showState and hideState ignore null, so passing this there posts
     * nothing.
     */
    public static ViewState none() {
        return null;
    }

    /**
     * 加载中，模式 {@link #MODE_LOADING_DIALOG}
     *
     * @return ViewState
     */
    public static ViewState loadingDialog() {
        return loadingDialogWith(DEFAULT_MESSAGE);
    }

    /**
     * 加载中，模式 {@link #MODE_LOADING_DIALOG}
     *
     * @param message 提示语
     * @return ViewState
     */
    public static ViewState loadingDialogWith(String message) {
        return withMessage(true, MODE_LOADING_DIALOG, message);
    }

    /**
     * 加载中，模式 {@link #MODE_LOADING_DIALOG}，带请求编码
     *
     * @param message     提示语
     * @param requestCode 请求编码
     * @return ViewState
     */
    public static ViewState loadingDialogCode(String message, int requestCode) {
        return withRequestCode(true, MODE_LOADING_DIALOG, message, requestCode);
    }

    /**
     * 加载中，模式 {@link #MODE_LOADING}
     *
     * @return ViewState
     */
    public static ViewState loadingDefault() {
        return loadingWith(DEFAULT_MESSAGE);
    }

    /**
     * 加载中，模式 {@link #MODE_LOADING}
     *
     * @param message 提示语
     * @return ViewState
     */
    public static ViewState loadingWith(String message) {
        return withMessage(true, MODE_LOADING, message);
    }

    /**
     * 加载中，模式 {@link #MODE_LOADING_DIALOG}
     *
     * @return ViewState
     */
    public static ViewState loadingDialogDefault() {
        return withMessage(true, MODE_LOADING_DIALOG, DEFAULT_MESSAGE);
    }

    /**
     * 空页面
     *
     * @return ViewState
     */
    public static ViewState emptyState() {
        // The message is null here, unlike the loading factories, so a view showing this state
        // must cope with no text.
        return new ViewState(true, MODE_EMPTY, null);
    }

    public ViewState(boolean visible, int mode, String message, int requestCode) {
        this.mode = mode;
        this.visible = visible;
        this.message = message;
        this.requestCode = requestCode;
    }
}
