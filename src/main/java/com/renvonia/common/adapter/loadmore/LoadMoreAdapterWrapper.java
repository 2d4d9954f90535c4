/*
 * Adds a load-more footer after the items of any ListView BaseAdapter. Positions below the wrapped
 * adapter's count are delegated to it. The one extra position, present only while the footer is
 * shown, gets its view from createStateView. The footer's view type sits just past the wrapped
 * adapter's types, and getViewTypeCount grows by one to match.
 */
package com.renvonia.common.adapter.loadmore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvonia.common.adapter.ViewHolder;

/**
 * The {@link android.widget.BaseAdapter} wrapper with load more supporting.
 */

public class LoadMoreAdapterWrapper<A extends BaseAdapter> extends LoadMoreListAdapter<Object> {

    private final A adapter;

    public LoadMoreAdapterWrapper(A adapter) {
        this.adapter = adapter;
    }

    public A getAdapter() {
        return adapter;
    }

    @Override
    public Object getItem(int position) {
        // The footer position has no backing item, so null is returned rather than asking the
        // wrapped adapter for a position beyond its range.
        return !(position < adapter.getCount()) ?
                null : adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return !(position < adapter.getCount()) ?
                0 : adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // If the wrapped adapter uses types 0 and 1, its getViewTypeCount is 2, so the footer gets
        // type 2 and never collides with a data type.
        return position < adapter.getCount() ?
                adapter.getItemViewType(position) : adapter.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < adapter.getCount()) {
            // a convert view without a tag is not reused for the data items
            if (convertView != null && convertView.getTag() == null) {
                // State views inflated by createStateView get no tag, so dropping untagged views
                // keeps one from reaching the wrapped adapter; null makes it build a fresh view.
                convertView = null;
            }
            return adapter.getView(position, convertView, parent);
        } else {
            // view model-ed views
            return createStateView(convertView, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount() + 1;
    }

    @Override
    protected int getDataCount() {
        return adapter.getCount();
    }

    /* The following method will never be called */

    @Override
    protected ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    protected void bindView(int position, ViewHolder holder, Object item) {

    }
}
