/*
 * Supplies a GridView for a panel, either one passed in or one inflated from a layout whose root
 * must be a GridView. createView applies the column count and any adapter set beforehand to the
 * inflated grid, and getView returns that grid afterwards.
 */
package com.renvonia.common.panel.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.renvonia.common.panel.R;

/**
 * 表格Holder
 */
public class GridPanelHolder implements AdapterPanelHolder {

    private BaseAdapter adapter;
    private int numColumns;
    private int layoutRes = R.layout.panel_holder_view_grid;
    private GridView gridView;

    /**
     * 设置列数
     *
     * @param numColumns 列数
     */
    public GridPanelHolder(int numColumns) {
        this.numColumns = numColumns;
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 布局文件的根部使用 {@link GridView}
     */
    public GridPanelHolder(int layoutRes, int numColumns) {
        this.layoutRes = layoutRes;
        this.numColumns = numColumns;
    }

    public GridPanelHolder(GridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // A supplied grid is returned as is; the column count and stored adapter are not applied
        // to it.
        if (gridView != null) return gridView;
        View view = inflater.inflate(layoutRes, container, false);
        if (!(view instanceof GridView)) {
            throw new ClassCastException("layoutRes's root view must be GridView");
        }
        gridView = (GridView) view;
        gridView.setNumColumns(numColumns);
        // An adapter set after createView is stored but never given to the grid.
        if (adapter != null) {
            gridView.setAdapter(adapter);
        }
        return gridView;
    }

    @Override
    public GridView getView() {
        return gridView;
    }
}
