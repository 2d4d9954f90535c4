/*
 * Holds the account manager list for AccountManagerActivity. observe() triggers the first load,
 * and loadManagers is called again after a bind. Each successful response replaces the managers
 * LiveData value, which the activity renders.
 */
package com.ixlavel.trust.mine.manager;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.manager.customer.CustomerManagerApi;
import com.ixlavel.trust.mine.manager.customer.model.KeyValue;
import com.renvonia.common.base.viewstate.ViewState;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

import java.util.List;

public class AccountManagerViewModel extends BizViewModel {

    private final CustomerManagerApi repository = new CustomerManagerApi();
    /**
     * 客户经理数据
     */
    MutableLiveData<List<KeyValue>> managers = new MutableLiveData<>();

    @Override
    protected void reloadData() {

    }

    @Override
    public void observe() {
        loadManagers();
    }

    /**
     * 加载客户经理数据
     */
    public void loadManagers() {
        // The request shows the default loading dialog through the view state. isErrorHandled
        // returns false for every code, so no error is handled inside this callback.
        repository.queryBindList(new BizResponseCallback<List<KeyValue>>(viewState) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialogDefault();
            }

            @Override
            protected void handleData(@Nullable List<KeyValue> data) {
                // The data may be null; it is still posted, and the activity treats null like an
                // empty list.
                managers.setValue(data);
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<List<KeyValue>> response) {
                return false;
            }


            @Override
            protected boolean isViewDetached() {
                return false;
            }
        });
    }
}
