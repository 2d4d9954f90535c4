/*
 * Base activity for paged lists with pull-to-refresh and load-more. bindView puts the subclass's
 * content inside the refresh layout and prepares an empty-state container. A pull resets pageIndex
 * to 1 and calls loadData, while load-more goes to onLoadMore with the current pageIndex. The
 * subclass passes each loaded PagedList to bindPagedList or bindPagedListCustom. Their
 * PageController callbacks advance pageIndex and switch the empty view and load-more on or off.
 * Its own view-model observers end a refresh on loading, error or message.
 */
package com.zallara.ff.base.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.AutoRecyclerAdapter;
import com.renvonia.common.adapter.RecyclerViewHolder;
import com.renvonia.common.adapter.ViewHolder;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshLoadMoreListener;
import com.zallara.ff.base.R;
import com.zallara.ff.base.page.control.PageController;
import com.zallara.ff.base.page.control.PagedList;
import com.zallara.ff.base.page.theme.PageColors;
import com.zallara.ff.base.page.theme.PageStyle;

/**
 * 适用于有下拉刷新和上拉加载的页面
 */
public abstract class BizPullRefreshActivity<VM extends BizViewModel> extends BizActivity<VM> {

    protected PullRefreshLayout pullRefreshLayout;
    /**
     * 加载下一页的标记
     */
    protected int pageIndex = 1;

    /**
     * Holds the empty-state view built by initEmptyView. updateEmptyState shows it only while the
     * list is empty.
     */
    protected RelativeLayout emptyContainer;
    private View pullRefreshRootView;

    /**
     * A value of zero or less selects the default empty layout.
     */
    protected abstract int getEmptyLayoutId();

    protected abstract void loadData(int page);

    protected <T> void bindPagedList(PagedList<T> pagedList, BaseListAdapter<T> adapter) {
        // The current pageIndex goes to PageController together with the refresh layout and
        // adapter. onPageChanged writes back the page to use next, so the following load-more
        // receives the new value.
        PageController.loadListPage(pullRefreshLayout, pageIndex, pagedList, adapter, new PageController.PageCallback() {
            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                updateEmptyState(isEmpty);
            }

            @Override
            public void onPageChanged(int page) {
                pageIndex = page;
            }
        });
    }

    /**
     * Same flow as bindPagedList, but for a recycler adapter.
     */
    protected <T> void bindPagedListCustom(PagedList<T> pagedList, AutoRecyclerAdapter<T, RecyclerViewHolder> adapter) {
        PageController.loadRecyclerPage(pullRefreshLayout, pageIndex, pagedList, adapter, new PageController.PageCallback() {
            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                updateEmptyState(isEmpty);
            }

            @Override
            public void onPageChanged(int page) {
                pageIndex = page;
            }
        });
    }

    protected void updateEmptyState(boolean isEmpty) {
        // For an empty list, load-more is disabled and the empty view is shown; for a non-empty
        // list, the reverse.
        pullRefreshLayout.setEnableLoadMore(!isEmpty);
        emptyContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        // bindView must have run first, since it sets pullRefreshRootView.
        pullRefreshRootView.setBackgroundColor(PageColors.getInstance().getBackgroundColor());
    }

    @CallSuper
    @Override
    public void bindView(View rootView) {
        // The views are looked up on the activity, so they must exist in the layout from
        // getLayoutId.
        pullRefreshRootView = findViewById(R.id.layout_common_pull_refresh_root);
        emptyContainer = findViewById(R.id.empty_container);
        pullRefreshLayout = findViewById(R.id.pull_refresh_view);
        View contentRootView = getLayoutInflater().inflate(getContentLayoutId(), null, false);
        pullRefreshLayout.setRefreshContent(contentRootView);
        pullRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull always restarts from page 1.
                pageIndex = 1;
                loadData(pageIndex);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more does not call loadData. Subclasses handle it in onLoadMore, which does
                // nothing by default.
                BizPullRefreshActivity.this.onLoadMore(pageIndex);
            }
        });
        pullRefreshLayout.setEnableLoadMore(false);//初始默认隐藏
        pullRefreshLayout.setLoadMoreResetEnabled(true);//重置上拉加载可刷新的状态，业务根据后台给的页数判断，防止下拉刷新重置上拉加载后状态不对

        // The empty view is built once, at bind time.
        initEmptyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_pull_refresh;
    }

    @CallSuper
    @Override
    public void onViewModelObserver() {
        // These observers use the pullRefreshLayout field directly. This class keeps BizActivity's
        // null getPullRefreshLayout, so the observers from beforeViewBind return early and these
        // do the work. The view model and its view state must be non-null here.
        getViewModel().getViewState().events.loading.observe(this, result -> {
            if (result == null) {
                return;
            }
            // Only true ends the refresh; null and false are ignored.
            if (result) {
                pullRefreshLayout.finishRefresh();
            }
        });
        getViewModel().getViewState().events.error.observe(this, viewStateError -> {
            pullRefreshLayout.finishRefresh(false);
        });
        getViewModel().getViewState().events.message.observe(this, viewMessage -> {
            pullRefreshLayout.finishRefresh(false);
        });
    }

    protected abstract int getContentLayoutId();

    protected void onLoadMore(int pageIndex) {
    }

    public void initEmptyView() {
        // Clearing first lets initEmptyView be called again without stacking views.
        emptyContainer.removeAllViews();
        View view;
        // For example, 0 inflates the default page and sets PageStyle's empty image, while a
        // positive id inflates the subclass layout. Both are inflated against the container
        // without attaching and then added by addView.
        if (getEmptyLayoutId() <= 0) {
            view = getLayoutInflater().inflate(R.layout.layout_default_page, emptyContainer, false);
            ImageView imageView = view.findViewById(R.id.iv_default_page_picture);
            imageView.setImageResource(PageStyle.getInstance().getEmptyImage());
        } else {
            view = getLayoutInflater().inflate(getEmptyLayoutId(), emptyContainer, false);
        }
        emptyContainer.addView(view);
    }
}
