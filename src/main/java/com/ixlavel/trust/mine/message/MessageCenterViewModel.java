/*
 * Loads message types for the message center and marks all messages read, publishing results
 * through messageList and readAllDone. The last non-empty list is kept in messages. That list
 * decides whether a load shows the loading dialog, whether the callback reports the view as
 * detached, and whether an empty response shows the empty state. After a successful mark-all-read,
 * the MessageNavigator service is asked to refresh unread counts.
 */
package com.ixlavel.trust.mine.message;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.message.data.model.MessageTypeList;
import com.ixlavel.trust.mine.message.repository.MessageApi;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.page.BizViewModel;

import java.util.List;

public class MessageCenterViewModel extends BizViewModel {
    private MessageApi repository = new MessageApi();

    /**
     * Null until the first non-empty load, and never set back to empty afterwards, because only
     * non-empty type lists are stored.
     */
    private List<MessageTypeList.MessageType> messages;

    MutableLiveData<Boolean> readAllDone = new MutableLiveData<>();

    MutableLiveData<List<MessageTypeList.MessageType>> messageList = new MutableLiveData<>();

    @Override
    public void onInit() {

    }

    /**
     * The navigator is looked up through ServiceLocator on each call rather than being held.
     */
    private void notifyMessageChanged() {
        MessageNavigator navigator = ServiceLocator.get(MessageNavigator.class);
        navigator.refreshUnread(getAppContext());
    }

    @Override
    protected void reloadData() {
        loadMessageTypes();
    }

    void loadMessageTypes() {
        repository.getMessageTypes(new BizResponseCallback<MessageTypeList>(viewState) {
            @Override
            protected ViewState provideViewState() {
                // The loading dialog appears only while nothing has been loaded; later loads, such
                // as the one on every resume, update silently.
                return (messages == null || messages.isEmpty()) ? ViewState.loadingDialogDefault() : null;
            }

            @Override
            protected boolean isViewDetached() {
                return messages == null || messages.isEmpty();
            }

            @Override
            protected void handleData(@Nullable MessageTypeList data) {
                // An empty or missing type list keeps the previous list; the empty state is shown
                // only when nothing has been loaded yet.
                if (data != null && data.types != null && !data.types.isEmpty()) {
                    messages = data.types;
                    messageList.setValue(messages);
                } else {
                    if (messages == null || messages.isEmpty()) {
                        viewState.showEmpty();
                    }
                }
            }


            @Override
            protected boolean isErrorHandled(int code, BizResponse<MessageTypeList> response) {
                return false;
            }
        });
    }

    void markAllRead() {
        repository.markAllRead(new BizResponseCallback<String>(viewState) {
            @Override
            protected ViewState provideViewState() {
                // Shows the plain loading dialog on every call, unlike loadMessageTypes.
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable String data) {
                // Setting true again still notifies observers, so each successful call shows the
                // toast again.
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
}
