/*
 * Adds a load-more footer to any RecyclerView adapter. Item counts, view types, holder creation
 * and binding for data positions are delegated to the wrapped adapter. The inherited footer logic
 * handles the last position whenever the footer is shown.
 */
package com.renvonia.common.adapter.loadmore;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvonia.common.adapter.RecyclerViewHolder;

/**
 * The {@link RecyclerView.Adapter} wrapper with load more supporting.
 * Negative view types are used for the state views.
 */

public class LoadMoreRecyclerWrapper<T extends RecyclerView.Adapter> extends LoadMoreRecyclerAdapter {

    private final T recyclerAdapter;

    public LoadMoreRecyclerWrapper(T recyclerAdapter) {
        this.recyclerAdapter = recyclerAdapter;
    }

    protected RecyclerViewHolder createStateHolder(View stateView) {
        return new RecyclerViewHolder(context, stateView) {
        };
    }

    public T getRecyclerAdapter() {
        return recyclerAdapter;
    }

    @Override
    protected int getDataCount() {
        return recyclerAdapter.getItemCount();
    }

    @Override
    protected int getDataItemViewType(int position) {
        return recyclerAdapter.getItemViewType(position);
    }

    // could be overridden by subclass
    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only data positions reach here; the inherited onBindViewHolder handles the footer
        // position itself and calls onLoadMore from there.
        recyclerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer types go to createStateView, which picks the layout from the error, end, manual
        // and loading flags in that order. Every other type is passed to the wrapped adapter.
        return isStateViewType(viewType) ?
                createStateHolder(createStateView(parent)) :
                recyclerAdapter.onCreateViewHolder(parent, viewType);
    }

    /* The following method will never be called */

    @Override
    protected void bindView(int position, RecyclerViewHolder holder, Object item) {

    }

    @Override
    protected int getLayoutResId(int viewType) {
        return 0;
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }
}
