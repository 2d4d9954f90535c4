/*
 * Drives the register-then-login sequence for the password screen. onCreate must run first,
 * because it creates the LoginService, locates the SmsCodeService and reads the first token, which
 * resendCode replaces after each successful send. register sends the phone, code, scenario,
 * current token, password and invite code, and on success logs in with the same phone and
 * password. A complete login saves the token and user id and broadcasts the success tag. A login
 * that is incomplete or fails falls back to posting RESULT_OK with the phone.
 */
package com.ixlavel.trust.service.login;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixlavel.trust.service.code.SmsCodeCallback;
import com.ixlavel.trust.service.code.SmsCodeService;
import com.ixlavel.trust.service.login.api.LoginService;
import com.ixlavel.trust.service.login.api.model.LoginResponse;
import com.ixlavel.trust.service.user.UserService;
import com.renvonia.common.mis.ServiceLocator;
import events.bus.app.core.EventBusHelper;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.BizCallback;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.page.BizViewModel;
import com.zallara.ff.base.router.BizRouter;

public class RegisterSetLoginPwdViewModel extends BizViewModel {
    private LoginService loginService;
    private SmsCodeService smsCodeService;
    private String token;

    MutableLiveData<Boolean> finishedResult = new MutableLiveData<>();

    @Override
    public void onCreate() {
        loginService = new LoginService();
        smsCodeService = ServiceLocator.get(SmsCodeService.class);
        // This first token comes from the previous screen; resendCode overwrites it, so register
        // always sends the latest one.
        token = getExtras().getString("token");
    }

    /**
     * 手机号
     */
    String getPhone() {
        return getExtras().getString("phone");
    }

    /**
     * 验证码场景
     */
    String getCodeType() {
        return getExtras().getString("codeType");
    }

    /**
     * 重新获取验证码
     */
    void resendCode() {
        smsCodeService.sendCode(getViewState(), getPhone(), getCodeType(), new SmsCodeCallback() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String token) {
                if (!StringUtils.isEmpty(token)) {
                    // The qualified assignment is needed because the callback parameter shadows
                    // the field.
                    RegisterSetLoginPwdViewModel.this.token = token;
                    // true makes the activity restart its countdown; the sent notice is then
                    // posted with code 1.
                    finishedResult.setValue(true);
                    getViewState().postError(1, "短信验证码已发送");
                }
            }
        });
    }

    /**
     * 注册
     */
    void register(String code, final String password, String inviteCode) {
        // Only success moves on, to an automatic login that reuses the password captured by this
        // call; loading is shown as a dialog.
        loginService.register(getPhone(), code, getCodeType(), token, password, inviteCode, new com.zallara.ff.base.http.ViewStateCallback<String>(viewState){
            @Override
            protected com.renvonia.common.base.viewstate.LoadingMode getLoadingMode() {
                return com.renvonia.common.base.viewstate.LoadingMode.dialog();
            }

            @Override
            protected void onSuccess(@Nullable String s) {
                loginAfterRegister(password);
            }

            @Override
            protected boolean onFailure(int errorCode, BizResponse<String> bizResponse) {
                return false;
            }

            @Override
            protected boolean showErrorToast() {
                return false;
            }
        });
    }

    /**
     * 注册后自动登录
     */
    private void loginAfterRegister(String password) {
        // 成功注册后即为登录成功
        loginService.login(getPhone(), password, new BizCallback<LoginResponse>() {
            @Override
            protected com.renvonia.common.base.viewstate.LoadingMode getLoadingMode() {
                return com.renvonia.common.base.viewstate.LoadingMode.dialog();
            }

            @Override
            protected void onSuccess(@Nullable LoginResponse response) {
                // A response that lacks a token or a userId is handled like a failed login:
                // registration has already succeeded, so the screen still posts RESULT_OK with the
                // phone.
                if (response == null || !StringUtils.isNotEmpty(response.token) || !StringUtils.isNotEmpty(response.userId)) {
                    finishWithPhone();
                    return;
                }

                // The login info is saved before the event is posted, and
                // RegisterInputPhoneViewModel turns that event into RESULT_OK on its own screen.
                ServiceLocator.get(UserService.class).saveLoginInfo(response.token, response.userId);
                // 告诉上一个页面登录操作成功
                EventBusHelper.post("event_register_and_login_success");
                viewState.clearResult();
            }

            @Override
            protected boolean onFailure(int code, BizResponse<LoginResponse> bizResponse) {
                finishWithPhone();
                return false;
            }

            // A network error runs the inherited handling and then takes the same fallback as a
            // business failure.
            @Override
            public void onError(@NonNull com.syvilor.common.http.request.HttpRequest request, @NonNull HttpException e) {
                super.onError(request, e);
                finishWithPhone();
            }

            @Override
            protected boolean showErrorToast() {
                return false;
            }
        });
        // This is posted as soon as the login request is issued, without waiting for its result,
        // because registration has already succeeded by this point.
        getViewState().postError(1, "注册成功");
    }

    private void finishWithPhone() {
        // 注册成功登录失败时，更新上一个页面
        String phone = getPhone();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        // Uses the same "phone" bundle key as RegisterInputPhoneActivity, which forwards such a
        // result to its own caller.
        viewState.postResultEvent(new com.renvonia.common.base.viewstate.ViewResult(Activity.RESULT_OK, bundle));
    }

    void showToast(String message) {
        // The activity calls this with tapped protocol link URLs, and each URL is passed straight
        // to BizRouter.open.
        BizRouter.open(message);
    }

    @Override
    protected void loadData() {

    }
}
