/*
 * Gives every data item of a recycler load-more adapter the same view type and the one layout
 * passed to the constructor, so subclasses only need to bind items.
 */
package com.renvonia.common.adapter.loadmore;

import android.content.Context;

import java.util.List;

public abstract class LayoutRecyclerAdapter<T>extends BaseRecyclerAdapter<T> {

    /**
     * Differs from the footer types -3001 to -3004, so isStateViewType never mistakes a data row
     * for a state view.
     */
    private static final int DEFAULT_VIEW_TYPE = -255;
    private final int layoutId;

    public LayoutRecyclerAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public LayoutRecyclerAdapter(Context context, int layoutId, List<T> data) {
        super(context, data);
        this.layoutId = layoutId;
    }

    @Override
    protected int getItemType(int position) {
        // use the default type instead
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected int getLayoutResId(int viewType) {
        // use the default layout instead
        return layoutId;
    }
}
