/*
 * Hosts a subclass's content inside a pull-to-refresh layout, with a placeholder shown when there
 * is no data. A refresh resets paging to page 1 and calls loadPage; a load-more passes the saved
 * currentPage to onLoadMore. Subclasses hand each result to loadPagedList or
 * loadPagedRecyclerList, which go through PageController. Its callbacks store the next page number
 * and switch the empty view and load-more. ViewModel load-state observers end the refresh
 * animation. bindView must run before observers or paging calls, since it assigns refreshLayout
 * and emptyContainer.
 */
package com.zallara.ff.base.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.AutoRecyclerAdapter;
import com.renvonia.common.adapter.RecyclerViewHolder;
import com.renvonia.common.base.viewstate.ErrorViewState;
import com.renvonia.common.base.viewstate.FailViewState;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshLoadMoreListener;
import com.zallara.ff.base.R;
import com.zallara.ff.base.page.control.PageController;
import com.zallara.ff.base.page.control.PagedList;
import com.zallara.ff.base.page.theme.PageStyle;

/**
 * 下拉刷新的页面
 *
 */
public abstract class PullRefreshPage<VM extends BizViewModel> extends BizFragment<VM> {
    // 数据为空时的占位布局
    protected RelativeLayout emptyContainer;
    // 下拉刷新弹簧
    protected PullRefreshLayout refreshLayout;
    // 当前页
    protected int currentPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_pull_refresh;
    }

    @Override
    public void afterViewBind(View rootView, Bundle saveState) {
        // Applies the title bar's default style once the view is bound.
        getTitleBar().applyDefaultStyle();
    }

    @CallSuper
    @Override
    public void bindView(View root) {
        // Both views come from the shared layout and must be assigned here, because every observer
        // and paging call below uses them.
        emptyContainer = (RelativeLayout) findViewById(R.id.empty_container);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.pull_refresh_view);
        // The subclass content is inflated without a parent, then added as a child of the refresh
        // layout so it becomes the pulled content.
        View contentView = getLayoutInflater().inflate(getContentLayoutId(), null, false);
        refreshLayout.addView(contentView);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // A refresh always restarts paging: currentPage goes back to 1 before loadPage(1)
                // is called.
                currentPage = 1;
                loadPage(currentPage);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Passes the page stored by the last paging callback, for example 2 after page 1
                // was shown.
                PullRefreshPage.this.onLoadMore(currentPage);
            }
        });
        // Load-more starts off, and updateEmptyState switches it on only once a page with items
        // has arrived.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        inflateEmptyView();
    }

    /**
     * 初始化emptyview
     */
    public void inflateEmptyView() {
        // Clearing first lets this be called again without stacking a second placeholder.
        emptyContainer.removeAllViews();
        View emptyView;
        // A layout id of zero or less selects the built-in placeholder, whose image comes from
        // PageStyle.
        if (getEmptyLayoutId() <= 0) {
            emptyView = getLayoutInflater().inflate(R.layout.layout_default_page, emptyContainer, false);
            ImageView imgPic = emptyView.findViewById(R.id.iv_default_page_picture);
            imgPic.setImageResource(PageStyle.getInstance().getEmptyImage());
        } else {
            emptyView = getLayoutInflater().inflate(getEmptyLayoutId(), emptyContainer, false);
        }
        emptyContainer.addView(emptyView);
    }

    /**
     * emptyview
     *
     * @return layout
     */
    protected abstract int getEmptyLayoutId();

    /**
     * 内容布局
     *
     * @return layout
     */
    protected abstract int getContentLayoutId();

    /**
     * 加载数据
     *
     * @param page 页码
     */
    protected abstract void loadPage(int page);

    /**
     * Does nothing by default; subclasses override it to fetch the given page.
     */
    protected void onLoadMore(int page) {
    }

    @Override
    @CallSuper
    public void onViewModelObserver() {
        ((BizViewModel) getViewModel()).getViewState().loadState.loadSuccess.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isSuccess) {
                // A null or false value leaves the refresh running.
                if (isSuccess != null && isSuccess) {
                    refreshLayout.finishRefresh();
                }
            }
        });
        ((BizViewModel) getViewModel()).getViewState().loadState.loadError.observe(this, new Observer<ErrorViewState>() {
            @Override
            public void onChanged(@Nullable ErrorViewState errorState) {
                // Error and failure both end the refresh with false as its argument.
                refreshLayout.finishRefresh(false);
            }
        });
        ((BizViewModel) getViewModel()).getViewState().loadState.loadFailure.observe(this, new Observer<FailViewState>() {
            @Override
            public void onChanged(@Nullable FailViewState failState) {
                refreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * ListView adapter分页加载
     */
    protected <T> void loadPagedList(final PagedList<T> pagedList, BaseListAdapter<T> adapter) {
        // currentPage is sent as the page number of this result, and the callback then stores the
        // following page, so page 1 with items sets currentPage to 2.
        PageController.loadListPage(refreshLayout, currentPage, pagedList, adapter, new PageController.PageCallback() {
            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                updateEmptyState(isEmpty);
            }

            @Override
            public void onPageChanged(int nextPage) {
                currentPage = nextPage;
            }
        });
    }

    /**
     * RecyclerView adapter分页加载
     */
    protected <T> void loadPagedRecyclerList(final PagedList<T> list, AutoRecyclerAdapter<T, RecyclerViewHolder> adapter) {
        PageController.loadRecyclerPage(refreshLayout, currentPage, list, adapter, new PageController.PageCallback() {
            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                updateEmptyState(isEmpty);
            }

            @Override
            public void onPageChanged(int nextPage) {
                currentPage = nextPage;
            }
        });
    }

    protected void updateEmptyState(boolean isEmpty) {
        // PageController's handler sets load-more before calling back here, so this value is the
        // one that stays: on when there is content, off when empty.
        refreshLayout.setEnableLoadMore(!isEmpty);
        emptyContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }
}
