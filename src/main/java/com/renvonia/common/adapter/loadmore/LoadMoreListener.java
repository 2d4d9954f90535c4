package com.renvonia.common.adapter.loadmore;

/**
 * The listener to perform the suited logic while the bottom of the data reached
 */
public interface LoadMoreListener {

    /**
     * Invoked when it is supposed to load more contents
     */
    void onLoadMore();
}
