/*
 * Shared view model for tabs. It exposes the loading state, the unread message count and the
 * loaded state as LiveData for the fragment to observe, and it routes to the message center.
 */
package com.ixlavel.trust.home.tab.base;

import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.message.MessageNavigator;
import com.ixlavel.trust.mine.message.UnreadCountCallback;
import com.renvonia.common.mis.ServiceLocator;
import com.zallara.ff.base.page.BizViewModel;
import com.zallara.ff.base.router.RouterNavigator;

public abstract class BaseTabViewModel extends BizViewModel {

    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<Integer> messageCount = new MutableLiveData<>();
    public MutableLiveData<Boolean> loaded = new MutableLiveData<>();

    /**
     * Registers a callback on the MessageNavigator service before asking it to refresh, so the
     * count arrives through messageCount; the callback uses setValue, which LiveData allows only
     * on the main thread.
     */
    public void bindMessageCount() {
        MessageNavigator messageNavigator = ServiceLocator.getService(MessageNavigator.class);
        messageNavigator.setUnreadCountCallback(new UnreadCountCallback() {
            @Override
            public void onCount(int count) {
                messageCount.setValue(count);
            }
        });
        messageNavigator.refreshUnread(getAppContext());
    }

    public void openMessageCenter() {
        RouterNavigator.navigateRoute("message/center");
    }

    public void hideLoading() {
        loading.setValue(Boolean.FALSE);
    }

    public void showLoading() {
        loading.setValue(Boolean.TRUE);
    }
}
