/*
 * Told when a released pull down starts a refresh on the layout.
 */
package com.syvilor.common.pullrefresh.listener;

import androidx.annotation.NonNull;

import com.syvilor.common.pullrefresh.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
