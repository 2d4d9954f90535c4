/*
 * Merges one loaded page into a list adapter. A page of 1 or below clears the adapter and ends the
 * refresh, then the items are appended. The subclass hooks report the empty or filled state, and
 * load-more is closed using the hasNext flag.
 */
package com.zallara.ff.base.page.control;

import com.renvonia.common.adapter.BaseListAdapter;
import com.syvilor.common.pullrefresh.api.RefreshLayout;

import java.util.List;

public abstract class ListPageHandler<T> implements PageLoadListener<T> {

    private RefreshLayout refreshLayout;
    private BaseListAdapter<T> adapter;

    protected ListPageHandler(RefreshLayout refreshLayout, BaseListAdapter<T> adapter) {
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
    }

    @Override
    public void onPageLoaded(boolean hasNext, int page, List<T> list) {
        // 第一页, 首先清空
        boolean isFirstPage = page <= 1;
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
        if (adapter.getCount() == 0) {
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
            // The third argument is true when hasNext is false.
            refreshLayout.finishLoadMore(200, true, !hasNext);
        }
    }

    protected abstract void onPageComplete();

    protected abstract void onDataAvailable();

    protected abstract void onEmpty();

}
