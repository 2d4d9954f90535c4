/*
 * Every data row inflates the one layout id passed to the constructor and has the view type -255,
 * while the inherited load-more footer still gets its own types and layouts. Subclasses only
 * implement bindItem.
 */
package com.renvonia.common.adapter.auto;

import android.content.Context;

import java.util.List;

/**
 * 快速单布局RecyclerAdapter
 *
 * @param <T> 数据项
 */
public abstract class AutoQuickRecyclerSingleAdapter<T> extends AutoQuickRecyclerAdapter<T> {

    private static final int DEFAULT_VIEW_TYPE = -255;

    private final int layoutId;

    public AutoQuickRecyclerSingleAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    /**
     * {@inheritDoc}
     *
     * @param layoutId 数据项布局id
     */
    public AutoQuickRecyclerSingleAdapter(Context context, int layoutId, List<T> items) {
        super(context, items);
        this.layoutId = layoutId;
    }

    /**
     * The view type is ignored because every data row uses the same layout; footer types never
     * reach here because they are handled by createFooterView.
     */
    @Override
    protected int resolveLayoutId(int viewType) {
        return layoutId;
    }

    @Override
    protected int resolveViewType(int position) {
        return DEFAULT_VIEW_TYPE;
    }
}
