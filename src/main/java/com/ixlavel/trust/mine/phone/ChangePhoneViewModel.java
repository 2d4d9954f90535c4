/*
 * Keeps the state for entering the new phone's code, with the phone, code type and send token
 * taken from intent extras. sendSmsCode resends the code and replaces the send token.
 * submitChangePhone posts the code together with both verification tokens to ModifyPhoneApi.
 */
package com.ixlavel.trust.mine.phone;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.password.login.reset.ResetFieldKeys;
import com.ixlavel.trust.mine.phone.api.ModifyPhoneApi;
import com.ixlavel.trust.service.sms.SmsCallback;
import com.ixlavel.trust.service.sms.SmsService;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public class ChangePhoneViewModel extends BizViewModel {

    private SmsService smsService;
    private ModifyPhoneApi changePhoneApi;
    /**
     * Starts as the sendToken extra and is replaced by each non-empty resend token, so a
     * submission always pairs the code with the newest send.
     */
    private String sendToken;
    private String codeType;
    /**
     * Set true after a successful resend, not after the phone change; the activity restarts its
     * countdown when it sees this.
     */
    MutableLiveData<Boolean> changeSuccess = new MutableLiveData<>();

    @Override
    public void observe() {
        // sendSmsCode depends on smsService and codeType being set here, so observe must run
        // before any resend.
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
                // An empty token is dropped, which leaves the previous send token and the
                // countdown as they were; onFailure does nothing either.
                if (!StringUtils.isEmpty(token)) {
                    sendToken = token;
                    changeSuccess.setValue(true);
                    getViewState().postError(1, "短信验证码已发送");
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    void submitChangePhone(String verifyCode) {
        // The API object is created on the first submit and reused after that.
        if (changePhoneApi == null) {
            changePhoneApi = new ModifyPhoneApi();
        }
        changePhoneApi.modifyPhoneNo(getPhone(), sendToken, verifyCode,
                getParams().getString("faceVerifyToken"),
                getParams().getString("oldPhoneVerifyToken"),
                new BizResponseCallback<String>(viewState) {
                    @Override
                    protected ViewState provideViewState() {
                        return ViewState.loadingDialog();
                    }

                    @Override
                    protected void handleData(@Nullable String result) {
                        // On success, the message and RESULT_OK both go out through the view
                        // state. isErrorHandled returns false, so errors are not handled in this
                        // callback.
                        getViewState().postError(1, "更换手机号成功");
                        getViewState().postResultCode(Activity.RESULT_OK);
                    }

                    @Override
                    protected boolean isErrorHandled(int errorCode, BizResponse<String> response) {
                        return false;
                    }

                    @Override
                    protected boolean isViewDetached() {
                        return false;
                    }
                });
    }
}
