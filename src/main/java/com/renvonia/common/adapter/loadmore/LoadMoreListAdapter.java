package com.renvonia.common.adapter.loadmore;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.adapter.AbstractListAdapter;
import com.renvonia.common.adapter.R;
import com.renvonia.common.adapter.ViewHolder;

import java.util.List;

/**
 * The data adapter for {@link android.widget.ListView}(s) associated with the load more features,
 * such as 'loading' and 'error'.
 * <h3 id="layout_customization">Layout Customization</h3>
 * The layout of the state views within the adapter could be customized by the following ways:
 * <ul>
 * <li>Theme attributes</li>
 * <ul>
 * <li>{@code auto_adapter_end_layout}</li>
 * <li>{@code auto_adapter_error_layout}</li>
 * <li>{@code auto_adapter_loading_layout}</li>
 * <li>{@code auto_adapter_manual_layout}</li>
 * </ul>
 * <li>The layout setters of the adapter</li>
 * </ul>
 * Without either, the default (internal) layouts are used.
 */

public abstract class LoadMoreListAdapter<T> extends AbstractListAdapter<T, ViewHolder> {

    /**
     * Only changes isEmpty; getCount still reports the real rows plus the footer.
     */
    protected boolean forceNotEmpty = false;

    /**
     * Footer precedence in createStateView: error, then end, then manual (only while not loading),
     * else loading.
     */
    protected boolean showFooter;
    protected boolean loading;
    protected boolean error;
    protected boolean end;
    protected boolean manualLoad;

    protected LoadMoreListener loadMoreListener;
    protected View.OnClickListener retryListener;

    // 0 until set, then resolved from the theme on the first state view
    private int loadingLayout;
    private int errorLayout;
    private int manualLayout;
    private int endLayout;

    /**
     * Used by LoadMoreAdapterWrapper, which draws its data rows through the wrapped adapter.
     */
    public LoadMoreListAdapter() {
    }

    public LoadMoreListAdapter(Context context, int layoutResId) {
        super(context, layoutResId, null);
    }

    public LoadMoreListAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    /**
     * Manually show the end of the data to stop no more further requesting.
     * This method will clear the 'loading' and 'error' states
     *
     * @param end True if to show the end state, else
     *            will show the loading instead
     */
    public void showEnd(boolean end) {
        // Notifies even when nothing changed. Outside manual mode, showEnd(false) brings back the
        // loading footer, whose next build calls onLoadMore.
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
        // showFooter, listeners and layout ids are kept; only the four state flags are cleared.
        manualLoad = false;
        loading = false;
        error = false;
        end = false;
        notifyDataSetChanged();
    }

    /**
     * Get the layout resource id to be inflated for the end-of-data view to showed.
     * Usually, to inform the ListView(s) that there is no more data
     *
     * @return the layout resource id, 0 if not specified
     */
    public int getEndLayout() {
        return endLayout;
    }

