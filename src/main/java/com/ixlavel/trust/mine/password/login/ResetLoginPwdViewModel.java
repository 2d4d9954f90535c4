/*
 * Holds the reset screen's state: phone and code type read from the launch params, plus a token.
 * The token starts from the "token" param and is replaced on each successful resend. resetLoginPwd
 * sends the phone, code, code type, current token and new password in one request.
 */
package com.ixlavel.trust.mine.password.login;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.password.login.reset.LoginPasswordApi;
import com.ixlavel.trust.service.sms.SmsCallback;
import com.ixlavel.trust.service.sms.SmsService;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public class ResetLoginPwdViewModel extends BizViewModel {
    private SmsService smsService;
    private LoginPasswordApi passwordRepository;
    /**
     * Holds the token of the latest sent code; resetLoginPwd sends this field, not the original
     * param.
     */
    private String token;

    /**
     * Set true only by a successful sendCode, never by the reset request; the activity restarts
     * its countdown on it.
     */
    MutableLiveData<Boolean> pwdResetResult = new MutableLiveData<>();

    @Override
    public void onInit() {
        passwordRepository = new LoginPasswordApi();
        smsService = ServiceLocator.get(SmsService.class);
        token = getParams().getString("token");
    }

    String getCodeType() {
        return getParams().getString("codeType");
    }

    String getPhone() {
        return getParams().getString("phone");
    }

    void resetLoginPwd(String code, String pwd) {
        passwordRepository.verifyAndResetPassword(getPhone(), code, getCodeType(), token,
                pwd, new BizResponseCallback<String>(viewState) {
                    @Override
                    protected ViewState provideViewState() {
                        // Shows a loading dialog while the request runs.
                        return ViewState.loadingDialog();
                    }

                    @Override
                    protected void handleData(@Nullable String data) {
                        // navigateToResetPwd maps this RESULT_OK to success for its caller.
                        viewState.postResultCode(Activity.RESULT_OK);
                    }

                    @Override
                    protected boolean isViewDetached() {
                        return false;
                    }

                    @Override
                    protected boolean isErrorHandled(int errorCode, BizResponse<String> response) {
                        return false;
                    }
                });
    }

    void sendCode() {
        smsService.sendSmsCodeToPhoneNo(getViewState(), getPhone(), getCodeType(), new SmsCallback() {
            @Override
            public void onSuccess(String smsToken) {
                // An empty token is treated as no send, so the token, countdown and message all
                // stay unchanged.
                if (!StringUtils.isEmpty(smsToken)) {
                    token = smsToken;
                    // setValue rather than postValue, so this callback must run on the main
                    // thread.
                    pwdResetResult.setValue(true);
                    getViewState().postError(1, "短信验证码已发送");
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void reloadData() {

    }
}
