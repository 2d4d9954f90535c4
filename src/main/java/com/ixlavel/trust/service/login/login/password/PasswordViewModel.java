package com.ixlavel.trust.service.login.login.password;

import android.app.Activity;

import androidx.lifecycle.p;

import com.ixlavel.trust.service.login.login.base.BaseLoginViewModel;
import com.ixlavel.trust.service.login.type.LoginTypeManager;
import com.ixlavel.trust.service.sms.SmsCallback;
import com.ixlavel.trust.service.sms.SmsService;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;

import events.bus.app.core.event.BusEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordViewModel extends BaseLoginViewModel {
    /**
     * Sent as the scene both when the SMS code is requested and when logging in with that code.
     */
    private static final String verifyScene = "LOGIN_VERIFY";
    private List<Integer> loginTypes;
    private SmsService smsService;
    private String phone;
    p<Boolean> smsSent = new p<>();
    /**
     * Holds the code returned by the last successful SMS send, and is passed along with the typed
     * code on code login. It stays null until a send succeeds.
     */
    private String verifyCode;

    // A masked number (containing "*") stands for the saved account
    private String resolvePhone(String phoneNo) {
        if (StringUtils.contains(phoneNo, "*")) {
            return getAccount();
        } else {
            return phoneNo;
        }
    }

    boolean supportsType3() {
        // loginTypes is filled only in markInitialized, so calling this or supportsType2 before
        // that throws.
        return loginTypes.contains(3);
    }

    boolean supportsType2() {
        return loginTypes.contains(2);
    }

    /**
     * This logs in with the typed code. this.phone keeps the resolved number that was used.
     */
    void sendVerifyCode(String phoneNo, String verifyCode) {
        this.phone = resolvePhone(phoneNo);
        loginService.loginWithCode(this.phone, verifyCode, verifyScene, this.verifyCode, loginCallback);
    }

    void loginWithPwd(String phoneNo, String pwd) {
        this.phone = resolvePhone(phoneNo);
        loginService.loginWithPwd(this.phone, pwd, loginCallback);
    }

    void sendSmsCode(String phoneNo) {
        smsService.sendSmsCodeToPhoneNo(getViewState(), resolvePhone(phoneNo), verifyScene,
                new SmsCallback() {
                    @Override
                    public void onSuccess(String verifyCode) {
                        // An empty returned code counts as not sent, so no flag, toast or stored
                        // code follows.
                        if (!StringUtils.isEmpty(verifyCode)) {
                            smsSent.p(true);
                            getViewState().postError(1, "短信验证码已发送");
                            PasswordViewModel.this.verifyCode = verifyCode;
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    @Override
    public void observe() {
        // smsService stays null until observe runs, and sendSmsCode relies on it.
        smsService = ServiceLocator.get(SmsService.class);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent event) {
        if (event == null) {
            return;
        }
        // A register-and-login success elsewhere also closes this page with RESULT_OK.
        if (StringUtils.isEqual(event.message, "event_register_and_login_success")) {
            getViewState().postResultCode(Activity.RESULT_OK);
        }
    }

    @Override
    public void markInitialized() {
        super.markInitialized();
        loginTypes = LoginTypeManager.getInstance().getAvailableLoginTypes();
    }

    @Override
    public int getLoginType() {
        return 1;
    }
}
