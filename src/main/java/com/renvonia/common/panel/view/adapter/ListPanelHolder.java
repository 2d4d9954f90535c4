/*
 * Supplies a ListView for a panel, either passed in or inflated from a layout whose root must be a
 * ListView, attaching any adapter set before createView.
 */
package com.renvonia.common.panel.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.renvonia.common.panel.R;

/**
 * List Holder
 */
public class ListPanelHolder implements AdapterPanelHolder {

    private int layoutRes;
    private BaseAdapter adapter;
    private ListView listView;

    /**
     * 使用默认布局
     */
    public ListPanelHolder() {
        this.layoutRes = R.layout.panel_holder_view_list;
    }

    /**
     * @param layoutRes 布局文件的根部使用 {@link ListView}
     */
    public ListPanelHolder(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public ListPanelHolder(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // A supplied list is returned without receiving the stored adapter.
        if (this.listView != null) return this.listView;
        View view = inflater.inflate(layoutRes, container, false);
        if (!(view instanceof ListView)) {
            throw new ClassCastException("layoutRes's root view must be ListView");
        }
        this.listView = (ListView) view;
        // setAdapter only stores the adapter, so it reaches the list only if called before the
        // first inflation.
        if (adapter != null) {
            this.listView.setAdapter(adapter);
        }
        return this.listView;
    }

    @Override
    public ListView getView() {
        // Null until createView inflates, unless a list was passed in.
        return this.listView;
    }
}
