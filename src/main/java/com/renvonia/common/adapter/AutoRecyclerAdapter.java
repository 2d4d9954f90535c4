package com.renvonia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Subclasses choose each row's view type and layout and
 * bind the item to its holder.
 */
public abstract class AutoRecyclerAdapter<T, VH extends RecyclerViewHolder> extends RecyclerView.Adapter {
    protected Context context;
    protected List<T> data = new ArrayList<>();

    protected AutoRecyclerAdapter() {
    }

    protected AutoRecyclerAdapter(Context context) {
        this(context, null);
    }

    protected AutoRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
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

    protected View inflate(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    protected VH createHolder(View itemView) {
        return (VH) new RecyclerViewHolder(context, itemView);
    }

    protected abstract int getItemType(int position);

    protected abstract int getLayoutResId(int viewType);

    protected abstract void bindView(int position, VH holder, T item);
}
