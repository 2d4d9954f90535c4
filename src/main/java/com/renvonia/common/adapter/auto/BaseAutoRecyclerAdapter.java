/*
 * Extends the quick adapter with one footer row after the data rows that shows the state of paged
 * loading: loading, tap to load, error or no more data. Subclasses supply the rows through
 * getDataCount, getDataViewType and bindDataHolder, and the overridden count, view type and bind
 * methods put the footer at the last position when loadMoreEnabled is set. Flags are checked in a
 * fixed order, error before end before loading or manual, and every setter that changes a flag
 * refreshes the whole list.
 */
package com.renvonia.common.adapter.auto;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.adapter.BaseQuickRecyclerAdapter;
import com.renvonia.common.adapter.R;
import com.renvonia.common.adapter.RecyclerAdapterHelper;

import java.util.List;

/**
 * BaseAutoRecyclerAdapter
 *
 * <p> 快速RecyclerAdapter
 * <li/>
 */
public abstract class BaseAutoRecyclerAdapter<T, VH extends RecyclerAdapterHelper> extends BaseQuickRecyclerAdapter<T, VH> {

    /**
     * 自动加载中视图类型
     */
    private static final int TYPE_LOADING = -3001;
    /**
     * 手动加载中视图类型
     */
    private static final int TYPE_MANUAL = -3002;
    /**
     * 加载错误视图类型
     */
    private static final int TYPE_ERROR = -3003;
    /**
     * 加载完成视图类型
     */
    private static final int TYPE_END = -3004;

    /**
     * 自动加载更多
     */
    private boolean loadMoreEnabled;
    /**
     * 手动加载更多状态
     */
    private boolean manualLoadEnabled;
    /**
     * 加载更多错误状态
     */
    private boolean errorState;
    /**
     * 加载数据已经结束
     */
    private boolean endState;
    /**
     * 加载更多进行中状态
     */
    private boolean loadingActive;

    /**
     * 加载数据时的布局id
     */
    private int loadingLayoutId;
    /**
     * 手动加载更多的布局id
     */
    private int manualLayoutId;
    /**
     * 没有更多数据时的布局id
     */
    private int endLayoutId;
    /**
     * 加载更多错误的布局id
     */
    private int errorLayoutId;

    /**
     * 加载更多监听器
     */
    private OnLoadMoreListener loadMoreListener;
    /**
     * Created from the first parent's context and reused for every row and footer; the base
     * class's inflater field is not used because inflateView here does not call super.
     */
    private LayoutInflater layoutInflater;
    /**
     * 加载错误的actionListener
     */
    private View.OnClickListener actionListener;
    /**
     * 无操作点击监听器
     */
    private View.OnClickListener noOpListener = new View.OnClickListener() {
        // An empty listener is used instead of leaving the old one, so a loading or end footer
        // that was given actionListener earlier stops calling it and taps do nothing.
        @Override
        public void onClick(View view) {

        }
    };

    protected BaseAutoRecyclerAdapter() {
        super();
    }

    protected BaseAutoRecyclerAdapter(Context context) {
        super(context);
    }

    protected BaseAutoRecyclerAdapter(Context context, List<T> items) {
        super(context, items);
    }

    /**
     * Number of data rows. The footer, when present, sits at this index, so getDataViewType and
     * bindDataHolder only get positions below it.
     */
    protected abstract int getDataCount();

    /**
     * 解析Data的ViewType
     *
     * @param position 索引
     */
    protected abstract int getDataViewType(int position);

