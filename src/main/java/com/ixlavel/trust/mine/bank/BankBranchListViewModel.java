/*
 * Loads the branch list for one bank in one city and publishes it through the branches LiveData
 * that BankBranchListActivity observes. The city and bank codes come from getParams() under
 * "bankCityCode" and "bankCode". observe and reloadData both start the same request through
 * BankCardApi.
 */
package com.ixlavel.trust.mine.bank;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.bank.data.BankCardApi;
import com.ixlavel.trust.mine.bank.api.model.SubBankList;
import com.renvonia.common.base.viewstate.ViewState;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

/**
 * 开户行网点选择的数据ViewModel
 *
 */

public class BankBranchListViewModel extends BizViewModel {

    private BankCardApi repository;

    /**
     * Package-private so BankBranchListActivity, in the same package, can observe it.
     */
    MutableLiveData<SubBankList> branches = new MutableLiveData<>();

    public BankBranchListViewModel() {
        repository = new BankCardApi();
    }

    private String getBankCityCode() {
        return getParams().getString("bankCityCode");
    }

    private String getBankCode() {
        return getParams().getString("bankCode");
    }

    /**
     * 请求开户行网点
     */
    private void loadBranches() {
        // Only a null payload shows the empty state; a non-null one with no subBanks still reaches
        // the observer. provideViewState returns the default loading dialog, and isErrorHandled
        // returns false for every code.
        repository.loadSubBanks(getBankCityCode(), getBankCode(), new BizResponseCallback<SubBankList>(viewState) {

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialogDefault();
            }

            @Override
            protected void handleData(@Nullable SubBankList data) {
                if (data != null) {
                    branches.setValue(data);
                } else {
                    viewState.showEmpty();
                }
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<SubBankList> rawResponse) {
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
        loadBranches();
    }

    @Override
    public void observe() {
        loadBranches();
    }
}
