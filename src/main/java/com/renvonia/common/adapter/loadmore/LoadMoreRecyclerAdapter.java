package com.renvonia.common.adapter.loadmore;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvonia.common.adapter.AutoRecyclerAdapter;
import com.renvonia.common.adapter.R;
import com.renvonia.common.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * The load more data base adapter, to decide the logic behaviors of the following
 * <ul>
 * <li>Footer view</li>
 * <li>Auto loading</li>
 * <li>'Retry' loading</li>
 * <li>The end of the data</li>
 * </ul>
 * <p>
 * It is default to loading a new page when the loading view is bound. There is also
 * 'manual' mode provided, only show the 'retry' view after that, requiring the user
 * to click it to retry to request data.
 */

public abstract class LoadMoreRecyclerAdapter<T, VH extends RecyclerViewHolder> extends AutoRecyclerAdapter<T, VH> {

    // the view type for the footers
    private final static int LOADING_VIEW_TYPE = -3001;
    /**
     * No data type may equal one of these four values, or isStateViewType sends that row to
     * createStateView.
     */
    private final static int MANUAL_VIEW_TYPE = -3002;
    private final static int ERROR_VIEW_TYPE = -3003;
    private final static int END_VIEW_TYPE = -3004;

    /**
     * Footer precedence in getItemViewType and onBindViewHolder: error, then end, then manual
     * while not loading, else loading.
     */
    private boolean manualLoad;
    private boolean showFooter;
    private boolean loading;
    private boolean end;
    private boolean error;