    /**
     * 绑定Data的ViewHolder
     *
     * @param holder   ViewHolder
     * @param position 索引
     */
    protected abstract void bindDataHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 创建footer视图
     *
     * @param parent 父视图
     * @return 对应的footer视图
     */
    protected View createFooterView(ViewGroup parent) {
        View footer;
        // 确保布局都已经设置了
        ensureLayoutIds(parent.getContext());
        // The branch order matches getItemViewType, so the inflated layout agrees with the view
        // type the RecyclerView asked for: error wins over end, and end wins over loading or
        // manual.
        if (errorState) {
            footer = inflateView(errorLayoutId, parent);
            // A tap on the error footer runs actionListener, for example to retry. A null listener
            // leaves the footer without a click action.
            footer.setOnClickListener(actionListener);
        } else if (endState) {
            footer = inflateView(endLayoutId, parent);
            footer.setOnClickListener(noOpListener);
        } else  {
            // Example: with manualLoadEnabled true and loadingActive false the manual layout is
            // shown; once loadingActive becomes true the same flags give the loading layout, so a
            // started manual load shows progress.
            if (!manualLoadEnabled || loadingActive) {
                // 自动加载更多,或者加载更多的活动进行中展示loading
                footer = inflateView(loadingLayoutId, parent);
                footer.setOnClickListener(noOpListener);
            } else {
                // 手动加载更多
                footer = inflateView(manualLayoutId, parent);
                footer.setOnClickListener(actionListener);
            }
        }
        return footer;
    }

    /**
     * Resolves only ids still at zero, so ids set through the setters before the first footer is
     * built win over the theme. Ids set later are used by footers built after that.
     */
    private void ensureLayoutIds(Context context) {
        if (loadingLayoutId == 0) {
            loadingLayoutId = resolveLayoutAttr(context,
                    R.attr.auto_adapter_loading_layout, R.layout.default_loading_layout);
        }
        if (manualLayoutId == 0) {
            manualLayoutId = resolveLayoutAttr(context,
                    R.attr.auto_adapter_manual_layout, R.layout.default_manual_layout);
        }
        if (endLayoutId == 0) {
            endLayoutId = resolveLayoutAttr(context,
                    R.attr.auto_adapter_end_layout, R.layout.default_end_layout);
        }
        if (errorLayoutId == 0) {
            errorLayoutId = resolveLayoutAttr(context,
                    R.attr.auto_adapter_error_layout, R.layout.default_error_layout);
        }
    }

