package com.syvilor.common.pullrefresh.constant;

/**
 * States of a refresh layout, reported to its header on every change.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    ReleaseToTwoLevel,
    RefreshReleased,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    Loading
}
