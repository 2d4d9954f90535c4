package com.ixlavel.trust.invest.contract;

import androidx.annotation.Nullable;
import androidx.lifecycle.p;

import com.alibaba.fastjson.TypeReference;
import com.ixlavel.trust.invest.contract.api.ContractApi;
import com.ixlavel.trust.invest.contract.api.model.ContractQueryResult;
import com.ixlavel.trust.invest.contract.api.model.ContractQueryResult.ContractItem;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

import java.util.List;

/**
 * @Desc 协议显示逻辑 ViewModel.
 */

public class ViewContractViewModel extends BizViewModel {

    private final ContractApi contractApi = new ContractApi();
    p<List<ContractItem>> contractsLiveData = new p<>();

    @Override
    protected void reloadData() {
        // A reload always queries the server and ignores any contracts passed in the intent.
        fetchContracts();
    }

    @Override
    public void observe() {
        List<ContractItem> cachedContracts = getCachedContracts();
        if (cachedContracts != null && !cachedContracts.isEmpty()) {
            // Contracts passed in the intent are shown directly; otherwise they are fetched by
            // prodCode.
            contractsLiveData.p(cachedContracts);
        } else {
            fetchContracts();
        }
    }

    void onAgreeClicked() {
        // -1 is the value of Activity.RESULT_OK, which ContractRouteHandler reports as success.
        viewState.postResultCode(-1);
    }

    private String getProdCode() {
        return getParams().getString("prodCode");
    }


    private List<ContractItem> getCachedContracts() {
        String json = getParams().getString("listContracts");
        if (StringUtils.isNotEmpty(json)) {
            //noinspection unchecked
            return JsonUtil.parseOrNullType(json, new TypeReference<List<ContractItem>>() {
            }.getType());
        }
        // A missing or empty extra returns null, which makes observe() fetch from the server.
        return null;
    }

    private void fetchContracts() {
        contractApi.queryContracts(getProdCode(), new BizResponseCallback<ContractQueryResult>(viewState) {
            @Override
            protected boolean isViewDetached() {
                return true;
            }

            @Override
            protected boolean isErrorHandled(int errorCode, BizResponse<ContractQueryResult> response) {
                return false;
            }

            @Override
            protected void handleData(@Nullable ContractQueryResult model) {
                // A null or empty result shows the empty state, so observers never receive an
                // empty list from the server.
                if (model == null || model.contracts == null || model.contracts.isEmpty()) {
                    viewState.showEmpty();
                } else {
                    contractsLiveData.p(model.contracts);
                }
            }

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialogDefault();
            }
        });
    }
}
