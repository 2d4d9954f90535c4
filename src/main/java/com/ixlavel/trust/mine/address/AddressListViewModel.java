/*
 * Loads the user's address list and publishes it for AddressListActivity. Loading starts from
 * observe and from reloadData. The activity also calls loadAddresses again after an edit.
 */
package com.ixlavel.trust.mine.address;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.address.api.AddressApi;
import com.ixlavel.trust.mine.address.api.model.AddressListResponse;
import com.renvonia.common.base.viewstate.ViewState;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

import java.util.List;

public class AddressListViewModel extends BizViewModel {
    private AddressApi repository;
    /**
     * Receives only non-empty lists; empty or missing results go to the view state instead.
     */
    MutableLiveData<List<AddressListResponse.AddressItem>> addressesLiveData;

    public AddressListViewModel() {
        repository = new AddressApi();
        addressesLiveData = new MutableLiveData<>();
    }

    @Override
    protected void reloadData() {
        loadAddresses();
    }

    void loadAddresses() {
        repository.getUserAddressList(new BizResponseCallback<AddressListResponse>(viewState) {
            @Override
            protected ViewState provideViewState() {
                // Requests the default loading-dialog view state while the call runs.
                return ViewState.loadingDialogDefault();
            }

            @Override
            protected void handleData(@Nullable AddressListResponse response) {
                // A null response, a null list and an empty list all count as no addresses and
                // show the empty state.
                if (response != null && response.addresses != null && !response.addresses.isEmpty()) {
                    addressesLiveData.setValue(response.addresses);
                } else {
                    AddressListViewModel.this.viewState.showEmpty();
                }
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<AddressListResponse> response) {
                // Returns false, so the callback claims no error codes itself.
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return true;
            }
        });
    }

    @Override
    public void observe() {
        loadAddresses();
    }
}
