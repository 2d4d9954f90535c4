package com.renvonia.common.adapter.loadmore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvonia.common.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * Base recycler adapter with default behaviors.
 * <ul>
 * <li>Items are bound in {@link #bindView(int, Object, Object)}</li>
 * <li>The view type comes from {@link #getItemType(int)} and the layout resource from {@link #getLayoutResId(int)}</li>
 * </ul>
 */
public abstract class BaseRecyclerAdapter<T> extends LoadMoreRecyclerAdapter<T, RecyclerViewHolder> {

    ///////////////////////////////////////////////////////////////////////////
    // 构造函数
    ///////////////////////////////////////////////////////////////////////////

    BaseRecyclerAdapter(Context context) {
        // Package-private, so only adapters in this package can start without a data list.
        this(context, null);
    }

    protected BaseRecyclerAdapter(Context context, List<T> data) {
        super(context, data);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 实现父类方法
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // state views for the footer, data layouts otherwise
        return createHolder(isStateViewType(viewType) ?
                createStateView(parent) : inflate(getLayoutResId(viewType), parent));
    }

    @Override
    protected int getDataCount() {
        return data.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Data types must differ from the four negative state types, or onCreateViewHolder builds
        // a state view for those rows.
        return getItemType(position);
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only positions below getDataCount reach here, so data.get stays in range. The cast holds
        // because onCreateViewHolder always returns a RecyclerViewHolder.
        bindView(position, (RecyclerViewHolder) holder, data.get(position));
    }
}
