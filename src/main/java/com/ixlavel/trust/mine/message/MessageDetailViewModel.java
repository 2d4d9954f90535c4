package com.ixlavel.trust.mine.message;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.message.data.model.MessageDetail;
import com.ixlavel.trust.mine.message.repository.MessageApi;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.page.BizViewModel;

public class MessageDetailViewModel extends BizViewModel {
    private MessageApi repository = new MessageApi();

    private String messageId;

    MutableLiveData<MessageDetail> detailLiveData = new MutableLiveData<>();

    @Override
    protected void reloadData() {
        loadDetail(messageId);
    }

    @Override
    public void onInit() {
        this.messageId = getParams().getString("messageId");
        loadDetail(messageId);
    }

    private void loadDetail(String messageId) {
        if (StringUtils.isEmpty(messageId)) {
            viewState.showEmpty();
        }

        repository.getMessageDetail(messageId, new BizResponseCallback<MessageDetail>(viewState) {
            @Override
            protected boolean isViewDetached() {
                return true;
            }

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialogDefault();
            }

            @Override
            protected void handleData(@Nullable MessageDetail data) {
                if (data != null) {
                    detailLiveData.setValue(data);
                    notifyDetailChanged();
                }
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<MessageDetail> response) {
                return false;
            }
        });
    }

    private void notifyDetailChanged() {
        MessageNavigator navigator = ServiceLocator.get(MessageNavigator.class);
        navigator.refreshUnread(getAppContext());
    }
}
