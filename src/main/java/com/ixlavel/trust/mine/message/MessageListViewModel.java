/*
 * Fetches pages of messages for one type and marks that type read. onInit reads the type from its
 * params and fetches page 1 with the loading dialog; later loads go through loadPage without the
 * dialog. page records the last page requested, and reloadData fetches again only while that is
 * page 1. Results reach listLiveData unchanged, and a successful mark-read sets readAllDone and
 * asks MessageNavigator to refresh unread counts.
 */
package com.ixlavel.trust.mine.message;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.message.data.model.MessageListResult;
import com.ixlavel.trust.mine.message.repository.MessageApi;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.page.BizViewModel;

public class MessageListViewModel extends BizViewModel {
    private MessageApi repository = new MessageApi();

    private String messageType;

    /**
     * The last page passed to fetchMessages, set before its request returns.
     */
    private int page;

    MutableLiveData<MessageListResult> listLiveData = new MutableLiveData<>();

    MutableLiveData<Boolean> readAllDone = new MutableLiveData<>();

    @Override
    public void onInit() {
        messageType = getParams().getString("messageType");
        page = 1;
        fetchMessages(page, true);
    }

    private void notifyMessageChanged() {
        MessageNavigator navigator = ServiceLocator.get(MessageNavigator.class);
        navigator.refreshUnread(getAppContext());
    }

    @Override
    protected void reloadData() {
        // With page 3 loaded, reloadData does nothing; only page 1 is ever fetched again here.
        if (page == 1) {
            loadPage(page);
        }
    }

    String getTypeName() {
        // Falls back to a fixed title when no name was passed.
        return getParams().getString("messageTypeName", "消息");
    }

    void loadPage(int page) {
        fetchMessages(page, false);
    }

    void markAllRead() {
        // Marks only this type read, unlike the message center's markAllRead.
        repository.markRead(messageType, new BizResponseCallback<String>(viewState) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable String data) {
                readAllDone.setValue(true);
                notifyMessageChanged();
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<String> response) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }
        });
    }

    private void fetchMessages(int page, final boolean showLoading) {
        // The field is set before the request goes out, so it changes even if the request fails.
        this.page = page;
        repository.getMessageList(messageType, page, new BizResponseCallback<MessageListResult>(viewState) {
            @Override
            protected boolean isViewDetached() {
                // page here is the method parameter, which hides the field: a page-1 request
                // reports the view as detached, and any later page does not.
                return page == 1;
            }

            @Override
            protected ViewState provideViewState() {
                // Only onInit passes true, so only the first fetch shows the loading dialog.
                return showLoading ? ViewState.loadingDialogDefault() : null;
            }

            @Override
            protected void handleData(@Nullable MessageListResult data) {

                // Null data is posted too, and the activity's observer passes it on to
                // bindPagedList.
                listLiveData.setValue(data);
            }


            @Override
            protected boolean isErrorHandled(int code, BizResponse<MessageListResult> response) {
                return false;
            }
        });
    }
}
