/*
 * Base fragment for a paged list with pull-to-refresh. It puts the subclass content layout inside
 * the refresh layout and an empty-state view beside it, and turns pull and load-more gestures into
 * calls to loadPage and onLoadMore. pageIndex is the shared cursor: a pull resets it to 1, and
 * bindPagedList hands it to PagedListBinder, whose callback writes back the new index and the
 * empty flag. View-model events either start a refresh or end it as failed. Subclasses overriding
 * bindView or onViewModelObserver must call super, because the views and observers this class
 * relies on are wired there.
 */
package com.zallara.ff.base.page;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvonia.common.adapter.BaseQuickRecyclerAdapter;
import com.renvonia.common.adapter.ListRecyclerAdapter;
import com.renvonia.common.adapter.RecyclerAdapterHelper;
import com.renvonia.common.adapter.ViewHolderHelper;
import com.renvonia.common.base.viewstate.NetworkErrorState;
import com.renvonia.common.base.viewstate.ViewStateFailure;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshLoadMoreListener;
import com.zallara.ff.base.R;
import com.zallara.ff.base.page.theme.EmptyPageResources;
import com.zallara.ff.base.page.control.PagedList;
import com.zallara.ff.base.page.control.PagedListBinder;

public abstract class BizPullRefreshFragment<VM extends BizViewModel> extends BizFragment<VM> {

    /**
     * Next page to request. It starts at 1, every pull resets it to 1, and otherwise only the
     * bindPagedList callback changes it.
     */
    protected int pageIndex = 1;
    protected RelativeLayout emptyContainer;
    protected PullRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_pull_refresh;
    }

    @Override
    @CallSuper
    public void bindView(View view) {
        emptyContainer = (RelativeLayout) findViewById(R.id.empty_container);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.pull_refresh_view);
        // Inflated without a parent and then added as the refresh layout's child, so subclasses
        // supply only their content and not the refresh wrapper.
        View contentLayout = getLayoutInflater().inflate(getContentLayoutId(), null, false);
        refreshLayout.addView(contentLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadPage(pageIndex);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Passes the current index unchanged, so the subclass decides what it means. The
                // default hook below ignores it.
                BizPullRefreshFragment.this.onLoadMore(pageIndex);
            }
        });
        // Load more stays off until setEmptyVisible(false) turns it on, so an empty or not yet
        // loaded list cannot page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        // Runs last because it fills emptyContainer, which is looked up at the top of this method.
        refreshEmptyView();
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        getTitleBar().hide();
    }

    @Override
    @CallSuper
    public void onViewModelObserver() {
        getViewModel().getViewState().events.refreshEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isRefresh) {
                // A null value counts as false, so only an explicit true starts the refresh.
                if (isRefresh != null && isRefresh) {
                    refreshLayout.autoRefresh();
                }
            }
        });

        getViewModel().getViewState().events.networkErrorEvent.observe(this, new Observer<NetworkErrorState>() {
            @Override
            public void onChanged(@Nullable NetworkErrorState errorState) {
                // Both error events end the refresh as unsuccessful, so the header is released
                // instead of staying in its refreshing state.
                refreshLayout.finishRefresh(false);
            }
        });

        getViewModel().getViewState().events.failureEvent.observe(this, new Observer<ViewStateFailure>() {
            @Override
            public void onChanged(@Nullable ViewStateFailure failure) {
                refreshLayout.finishRefresh(false);
            }
        });
    }

    protected abstract void loadPage(int pageIndex);

    /**
     * Overload for BaseQuickRecyclerAdapter. The one below takes ListRecyclerAdapter and is
     * otherwise identical. The index passed in is the one current at call time, and the callback
     * copies the binder's updated index back into pageIndex.
     */
    protected <T> void bindPagedList(PagedList<T> pagedList, BaseQuickRecyclerAdapter<T, RecyclerAdapterHelper> adapter) {
        PagedListBinder.bind(refreshLayout, pageIndex, pagedList, adapter, new PagedListBinder.PagedListCallback() {
            @Override
            public void onPageIndexChanged(int pageIndex) {
                BizPullRefreshFragment.this.pageIndex = pageIndex;
            }

            @Override
            public void onEmptyChanged(boolean empty) {
                setEmptyVisible(empty);
            }
        });
    }

    protected <T> void bindPagedList(PagedList<T> pagedList, ListRecyclerAdapter<T, ViewHolderHelper> adapter) {
        PagedListBinder.bind(refreshLayout, pageIndex, pagedList, adapter, new PagedListBinder.PagedListCallback() {
            @Override
            public void onPageIndexChanged(int pageIndex) {
                BizPullRefreshFragment.this.pageIndex = pageIndex;
            }

            @Override
            public void onEmptyChanged(boolean empty) {
                setEmptyVisible(empty);
            }
        });
    }

    protected void setEmptyVisible(boolean visible) {
        // Load more is the inverse of emptiness: showing the empty view disables paging, and
        // hiding it enables paging.
        refreshLayout.setEnableLoadMore(!visible);
        emptyContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected abstract int getEmptyLayoutId();

    protected abstract int getContentLayoutId();

    public void refreshEmptyView() {
        // Cleared first so a repeated call replaces the empty view instead of stacking a second
        // one.
        emptyContainer.removeAllViews();
        View emptyView;
        // A zero or negative id selects the built-in page with the image from EmptyPageResources.
        // Any positive id is inflated as given.
        if (getEmptyLayoutId() <= 0) {
            emptyView = getLayoutInflater().inflate(R.layout.layout_default_page, emptyContainer, false);
            ((ImageView) emptyView.findViewById(R.id.iv_default_page_picture)).setImageResource(EmptyPageResources.getInstance().getDefaultPageImage());
        } else {
            emptyView = getLayoutInflater().inflate(getEmptyLayoutId(), emptyContainer, false);
        }
        emptyContainer.addView(emptyView);
    }

    protected void onLoadMore(int pageIndex) {
        //默认不处理加载更多
    }
}
