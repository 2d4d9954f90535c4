package com.ixlavel.trust.mine.message;

/**
 * Receives the number of unread messages each time MessageNavigator.refreshUnread counts them.
 */
public interface UnreadCountCallback {
    void onCount(int count);
}
