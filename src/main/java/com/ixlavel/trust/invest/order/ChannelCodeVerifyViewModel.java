/*
 * Sends a product code and a user-entered channel code to OrderApi.verifyCode and reports the
 * outcome through two LiveData fields. verifySuccess is set to true when verification passes, and
 * errorMessage carries the text to show when it fails. Requests run through a BizResponseCallback
 * built on this model's viewState, which shows a loading dialog while they are in flight.
 */
package com.ixlavel.trust.invest.order;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.invest.order.api.OrderApi;
import com.ixlavel.trust.invest.order.api.model.ValidateResult;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public class ChannelCodeVerifyViewModel extends BizViewModel {

    /**
     * Created lazily on the first verify call and reused for later calls.
     */
    private OrderApi repository;

    MutableLiveData<Boolean> verifySuccess = new MutableLiveData<>();

    MutableLiveData<String> errorMessage = new MutableLiveData<>();

    @Override
    protected void reloadData() {

    }

    @Override
    public void observe() {

    }

    /**
     * Must be called on the main thread, since the results are posted with setValue.
     */
    void verifyChannelCode(String prodCode, String code) {
        if (repository == null) repository = new OrderApi();
        repository.verifyCode(prodCode, code, new BizResponseCallback<ValidateResult>(viewState) {
            @Override
            protected void handleData(@Nullable ValidateResult data) {
                if (data != null) {
                    if (data.pass) {
                        verifySuccess.setValue(true);
                    } else {
                        String msg = data.message;
                        // An empty server message falls back to a fixed prompt asking the user to
                        // re-enter the code.
                        errorMessage.setValue(StringUtils.isNotEmpty(msg) ? msg : "验证码不正确，请重新填写");
                    }
                } else {
                    // A null body is treated as a pass, the same as data.pass being true.
                    verifySuccess.setValue(true);
                }
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<ValidateResult> response) {
                // Returning false leaves every error code to the base callback's default handling.
                return false;
            }

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }
        });
    }
}
