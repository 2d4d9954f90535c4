/*
 * Verifies the code sent to the current phone and resends it when asked. The send token starts
 * from the intent and is swapped on each resend. verifyOldPhoneCode sends the code with that token
 * and publishes the returned token through newPhoneToken.
 */
package com.ixlavel.trust.mine.phone;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.password.login.reset.ResetFieldKeys;
import com.ixlavel.trust.mine.phone.api.ModifyPhoneApi;
import com.ixlavel.trust.mine.phone.api.model.PhoneTokenResult;
import com.ixlavel.trust.service.sms.SmsCallback;
import com.ixlavel.trust.service.sms.SmsService;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public class VerifyOldPhoneViewModel extends BizViewModel {

    private SmsService smsService;
    private ModifyPhoneApi oldPhoneApi;
    /**
     * Replaced by each non-empty resend token, so verification matches the latest SMS.
     */
    private String sendToken;
    private String codeType;
    /**
     * Set true by a successful resend; the activity restarts its countdown when it sees this.
     */
    MutableLiveData<Boolean> oldPhoneVerified = new MutableLiveData<>();

    MutableLiveData<String> newPhoneToken = new MutableLiveData<>();

    @Override
    public void observe() {
        // smsService, sendToken and codeType are set here, so observe must run before sendSmsCode
        // or verifyOldPhoneCode.
        smsService = ServiceLocator.get(SmsService.class);
        sendToken = getParams().getString("sendToken");
        codeType = getParams().getString("codeType");
    }

    @Override
    protected void reloadData() {
    }

    String getPhone() {
        return getParams().getString(ResetFieldKeys.PHONE_KEY);
    }

    void sendSmsCode() {
        smsService.sendSmsCodeToPhoneNo(getViewState(), getPhone(), codeType, new SmsCallback() {
            @Override
            public void onSuccess(String token) {
                // Empty tokens are dropped and the old send token is kept; onFailure does nothing.
                if (!StringUtils.isEmpty(token)) {
                    sendToken = token;
                    oldPhoneVerified.setValue(true);
                    getViewState().postError(1, "短信验证码已发送");
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    void verifyOldPhoneCode(String verifyCode) {
        if (oldPhoneApi == null) {
            oldPhoneApi = new ModifyPhoneApi();
        }
        // The argument order is code first, then send token, unlike modifyPhoneNo, which takes the
        // send token first.
        oldPhoneApi.verifyOldPhone(verifyCode, sendToken, new BizResponseCallback<PhoneTokenResult>(viewState) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable PhoneTokenResult result) {
                // A null result or an empty token publishes nothing, so no navigation happens.
                if (result != null && StringUtils.isNotEmpty(result.token)) {
                    newPhoneToken.setValue(result.token);
                }
            }

            @Override
            protected boolean isErrorHandled(int errorCode, BizResponse<PhoneTokenResult> response) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }
        });
    }
}
