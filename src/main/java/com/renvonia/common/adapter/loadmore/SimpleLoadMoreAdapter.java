/*
 * Lets list load-more adapters look up holders through ViewHolder.get with the constructor's
 * single layout, and takes the data count from the data list, so subclasses only implement
 * bindView.
 */
package com.renvonia.common.adapter.loadmore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.adapter.ViewHolder;

import java.util.List;

public abstract class SimpleLoadMoreAdapter<T> extends LoadMoreListAdapter<T> {

    public SimpleLoadMoreAdapter(Context context, int layoutResId) {
        super(context, layoutResId, null);
    }

    public SimpleLoadMoreAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, layoutResId, position);
    }

    @Override
    protected int getDataCount() {
        // Excludes the footer; getCount adds one for it while it is shown.
        return data.size();
    }
}
