/*
 * refreshUnread takes the callback held at call time and answers 0 at once for a logged-out user.
 * Otherwise it sums unReadCount across the types returned by MessageApi.getMessageTypes and
 * reports the sum asynchronously. Without a callback set, a refresh does nothing.
 */
package com.ixlavel.trust.mine.message;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ixlavel.trust.mine.message.data.model.MessageTypeList;
import com.ixlavel.trust.mine.message.repository.MessageApi;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.zallara.ff.base.net.NoViewBizCallback;

/**
 * Counts the unread messages of every type for the last callback given to setUnreadCountCallback. A
 * logged-out user has no messages, so the count is 0 without a request.
 */
public class MessageNavigatorImpl implements MessageNavigator {

    private final MessageApi repository = new MessageApi();
    /**
     * Only one listener: each set replaces the last.
     */
    private UnreadCountCallback callback;

    @Override
    public void setUnreadCountCallback(UnreadCountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void refreshUnread(Context context) {
        // The answer goes to the callback held when the refresh began, even if another is set
        // before the request returns.
        final UnreadCountCallback target = callback;
        if (target == null) {
            return;
        }
        if (!ServiceLocator.get(UserSession.class).isLoggedIn()) {
            target.onCount(0);
            return;
        }
        repository.getMessageTypes(new NoViewBizCallback<MessageTypeList>() {
            @Override
            protected void handleData(@Nullable MessageTypeList data) {
                // Null data or types count as 0; types with 2 and 3 unread give 5.
                int count = 0;
                if (data != null && data.types != null) {
                    for (MessageTypeList.MessageType type : data.types) {
                        count += type.unReadCount;
                    }
                }
                target.onCount(count);
            }
        });
    }
}
