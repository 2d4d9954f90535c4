/*
 * Runs the registration requests for the password page. sendVerifyCode asks SmsService for a code
 * of the page's type, keeps the returned payload in verifyCode and flags pwdSetSuccess.
 * submitRegister sends the phone, typed code, type, that payload, password and invite code. On
 * success, registerAndLogin logs in with the same phone and password, saves the session and posts
 * the event that closes the phone-input page; a failed login posts a result carrying the phone
 * instead. onInit must run before any request, since it creates the API and looks up the SMS
 * service.
 */
package com.ixlavel.trust.service.login.register;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.service.auth2.api.LoginApi;
import com.ixlavel.trust.service.auth2.api.model.LoginResult;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.sms.SmsCallback;
import com.ixlavel.trust.service.sms.SmsService;
import com.renvonia.common.base.viewstate.ViewResult;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.BaseRequest;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.NoViewBizCallback;
import com.zallara.ff.base.page.BizViewModel;
import com.zallara.ff.base.router.RouterNavigator;

import events.bus.app.core.EventBusHelper;

public class RegisterSetLoginPwdViewModel extends BizViewModel {

    private LoginApi accountRepo;

    private SmsService userService;

    /**
     * Holds the payload from the last successful SMS send; it is null until then, and
     * submitRegister passes it as is.
     */
    private String verifyCode;

    MutableLiveData<Boolean> pwdSetSuccess = new MutableLiveData<>();

    @Override
    public void onInit() {
        accountRepo = new LoginApi();
        userService = ServiceLocator.get(SmsService.class);
    }

    @Override
    protected void reloadData() {

    }

    /**
     * Shows a loading dialog and stays silent; the business-error, network-error and missing id or
     * token paths all end in notifyRegisterFailed.
     */
    private void registerAndLogin(final String password) {
        accountRepo.loginByPassword(getPhone(), password, new NoViewBizCallback<LoginResult>() {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected boolean isErrorHandled(int errCode, BizResponse<LoginResult> res) {
                notifyRegisterFailed();
                return false;
            }

            @Override
            public void onFailure(@NonNull BaseRequest request, @NonNull HttpException e) {
                super.onFailure(request, e);
                notifyRegisterFailed();
            }

            @Override
            protected void handleData(@Nullable LoginResult data) {
                // A login counts only when both userId and token are non-empty; the session is
                // then stored under the registered phone.
                if (null != data && StringUtils.isNotEmpty(data.userId) && StringUtils.isNotEmpty(data.token)) {
                    ServiceLocator.get(UserSession.class).saveLogin(data.userId, data.token, getPhone());
                    EventBusHelper.post("event_register_and_login_success");
                    viewState.clearResult();
                } else {
                    notifyRegisterFailed();
                }
            }

            @Override
            protected boolean isSilent() {
                return true;
            }
        });
        // Runs right after the login request is sent, not when it completes, so the success
        // message appears while login is still pending.
        getViewState().postError(1, "注册成功");
    }

    /**
     * Posts code -1, the value of Activity.RESULT_OK, with the phone under the key phone.
     */
    private void notifyRegisterFailed() {
        Bundle bundle = new Bundle();
        bundle.putString("phone", getPhone());
        viewState.postResultEvent(new ViewResult(-1, bundle));
    }

    String getCodeType() {
        return getParams().getString("codeType");
    }

    String getPhone() {
        return getParams().getString("phone");
    }

    void openProtocolPage(String url) {
        RouterNavigator.navigateSimple(url);
    }

    void submitRegister(String code, final String password, String inviteCode) {
        accountRepo.register(getPhone(), code, getCodeType(),
                verifyCode, password, inviteCode, new BizResponseCallback<String>(viewState) {
                    @Override
                    protected ViewState provideViewState() {
                        return ViewState.loadingDialog();
                    }

                    @Override
                    protected boolean isErrorHandled(int errCode, BizResponse<String> res) {
                        return false;
                    }

                    @Override
                    protected void handleData(@Nullable String data) {
                        // Registration success only triggers the login; the returned string is not
                        // used.
                        registerAndLogin(password);
                    }

                    @Override
                    protected boolean isSilent() {
                        return true;
                    }

                    @Override
                    protected boolean isViewDetached() {
                        return false;
                    }
                });
    }

    void sendVerifyCode() {
        userService.sendSmsCodeToPhoneNo(getViewState(), getPhone(), getCodeType(), new SmsCallback() {
            @Override
            public void onSuccess(String extData) {
                // An empty payload is treated as no send: verifyCode keeps its old value and the
                // page is not unlocked.
                if (!StringUtils.isEmpty(extData)) {
                    verifyCode = extData;
                    pwdSetSuccess.setValue(Boolean.TRUE);
                    getViewState().postError(1, "短信验证码已发送");
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
