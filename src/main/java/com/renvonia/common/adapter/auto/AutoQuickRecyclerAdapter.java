/*
 * Joins the list-backed item storage of the quick adapter with the load-more footer of
 * BaseAutoRecyclerAdapter. The data count is the size of items, data view types come from the
 * subclass's resolveViewType, and data rows are bound through bindItem with items.get(position).
 * Holder creation sends footer view types to createFooterView and all other types to the
 * subclass's layout, then wraps either kind of view with createHelper.
 */
package com.renvonia.common.adapter.auto;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.adapter.RecyclerAdapterHelper;

import java.util.List;

/**
 * AutoQuickRecyclerAdapter
 *
 * <p> 快速RecyclerAdapter
 * <li/>
 */
public abstract class AutoQuickRecyclerAdapter<T> extends BaseAutoRecyclerAdapter<T, RecyclerAdapterHelper> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderHelper(parent, viewType);
    }

    AutoQuickRecyclerAdapter(Context context) {
        this(context, null);
    }

    protected AutoQuickRecyclerAdapter(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    protected int getDataCount() {
        return items.size();
    }

    @Override
    protected int getDataViewType(int position) {
        return resolveViewType(position);
    }

    public RecyclerAdapterHelper createViewHolderHelper(ViewGroup parent, int viewType) {
        // 解析布局信息，并生成具体的视图
        View view;
        // Footer types are the four negative load-more types; any other value is taken as a data
        // view type and mapped to a layout by resolveLayoutId.
        if (isFooterType(viewType)) {
            view = createFooterView(parent);
        } else {
            view = inflateView(resolveLayoutId(viewType), parent);
        }
        // 创建View的辅助类
        return createHelper(view);
    }

    @Override
    protected void bindDataHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates comes from createHelper, and
        // footer positions never reach bindDataHolder.
        bindItem(position, (RecyclerAdapterHelper) holder, items.get(position));
    }

}
