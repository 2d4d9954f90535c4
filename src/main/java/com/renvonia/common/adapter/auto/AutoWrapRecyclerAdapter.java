/*
 * Adds the load-more footer after the rows of another RecyclerView adapter instead of keeping its
 * own item list. The row count, view types, holder creation and binding of data rows all go to the
 * wrapped adapter, while footer types are built and bound by the base class logic. The observer
 * registered in the constructor repeats each change that the wrapped adapter reports on this
 * adapter, so the RecyclerView attached to the wrapper is refreshed when the wrapped data changes.
 */
package com.renvonia.common.adapter.auto;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.adapter.RecyclerAdapterHelper;

/**
 * AutoWrapRecyclerAdapter 快速RecyclerAdapter
 *
 * <p>
 * <li/>
 */
public class AutoWrapRecyclerAdapter<T extends RecyclerView.Adapter> extends BaseAutoRecyclerAdapter {

    /**
     * Source of every data row; the inherited items list is not read by the data hooks here.
     */
    private final T adapter;

    /**
     * {@inheritDoc}
     */
    public AutoWrapRecyclerAdapter(T adapter) {
        this.adapter = adapter;
        // Data rows come first, so the wrapped adapter's positions are this adapter's positions.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    /**
     * 返回数据Adapter
     *
     * @return 数据Adapter
     */
    public T getAdapter() {
        return adapter;
    }

    @Override
    protected int getDataCount() {
        return adapter.getItemCount();
    }

    @Override
    protected int getDataViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindDataHolder(RecyclerView.ViewHolder holder, int position) {
        // The call is unchecked because the adapter's type is raw. Every holder reaching here was
        // made by the wrapped adapter, since only footer types are created elsewhere and footer
        // positions never reach bindDataHolder.
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Footer types are caught before delegation, so the wrapped adapter's own view types must
        // not equal any of the four footer types.
        if (isFooterType(viewType)) {
            return createFooterHelper(createFooterView(parent));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * Footer holders are plain helpers built around the footer view, since nothing is assumed
     * about the wrapped adapter's holder type.
     */
    protected RecyclerAdapterHelper createFooterHelper(View footerView) {
        return new RecyclerAdapterHelper(context, footerView) {
        };
    }

    /**
     * These list-based hooks are never reached for data rows here, because view types, layouts and
     * binding all go to the wrapped adapter, so they return fixed values.
     */
    @Override
    protected int resolveViewType(int viewType) {
        return 0;
    }

    @Override
    protected void bindItem(int position, RecyclerAdapterHelper helper, Object item) {

    }

    @Override
    protected int resolveLayoutId(int viewType) {
        return 0;
    }
}
