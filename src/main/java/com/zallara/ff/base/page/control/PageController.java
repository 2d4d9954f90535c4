/*
 * Sends a loaded PagedList into a list or recycler adapter and reports back through PageCallback.
 * A result with no items either resets the screen to empty (page 1) or only stops the load-more.
 * Otherwise a handler subclass merges the items and maps its hooks to callback calls, and
 * onPageChanged receives page+1.
 */
package com.zallara.ff.base.page.control;

import androidx.annotation.NonNull;

import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.AutoRecyclerAdapter;
import com.renvonia.common.adapter.RecyclerViewHolder;
import com.renvonia.common.adapter.ViewHolder;
import com.syvilor.common.pullrefresh.PullRefreshLayout;

/**
 * 分页控制器
 *
 */
public class PageController {

    /**
     * list分页控制
     */
    public static <T> void loadListPage(PullRefreshLayout refreshLayout, int page, PagedList<T> data,
                                        BaseListAdapter<T> adapter, @NonNull final PageCallback callback) {
        // A null PagedList, a null list and an empty list are all treated the same way.
        if (data == null || data.list == null || data.list.isEmpty()) {
            // Only page 1 clears the adapter and shows the empty state; an empty later page keeps
            // what is shown and does not advance the page.
            if (page==1) {
                adapter.clear();
                callback.onEmptyStateChanged(true);
                refreshLayout.finishRefresh();
            }
        }else {
            ListPageHandler<T> pageHandler = new ListPageHandler<T>(refreshLayout, adapter) {
                @Override
                protected void onPageComplete() {
                    // Asks the caller to store the following page, for example 3 after page 2
                    // loaded.
                    callback.onPageChanged(page+1);
                }

                @Override
                protected void onDataAvailable() {
                    refreshLayout.setEnableLoadMore(false);
                    callback.onEmptyStateChanged(false);
                }

                @Override
                protected void onEmpty() {
                    refreshLayout.setEnableLoadMore(false);
                    callback.onEmptyStateChanged(true);
                }
            };
            pageHandler.onPageLoaded(data.hasNext, page, data.list);
            // Returns here so the finishLoadMore below runs only on the empty path, page 1
            // included.
            return;
        }
        refreshLayout.finishLoadMore();
    }

    /**
     * recycleview分页控制
     */
    public static <T> void loadRecyclerPage(PullRefreshLayout refreshLayout, int page, PagedList<T> data,
                                            AutoRecyclerAdapter<T, RecyclerViewHolder> adapter, @NonNull final PageCallback callback) {
        // Applies the same rules as loadListPage to a recycler adapter.
        if (data==null || data.list == null || data.list.isEmpty()) {
            if (page==1) {
                adapter.clear();
                callback.onEmptyStateChanged(true);
                refreshLayout.finishRefresh();
            }
        }else {
            RecyclerPageHandler<T> pageHandler = new RecyclerPageHandler<T>(refreshLayout, adapter) {
                @Override
                protected void onPageComplete() {
                    callback.onPageChanged(page+1);
                }

                @Override
                protected void onDataAvailable() {
                    // Load-more is switched on while the adapter holds items.
                    refreshLayout.setEnableLoadMore(true);
                    callback.onEmptyStateChanged(false);
                }

                @Override
                protected void onEmpty() {
                    refreshLayout.setEnableLoadMore(false);
                    callback.onEmptyStateChanged(true);
                }
            };
            pageHandler.onPageLoaded(data.hasNext, page, data.list);
            return;
        }
        refreshLayout.finishLoadMore();
    }

    /**
     * Implemented by the page to track its next page number and toggle its empty view.
     */
    public interface PageCallback {
        void onPageChanged(int nextPage);

        void onEmptyStateChanged(boolean isEmpty);
    }

}
