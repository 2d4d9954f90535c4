/*
 * A service, looked up through ServiceLocator, that refreshes unread counts and takes an
 * UnreadCountCallback.
 */
package com.ixlavel.trust.mine.message;

import android.content.Context;

public interface MessageNavigator {
    void refreshUnread(Context context);

    void setUnreadCountCallback(UnreadCountCallback callback);
}
