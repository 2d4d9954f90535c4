/*
 * Backs a login password check: getMaskedAccount supplies the account line, and verifyPassword
 * sends the typed password through PasswordCheckRequest. The reply lands in one of two LiveData
 * fields the dialog observes, verifyResult on success and errorMessage when the server rejects it.
 */
package com.ixlavel.trust.mine.password.gesture;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.password.gesture.api.PasswordCheckRequest;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.PhoneUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

/**
 * Checks the login password with the server for the verify dialog. A refused password is shown
 * in the dialog through errorMessage instead of a toast.
 */
public class GestureLoginPwdVerifyViewModel extends BizViewModel {

    private final PasswordCheckRequest request = new PasswordCheckRequest();

    MutableLiveData<Boolean> verifyResult = new MutableLiveData<>();

    MutableLiveData<String> errorMessage = new MutableLiveData<>();

    @Override
    protected void reloadData() {

    }

    /**
     * Formats the session's phone number with PhoneUtils.formatPhone for the account line.
     */
    String getMaskedAccount() {
        return PhoneUtils.formatPhone(ServiceLocator.get(UserSession.class).getPhone());
    }

    void verifyPassword(String pwd) {
        request.checkPassword(pwd, new BizResponseCallback<String>(viewState) {
            @Override
            protected ViewState provideViewState() {
                // Requests the loading-dialog view state for this check.
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable String data) {
                // The reply body is ignored, so verifyResult is only ever set to true.
                verifyResult.setValue(true);
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<String> response) {
                errorMessage.setValue(response.getErrorMsg());
                // Claims every error code, passing the server's message on to errorMessage.
                return true;
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }
        });
    }
}
