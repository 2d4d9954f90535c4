package com.syvilor.common.pullrefresh.listener;

import androidx.annotation.NonNull;

import com.syvilor.common.pullrefresh.api.RefreshLayout;

/**
 * Refresh listener that is also told when the user pulls up at the end of the content.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
