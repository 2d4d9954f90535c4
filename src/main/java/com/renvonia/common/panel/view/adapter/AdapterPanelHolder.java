package com.renvonia.common.panel.view.adapter;

import android.widget.BaseAdapter;

import com.renvonia.common.panel.view.PanelHolder;

/**
 * 使用 Adapter 配置的 PanelHolder
 */
public interface AdapterPanelHolder extends PanelHolder {

    /**
     * 设置适配器
     *
     * @param adapter 适配器
     */
    void setAdapter(BaseAdapter adapter);
}
