/*
 * Contract for a page that can be shown, hidden, reset and refreshed.
 */
package com.zallara.ff.base.webview;

/**
 * 重载当前页面
 * 显示页面
 * 隐藏页面
 */
public interface PageActions {

    public void show();

    public void hide();

    public boolean isShowing();

    public void reset();

    public void refresh();

}
