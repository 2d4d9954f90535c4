/*
 * Fetches the supported banks through BankCardApi and posts the list to banks, which
 * SupportBankListActivity observes. observe and reloadData both run the same loadBanks request.
 */
package com.ixlavel.trust.mine.bank;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.bank.data.BankCardApi;
import com.ixlavel.trust.mine.bank.api.model.SupportBankListResult;
import com.renvonia.common.base.viewstate.ViewState;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

import java.util.List;

/**
 * 支持银行的列表
 *
 */

public class SupportBankListViewModel extends BizViewModel {

    private BankCardApi repository;

    MutableLiveData<List<SupportBankListResult.SupportBank>> banks = new MutableLiveData<>();

    public SupportBankListViewModel() {
        repository = new BankCardApi();
    }

    private void loadBanks() {
        // provideViewState asks for the default loading dialog, and isErrorHandled returns false
        // for every code.
        repository.loadSupportBanks(new BizResponseCallback<SupportBankListResult>(viewState) {

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialogDefault();
            }

            @Override
            protected void handleData(@Nullable SupportBankListResult data) {
                if (data != null) {
                    if (data.banks != null && !data.banks.isEmpty()) {
                        banks.setValue(data.banks);
                        return;
                    }
                }

                viewState.showEmpty();
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<SupportBankListResult> rawResponse) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return true;
            }
        });
    }



    @Override
    protected void reloadData() {
        loadBanks();
    }

    @Override
    public void observe() {
        loadBanks();
    }
}
