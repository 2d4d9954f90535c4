/*
 * Merges one loaded page into a recycler adapter using the same steps as the list handler. A page
 * of 1 or below clears the adapter and ends the refresh, then the items are appended. The empty or
 * filled hook fires based on the adapter's item count, and load-more is closed using the hasNext
 * flag.
 */
package com.zallara.ff.base.page.control;

import com.renvonia.common.adapter.AutoRecyclerAdapter;
import com.renvonia.common.adapter.RecyclerViewHolder;
import com.syvilor.common.pullrefresh.api.RefreshLayout;

import java.util.List;

public abstract class RecyclerPageHandler<T> implements PageLoadListener<T> {

    private RefreshLayout refreshLayout;
    private AutoRecyclerAdapter<T, RecyclerViewHolder> adapter;

    protected RecyclerPageHandler(RefreshLayout refreshLayout, AutoRecyclerAdapter<T, RecyclerViewHolder> adapter) {
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
    }

    @Override
    public void onPageLoaded(boolean hasNext, int time, List<T> list) {
        // 第一页, 首先清空
        boolean isFirstPage = time <= 1;
        if (isFirstPage) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            adapter.clear();
        }
        // 无数据
        boolean isNodata = list == null || list.isEmpty();
        // 展示数据
        if (!isNodata) {
            adapter.addAll(list);
        }
        // 状态处理
        if (adapter.getItemCount() == 0) {
            onEmpty();
        } else {
            onDataAvailable();
        }
        // 更新列表
        if (!isNodata || isFirstPage) {
            adapter.notifyDataSetChanged();
            onPageComplete();
        }
        // 处理下拉刷新状态
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(200, true, !hasNext);
        }
    }

    protected abstract void onPageComplete();

    protected abstract void onDataAvailable();

    protected abstract void onEmpty();

}
