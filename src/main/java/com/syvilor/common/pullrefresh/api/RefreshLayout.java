package com.syvilor.common.pullrefresh.api;

/**
 * What headers and page handlers may ask of a pull-to-refresh layout.
 */
public interface RefreshLayout {

    RefreshLayout finishRefresh();

    /**
     * Ends a running refresh; success is passed on to the header.
     */
    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    /**
     * Ends a running load-more after delayed ms; noMoreData stops further load-more until a
     * refresh resets it.
     */
    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);
}
