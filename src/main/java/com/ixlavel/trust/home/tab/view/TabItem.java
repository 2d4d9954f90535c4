package com.ixlavel.trust.home.tab.view;

import android.view.View;

/**
 * TabView接口.
 */
public interface TabItem {
    /**
     * 返回TabView.
     *
     * @return TabView
     */
    View getTabView();

    /**
     * 设置tab角标是否显示.
     *
     * @param selected true:显示角标, false:隐藏角标.
     */
    void setTabSelected(boolean selected);

    /**
     * 返回icon view.
     *
     * @return icon view
     */
    View getTabIconView();
}
