package com.renvonia.common.panel.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * PanelHolder
 */
public interface PanelHolder {

    /**
     * 创建子视图
     *
     * @param container 容器
     */
    View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * 获取子视图内容
     */
    View getView();
}
