package com.ixlavel.trust.home.tab.base;

import androidx.lifecycle.p;

import com.ixlavel.trust.mine.message.MessageNavigator;
import com.ixlavel.trust.mine.message.UnreadCountCallback;
import com.renvonia.common.mis.ServiceLocator;
import com.zallara.ff.base.page.BizViewModel;
import com.zallara.ff.base.router.RouterNavigator;

public abstract class BaseTabViewModel extends BizViewModel {

    /**
     * BaseTabFragment calls showLoading when the tab is shown and hideLoading when it is hidden,
     * so loading follows visibility.
     */
    public p<Boolean> loading = new p<>();
    public p<Integer> messageCount = new p<>();
    public p<Boolean> loaded = new p<>();

    /**
     * Registers the callback first and then triggers refreshUnread. Every count the callback
     * receives is pushed to messageCount.
     */
    public void bindMessageCount() {
        MessageNavigator messageNavigator = ServiceLocator.getService(MessageNavigator.class);
        messageNavigator.verifyLogin(new UnreadCountCallback() {
            @Override
            public void onCount(int count) {
                messageCount.p(count);
            }
        });
        messageNavigator.refreshUnread(getAppContext());
    }

    public void openMessageCenter() {
        RouterNavigator.navigateUrl("message/center");
    }

    public void hideLoading() {
        loading.p(Boolean.FALSE);
    }

    public void showLoading() {
        loading.p(Boolean.TRUE);
    }
}
