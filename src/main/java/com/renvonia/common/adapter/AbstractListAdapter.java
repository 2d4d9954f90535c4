package com.renvonia.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items: subclasses supply the row holder and bind each item to
 * it.
 */
public abstract class AbstractListAdapter<T, VH extends ViewHolder> extends BaseAdapter {
    protected Context context;
    protected int layoutResId;
    protected List<T> data = new ArrayList<>();

    public AbstractListAdapter() {
    }

    public AbstractListAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        if (data != null) {
            this.data = data;
        }
    }

    /**
     * Replaces the items (null clears them) and refreshes the list.
     */
    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Appends the items; the caller refreshes the list.
     */
    public void addAll(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
    }

    public void clear() {
        data.clear();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder = getViewHolder(position, convertView, parent);
        bindView(position, holder, getItem(position));
        return holder.getView();
    }

    protected abstract VH getViewHolder(int position, View convertView, ViewGroup parent);

    protected abstract void bindView(int position, VH holder, T item);
}
