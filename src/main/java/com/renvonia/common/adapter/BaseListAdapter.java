/*
 * Fills in AbstractListAdapter for single-layout lists: each row's holder comes from
 * ViewHolder.get, which reuses the holder tagged on a recycled row or inflates layoutResId, and
 * bindView forwards to convert.
 */
package com.renvonia.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ListView adapter whose rows all use one layout; subclasses fill a row in convert.
 */
public abstract class BaseListAdapter<T> extends AbstractListAdapter<T, ViewHolder> {

    /**
     * Starts empty; AbstractListAdapter keeps its own list when data is null.
     */
    public BaseListAdapter(Context context, int layoutResId) {
        super(context, layoutResId, null);
    }

    public BaseListAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, layoutResId, position);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, T item) {
        convert(position, holder, item);
    }

    protected abstract void convert(int position, ViewHolder holder, T item);
}