    private LoadMoreListener loadMoreListener;
    private View.OnClickListener retryListener;
    private View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // no-op
        }
    };

    /**
     * Built from the first parent's context and reused for every later inflate, including those
     * for other parents.
     */
    private LayoutInflater inflater;
    private int loadingLayout;
    private int errorLayout;
    private int manualLayout;
    private int endLayout;

    protected LoadMoreRecyclerAdapter() {

    }

    protected LoadMoreRecyclerAdapter(Context context) {
        super(context);
    }

    protected LoadMoreRecyclerAdapter(Context context, List<T> data) {
        super(context, data);
    }

    /**
     * Enable loading in manual mode
     *
     * @param manualLoad the flag indicates whether to use the manual-load view or not
     */
    public void setManualLoad(boolean manualLoad) {
        if (manualLoad == this.manualLoad) return;
        this.manualLoad = manualLoad;
        notifyDataSetChanged();
    }

    /**
     * The listener is invoked when the loading view is bound while not loading,
     * i.e. not in manual mode and no error or end state.
     *
     * @param loadMoreListener data loading listener
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    protected View inflate(int layoutResId, ViewGroup parent) {
        if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layoutResId, parent, false);
    }

    // default initial layout
    protected View createStateView(ViewGroup parent) {
        // layouts not set yet are resolved from the theme or the defaults
        resolveLayoutIds(parent.getContext());
        // Each state has its own view type, so a state change makes RecyclerView use a holder of
        // the new type instead of rebinding the old view.
        View state;
        if (error) {
            state = inflate(errorLayout, parent);
            // The listener is set again in onBindViewHolder, which also covers holders that are
            // reused.
            state.setOnClickListener(retryListener);
        } else if (end) {
            state = inflate(endLayout, parent);
            state.setOnClickListener(noOpClickListener);
        } else if (manualLoad && !loading) {
            state = inflate(manualLayout, parent);
            state.setOnClickListener(retryListener);
        } else {
            state = inflate(loadingLayout, parent);
            state.setOnClickListener(noOpClickListener);
        }
        return state;
    }

    // private resolve method
    private void resolveLayoutIds(Context context) {
        // check loading layout id
        if (loadingLayout == 0) {
            loadingLayout = resolveResourceId(context, R.attr.auto_adapter_loading_layout,
                    R.layout.default_loading_layout);
        }
        // check manual layout id
        if (manualLayout == 0) {
            manualLayout = resolveResourceId(context, R.attr.auto_adapter_manual_layout,
                    R.layout.default_manual_layout);
        }
        // check end layout id
        if (endLayout == 0) {
            endLayout = resolveResourceId(context, R.attr.auto_adapter_end_layout,
                    R.layout.default_end_layout);
        }
        // check error layout id
        if (errorLayout == 0) {
            errorLayout = resolveResourceId(context, R.attr.auto_adapter_error_layout,
                    R.layout.default_error_layout);
        }
    }

    // return the resource id given by the theme attribute, otherwise
    // using the default one of the third parameter.
    private int resolveResourceId(Context context, int attr, int defLayoutId) {
        // recycle in finally returns the TypedArray even if getResourceId throws; the default
        // applies when the theme lacks the attribute.
        final TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return array.getResourceId(0, defLayoutId);
        } finally {
            array.recycle();
        }
    }

    /**
     * Get the layout resource id to be inflated for the loading view to be showed
     *
     * @return the layout resource id, 0 if not specified
     */
    public int getLoadingLayout() {
        return loadingLayout;
    }

    /**
     * Get the layout resource id to be inflated for the error view to shown
     *
     * @return the layout resource id, 0 if not specified
     */
    public int getErrorLayout() {
        return errorLayout;
    }

    /**
     * Get the layout resource id to be inflated for the manual-load view to be showed
     *
     * @return the layout resource id, 0 if not specified
     */
    public int getManualLayout() {
        return manualLayout;
    }

    /**
     * Get the layout resource id to be inflated for the end-of-data view to showed.
     *
     * @return the layout resource id, 0 if not specified
     */
    public int getEndLayout() {
        return endLayout;
    }

    /**
     * To identify whether the footer of the adapter is to be shown or not
     *
     * @return true if the adapter shows a state view after the data
     */
    public boolean isShowFooter() {
        return showFooter;
    }

    @Override
    public int getItemCount() {
        // The footer is the last position. 10 data rows give 11 items, with the footer at 10; with
        // no data, the footer alone gives 1.
        return getDataCount() + (showFooter ? 1 : 0);
    }

    /**
     * get raw data count for its data list.
     *
     * @return raw data count.
     * @see #getItemCount()
     */
    protected abstract int getDataCount();

    /**
     * Data positions come first. Past them, only the last position is the footer. Any other
     * position gets its offset past the data, e.g. position 12 with 10 data rows and no footer
     * yields 2.
     */
    @Override
    public int getItemViewType(int position) {
        // check if it is the footer
        if (position < getDataCount()) {
            return getDataItemViewType(position);
        }
        // pre-checks ensures it is self-defined footer view item
        if (showFooter && (position + 1) == getItemCount()) {
            // do prior check of the error view
            if (error) return ERROR_VIEW_TYPE;
            // good data state determined
            if (end) return END_VIEW_TYPE;
            // manual/automatic loadMore checking
            if (manualLoad && !loading) return MANUAL_VIEW_TYPE;
            // automatic loadMore, as default
            return LOADING_VIEW_TYPE;
        }
        // return the raw view type
        return position - getDataCount();
    }

    // could be override
    // to judge the given view type is for the 'loadMore' view
    protected boolean isStateViewType(int viewType) {
        // Subclasses' onCreateViewHolder uses this to route footer types to createStateView.
        return viewType == LOADING_VIEW_TYPE ||
                viewType == MANUAL_VIEW_TYPE || viewType == ERROR_VIEW_TYPE ||
                viewType == END_VIEW_TYPE;
    }

    // delegate getItemViewType
    protected abstract int getDataItemViewType(int position);

    /**
     * To identify whether the adapter data list has reached the end
     *
     * @return true if no more data will be requested
     */
    public boolean isEnd() {
        return end;
    }

    /**
     * To identify whether the adapter has error while data loading
     *
     * @return true if error occurs while loading more
     */
    public boolean isError() {
        return error;
    }

    /**
     * To determine whether the adapter is in loading state
     *
     * @return true if the adapter is in loading state, else false
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * To identify whether the adapter is loading in manual mode instead of automatically
     *
     * @return true if the adapter works in the manual load mode, else false
     */
    public boolean isManualLoad() {
        return manualLoad;
    }

    /**
     * Show the error view working as the 'retry-load' View
     */
    public void showError() {
        // Does not clear loading. Error outranks it, but after setError(false) a still-true
        // loading shows the loading view and onLoadMore is not called.
        error = true;
        notifyDataSetChanged();
    }

    /**
     * Manually show the end of the data to stop no more further requesting.
     * This method will clear the 'loading' and 'error' states
     *
     * @param end True if to show the end state, else
     *            will show the loading instead
     */
    public void showEnd(boolean end) {
        // Always notifies. Outside manual mode, showEnd(false) restores the loading footer, whose
        // next bind calls onLoadMore.
        loading = false;
        error = false;
        this.end = end;
        notifyDataSetChanged();
    }

    /**
     * Reset the adapter to the initial state.
     * All the states will be cleared, such as 'end', 'manual', 'loading', 'error'
     */
    public void reset() {
        // showFooter, listeners and layout ids stay; only the four state flags are cleared.
        manualLoad = false;
        loading = false;
        error = false;
        end = false;
        notifyDataSetChanged();
    }

    /**
     * Set whether to show the footer (state) view after the data or not.
     *
     * @param showFooter whether here need to show footer view or not.
     */
    public void setShowFooter(boolean showFooter) {
        // Returns early on unchanged values to skip a full notify.
        if (showFooter == this.showFooter)
            return;
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    @Deprecated
    public void setShowFooterLegacy(boolean showFooter) {
        setShowFooter(showFooter);
    }

    @Deprecated
    public boolean isShowFooterLegacy() {
        return isShowFooter();
    }

    /**
     * @param end stop or start the loading
     * @see #setShowFooter(boolean)
     */
    public void setEnd(boolean end) {
        if (end == this.end)
            return;
        this.end = end;
        notifyDataSetChanged();
    }

    /**
     * Set the end view res layout id to be inflated with the given one
     *
     * @param endLayout end view res layout id
     */
    public void setEndLayout(int endLayout) {
        this.endLayout = endLayout;
    }

    /**
     * set to show the error view
     *
     * @param error show the error view if true
     */
    public void setError(boolean error) {
        if (error == this.error)
            return;
        this.error = error;
        notifyDataSetChanged();
    }

    /**
     * onLoadMore fires on every bind of the loading footer while loading is false, including each
     * rebind after notifyDataSetChanged; setLoading(true) stops the repeats.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // check if it is the footer
        if (position < getDataCount()) {
            // Data rows return here, so the footer listener logic below never touches them.
            bindDataViewHolder(holder, position);
            return;
        }
        // pre-checks ensures it is self-defined footer view item
        if (showFooter && (position + 1) == getItemCount()) {
            // do prior check of the error view
            if (error) {
                // The same choice as in createStateView, applied again so that a changed
                // retryListener reaches holders created earlier.
                holder.itemView.setOnClickListener(retryListener);
            } else if (end) {
                // good data state determined
                holder.itemView.setOnClickListener(noOpClickListener);
            } else if (manualLoad && !loading) {
                // manual/automatic loadMore checking
                holder.itemView.setOnClickListener(retryListener);
            } else {
                // automatic loadMore here
                if (!loading && loadMoreListener != null) loadMoreListener.onLoadMore();
                holder.itemView.setOnClickListener(noOpClickListener);
            }
        }
    }

    // could be overriding
    protected abstract void bindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Layout setters do not notify. A new id applies to the next state view created, and 0 is
     * resolved from the theme again there.
     */
    public void setErrorLayout(int errorLayout) {
        this.errorLayout = errorLayout;
    }

    /**
     * @param loading start or stop the loading state
     * @see #setShowFooter(boolean)
     */
    public void setLoading(boolean loading) {
        if (loading == this.loading)
            return;
        this.loading = loading;
        notifyDataSetChanged();
    }

    /**
     * Set the loading view res layout id to be inflated with the given one
     *
     * @param loadingLayout loading view res layout id
     */
    public void setLoadingLayout(int loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    /**
     * Set the manual-load view res layout id to be inflated with the given one
     *
     * @param manualLayout manual-load view res layout id
     */
    public void setManualLayout(int manualLayout) {
        this.manualLayout = manualLayout;
    }
}