    /**
     * Example: 10 data rows with loadMoreEnabled give 11, and position 10 is the footer; with it
     * off the count stays 10.
     */
    @Override
    public int getItemCount() {
        // 在正常数据的基础上添加了底部加载更多样式
        return getDataCount() + (loadMoreEnabled ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int count = getDataCount();
        // Positions below the data count go to the subclass; only the last position, and only
        // while loadMoreEnabled is set, is bound as the footer.
        if (position < count) {
            bindDataHolder(holder, position);
        } else {
            // 底部加载更多样式
            if (loadMoreEnabled && position + 1 == getItemCount()) {
                // The click listener is set again on every bind, because a footer holder of the
                // same view type can be reused for a later bind.
                if (errorState) {// 加载错误，支持点击重新加载
                    holder.itemView.setOnClickListener(actionListener);
                } else if (endState) {
                    holder.itemView.setOnClickListener(noOpListener);
                } else if (!manualLoadEnabled || loadingActive) {
                    // 自动加载更多
                    if (!loadingActive && loadMoreListener != null) {
                        // loadingActive is set before the call, without a refresh, so later binds
                        // do not call again until the load ends.
                        loadingActive = true;
                        // Runs only when manual loading is off, there is no error or end state,
                        // and no load is already active. loadingActive stays true until
                        // setLoadingActive(false), showEnd or resetState clears it.
                        loadMoreListener.onLoadMore();
                    }
                    holder.itemView.setOnClickListener(noOpListener);
                } else {
                    // 手动加载更多
                    holder.itemView.setOnClickListener(actionListener);
                }

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int count = getDataCount();
        if (position < count) {
            return getDataViewType(position);
        } else {
            // Uses the same order as createFooterView. Example: manual mode on, loadingActive
            // false, no error and no end gives TYPE_MANUAL; with loadingActive true the same
            // position gives TYPE_LOADING.
            if (loadMoreEnabled && position + 1 == getItemCount()) {
                if (errorState) {
                    return TYPE_ERROR;
                }
                if (endState) {
                    return TYPE_END;
                }
                if (!manualLoadEnabled || loadingActive) {
                    return TYPE_LOADING;
                } else {
                    return TYPE_MANUAL;
                }
            }
            // Any other position past the data rows gets its offset from the data count, for
            // example 0 at position count while loadMoreEnabled is off.
            return position - count;
        }
    }

    @Override
    protected View inflateView(int layoutId, ViewGroup parent) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        return layoutInflater.inflate(layoutId, parent, false);
    }

    /**
     * 判断是否底部加载更多
     *
     * @param viewType 视图类型
     * @return 是否底部加载更多
     */
    protected boolean isFooterType(int viewType) {
        // All four footer types are negative constants, so subclasses must keep their data view
        // types outside -3001 to -3004, or those rows are built as footers.
        return viewType == TYPE_LOADING
                || viewType == TYPE_MANUAL
                || viewType == TYPE_ERROR
                || viewType == TYPE_END;
    }

    /**
     * 设置自动加载更多
     *
     * @param enableLoadMore 是否需要加载更多
     */
    public void setLoadMoreEnabled(boolean enableLoadMore) {
        // An unchanged value returns early and does not refresh. A change adds or removes the
        // footer row, which the full refresh reports to the RecyclerView.
        if (enableLoadMore == loadMoreEnabled) {
            return;
        }
        this.loadMoreEnabled = enableLoadMore;
        notifyDataSetChanged();
    }

    /**
     * 获取是否自动加载
     *
     * @return 是否自动加载
     */
    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * 设置自动加载更多
     *
     * @param enableLoadMore 是否需要加载更多
     */
    @Deprecated
    public void setLoadMore(boolean enableLoadMore) {
        setLoadMoreEnabled(enableLoadMore);
    }

    /**
     * 获取是否自动加载
     *
     * @return 是否自动加载
     */
    @Deprecated
    public boolean isLoadMore() {
        return isLoadMoreEnabled();
    }

    /**
     * 获取是否手动加载
     *
     * @return 是否手动加载
     */
    public boolean isManualLoadEnabled() {
        return manualLoadEnabled;
    }

    /**
     * 设置手动加载更多
     *
     * @param enableManualLoadMore 是否需要手动加载更多
     */
    public void setManualLoadEnabled(boolean enableManualLoadMore) {
        // Switching between automatic and manual changes the footer's view type, and the refresh
        // lets the footer be rebuilt with the other layout.
        if (enableManualLoadMore == manualLoadEnabled) {
            return;
        }
        this.manualLoadEnabled = enableManualLoadMore;
        notifyDataSetChanged();
    }

    /**
     * 获取是否加载更多发生错误
     *
     * @return 是否发生错误
     */
    public boolean isErrorState() {
        return errorState;
    }

    /**
     * 设置是否加载更多发生错误
     *
     * @param error 是否出现错误
     */
    public void setErrorState(boolean error) {
        // Returns early on an unchanged value; unlike showError, setting true a second time does
        // not refresh.
        if (error == errorState) {
            return;
        }
        this.errorState = error;
        notifyDataSetChanged();

    }

    /**
     * 获取是否加载全部完成
     *
     * @return 是否全部完成
     */
    public boolean isEndState() {
        return endState;
    }

    /**
     * 设置是否全部完成
     *
     * @param end 是否全部完成
     */
    public void setEndState(boolean end) {
        // The end footer only shows while errorState is false, because the error check comes
        // first.
        if (end == endState) {
            return;
        }
        this.endState = end;
        notifyDataSetChanged();
    }

    /**
     * 是否正在加载更多中
     *
     * @return 是否正在加载
     */
    public boolean isLoadingActive() {
        return loadingActive;
    }

    /**
     * 设置加载更多是否激活
     */
    public void setLoadingActive(boolean loadingActive) {
        // Setting false after a load lets the next bind of an automatic footer call onLoadMore
        // again. Setting true shows the loading footer even in manual mode.
        if (loadingActive == this.loadingActive) {
            return;
        }
        this.loadingActive = loadingActive;
        notifyDataSetChanged();
    }

    /**
     * 设置自动加载的布局
     *
     * @param layoutId 自动加载的布局
     */
    public void setLoadingLayoutId(int layoutId) {
        // No refresh here, so footers already built keep their layout until they are inflated
        // again. Zero makes the next footer build resolve the theme value again.
        loadingLayoutId = layoutId;
    }

    /**
     * 获取自动加载的布局
     *
     * @return 对应的布局资源
     */
    public int getLoadingLayoutId() {
        return loadingLayoutId;
    }

    /**
     * 设置手动加载的布局
     *
     * @param layoutId 手动加载的布局
     */
    public void setManualLayoutId(int layoutId) {
        // Used only while manual mode is on, loadingActive is false and neither error nor end is
        // set.
        manualLayoutId = layoutId;
    }

    /**
     * 获取手动加载的布局
     *
     * @return 对应的布局资源
     */
    public int getManualLayoutId() {
        return manualLayoutId;
    }

    /**
     * 获取没有数据的布局
     *
     * @return 没有数据的布局
     */
    public int getEndLayoutId() {
        return endLayoutId;
    }

    /**
     * 设置没有更多数据的布局
     *
     * @param endLayoutId 没有更多数据的布局
     */
    public void setEndLayoutId(int endLayoutId) {
        // Like the other layout setters, this has no effect on end footers that are already
        // inflated.
        this.endLayoutId = endLayoutId;
    }

    /**
     * 获取错误的布局
     *
     * @return 错误的布局
     */
    public int getErrorLayoutId() {
        return errorLayoutId;
    }

    /**
     * 设置错误布局
     *
     * @param errorLayoutId 错误的布局id
     */
    public void setErrorLayoutId(int errorLayoutId) {
        // A zero id makes the next footer build fall back to the theme attribute or the bundled
        // default error layout.
        this.errorLayoutId = errorLayoutId;
    }

    /**
     * 设置加载更多的监听器
     *
     * @param listener 监听器回调
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        // Called only from onBindViewHolder, and only when manual loading is off, there is no
        // error or end, and loadingActive is false.
        this.loadMoreListener = listener;
    }

    /**
     * 设置actionListener，当手动加载或错误时候可以点击
     *
     * @param listener 点击监听器
     */
    public void setActionListener(View.OnClickListener listener) {
        // Used by the error footer and the manual footer. It is read when those footers are built
        // or bound, so a new listener reaches a shown footer on its next bind.
        this.actionListener = listener;
    }

    /**
     * 显示错误视图
     */
    public void showError() {
        // Unlike setErrorState, this refreshes even if errorState is already true, and it leaves
        // loadingActive and endState unchanged.
        errorState = true;
        notifyDataSetChanged();
    }

    /**
     * 重置adapter状态为初始状态
     */
    public void resetState() {
        // Only the four state flags go back to false; loadMoreEnabled, the listeners and the
        // layout ids stay as they are.
        manualLoadEnabled = false;// 手动加载
        loadingActive = false;// 加载激活
        errorState = false;// 错误状态
        endState = false;// 加载结束
        notifyDataSetChanged();
    }

    /**
     * 显示加载更多完成
     *
     * @param end 是否加载结束
     */
    public void showEnd(boolean end) {
        // Ends an active load and clears any error. With end true the end footer shows; with false
        // the automatic or manual footer returns, and in automatic mode its next bind calls
        // onLoadMore again.
        loadingActive = false;// 加载激活
        errorState = false;// 错误状态
        endState = end;// 加载结束
        notifyDataSetChanged();
    }

    /**
     * 解析控件属性配置的id，提供给定默认ID
     *
     * @param context       上下文
     * @param attrRes       属性id
     * @param defaultLayout 默认布局id
     * @return 控件属性配置的布局id
     */
    private int resolveLayoutAttr(Context context, int attrRes, int defaultLayout) {
        // Looks up the attribute in the context's theme; getResourceId returns defaultLayout when
        // the theme does not set the attribute.
        int[] attrs = new int[]{attrRes};
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
        try {
            return ta.getResourceId(0, defaultLayout);
        } finally {
            // Recycling in finally releases the TypedArray even when the lookup throws.
            ta.recycle();
        }
    }


}