    /**
     * Get the layout resource id to be inflated for the error view to shown
     * Usually, the view could inform the ListView(s) that an error occurs
     *
     * @return the layout resource id, 0 if not specified
     */
    public int getErrorLayout() {
        return errorLayout;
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
     * Get the layout resource id to be inflated for the manual-load view to be showed
     *
     * @return the layout resource id, 0 if not specified
     */
    public int getManualLayout() {
        return manualLayout;
    }

    @Override
    public int getCount() {
        // The footer is always the last row. 20 data rows plus the footer give 21, with the footer
        // at 20. With no data and a footer, the count is 1.
        return getDataCount() + (showFooter ? 1 : 0);
    }

    /**
     * Force the adapter to consider the data list as a non-empty list even with no data,
     * just taking effect when {@link #isEmpty()} is called or invoked
     *
     * @param forceNotEmpty flag indicating whether to render the data as a non-empty list
     */
    public void setForceNotEmpty(boolean forceNotEmpty) {
        this.forceNotEmpty = forceNotEmpty;
    }

    /**
     * To determine whether the adapter is in force-not-empty mode
     *
     * @return true if the list is a simulated non-empty list
     */
    public boolean isForceNotEmpty() {
        return forceNotEmpty;
    }

    /**
     * To identify whether the footer of the adapter is to be shown or not
     *
     * @return true if the adapter shows a state view after the data
     */
    public boolean isShowFooter() {
        return showFooter;
    }

    /**
     * Set whether to show the footer (state) view after the data or not.
     *
     * @param showFooter whether here need to show footer view or not.
     */
    public void setShowFooter(boolean showFooter) {
        // Unchanged values return early, which skips a redundant notify; the other state setters
        // do the same.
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
     * Set whether to show the end state or not.
     *
     * @param end stop or start the loading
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
        // Layout setters do not notify. The id applies to the next state view built, and 0 there
        // falls back to the theme again.
        this.endLayout = endLayout;
    }

    public void setError(boolean error) {
        if (error == this.error)
            return;
        this.error = error;
        notifyDataSetChanged();
    }

    public void setErrorLayout(int errorLayout) {
        this.errorLayout = errorLayout;
    }

    /**
     * To trigger the loading state
     *
     * @param loading start or stop the loading state
     */
    public void setLoading(boolean loading) {
        if (loading == this.loading)
            return;
        this.loading = loading;
        notifyDataSetChanged();
    }

    /**
     * Set the layout resource id to be inflated for the loading view.
     *
     * @param loadingLayout the layout resource id
     */
    public void setLoadingLayout(int loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    /**
     * Set the layout resource id to be inflated for the manual-load view.
     *
     * @param manualLayout the layout resource id
     */
    public void setManualLayout(int manualLayout) {
        this.manualLayout = manualLayout;
    }

    /**
     * Enable loading in manual mode
     *
     * @param manualLoad the flag indicates whether to use the manual-load view or not
     */
    public void setManualLoad(boolean manualLoad) {
        if (manualLoad == this.manualLoad)
            return;
        this.manualLoad = manualLoad;
        notifyDataSetChanged();
    }

    /**
     * Set the listener invoked when the loading view is created while not loading
     *
     * @param loadMoreListener data loading listener
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Set the click listener of the error and manual-load views
     *
     * @param retryListener the click listener
     */
    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Never empty in force-not-empty mode, else the default check applies.
     *
     * @return true/false
     * @see #isForceNotEmpty()
     */
    @Override
    public boolean isEmpty() {
        if (forceNotEmpty)
            return false;
        return super.isEmpty();
    }

    /**
     * The count of the data items, without the footer
     *
     * @return the data count
     * @see #getCount()
     */
    protected abstract int getDataCount();

    @Override
    public T getItem(int position) {
        // The footer position has no item and yields null; the bound is data.size rather than
        // getDataCount.
        return position >= data.size() ? null : data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only type 0 is treated as a data row; any other type is drawn as a state view.
        if (getItemViewType(position) == 0) {
            ViewHolder holder = getViewHolder(position, convertView, parent);
            bindView(position, holder, getItem(position));
            return holder.getView();
        } else {
            // recreate state view each time
            return createStateView(convertView, parent);
        }
    }

    /**
     * Giving the end and loading footers a listener makes them clickable, so taps on them do
     * nothing.
     */
    protected View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // no-op
        }
    };

    /**
     * convertView is ignored and a fresh view is inflated on every call, so the footer always
     * matches the current flags.
     */
    protected View createStateView(View convertView, ViewGroup parent) {
        LayoutInflater inflater;
        Context context = parent.getContext();
        // Unset ids are resolved once from the parent's theme, with the internal layouts as
        // fallback; later calls keep the resolved ids.
        if (loadingLayout == 0) {
            loadingLayout = resolveResourceId(context, R.attr.auto_adapter_loading_layout,
                    R.layout.default_loading_layout);
        }
        if (manualLayout == 0) {
            manualLayout = resolveResourceId(context, R.attr.auto_adapter_manual_layout,
                    R.layout.default_manual_layout);
        }
        if (endLayout == 0) {
            endLayout = resolveResourceId(context, R.attr.auto_adapter_end_layout,
                    R.layout.default_end_layout);
        }
        if (errorLayout == 0) {
            errorLayout = resolveResourceId(context, R.attr.auto_adapter_error_layout,
                    R.layout.default_error_layout);
        }
        inflater = LayoutInflater.from(parent.getContext());
        convertView = null;
        if (error) {
            convertView = inflater.inflate(errorLayout, parent, false);
            convertView.setOnClickListener(retryListener);
        } else if (end) {
            convertView = inflater.inflate(endLayout, parent, false);
            convertView.setOnClickListener(noOpClickListener);
        } else if (manualLoad && !loading) {
            convertView = inflater.inflate(manualLayout, parent, false);
            convertView.setOnClickListener(retryListener);
        } else {
            // Fires on every build of the loading view while loading is false, so call
            // setLoading(true) once the request starts to stop repeated calls.
            if (!loading && loadMoreListener != null)
                loadMoreListener.onLoadMore();
            convertView = inflater.inflate(loadingLayout, parent, false);
            convertView.setOnClickListener(noOpClickListener);
        }
        return convertView;
    }

    private int resolveResourceId(Context context, int attr, int defLayoutId) {
        // recycle in finally returns the TypedArray even if the lookup throws; the default is used
        // when the theme lacks the attribute.
        final TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{
                attr
        });
        try {
            return array.getResourceId(0, defLayoutId);
        } finally {
            array.recycle();
        }
    }

    /**
     * Show the error view, which uses the retry listener.
     */
    public void showError() {
        // Leaves loading as is. Error outranks it, but after setError(false) a still-true loading
        // shows the loading view without calling onLoadMore.
        error = true;
        notifyDataSetChanged();
    }
}
