/*
 * Every row inflates the single layout id given to the constructor and reports the same view type,
 * -255, so all rows share one pool of holders and a subclass only has to implement bindItem to
 * fill each row from its item.
 */
package com.renvonia.common.adapter;

import android.content.Context;

import java.util.List;

/**
 * 快速单布局RecyclerAdapter
 *
 * @param <T> 数据项
 */
public abstract class QuickRecyclerSingleAdapter<T> extends BaseQuickRecyclerAdapter<T, RecyclerAdapterHelper> {

    private static final int DEFAULT_VIEW_TYPE = -255;

    private final int layoutId;

    /**
     * {@inheritDoc}
     */
    public QuickRecyclerSingleAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    /**
     * {@inheritDoc}
     *
     * @param layoutId 数据项布局id
     */
    public QuickRecyclerSingleAdapter(Context context, int layoutId, List<T> items) {
        super(context, items);
        this.layoutId = layoutId;
    }

    /**
     * The argument is ignored, because with only one view type there is only one layout to return.
     */
    @Override
    protected int resolveLayoutId(int position) {
        return layoutId;
    }

    @Override
    protected int resolveViewType(int position) {
        return DEFAULT_VIEW_TYPE;
    }
}
