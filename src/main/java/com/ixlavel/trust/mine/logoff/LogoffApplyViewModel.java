/*
 * Holds the state of a logoff application: the phone read from UserSession at initialization, and
 * the value returned by the send-code call, which must exist before submitLogoff reaches the API.
 * Results go to the activity through sendCodeState and logoffResult, while notices and warnings go
 * through viewState.postError.
 */
package com.ixlavel.trust.mine.logoff;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.logoff.api.LogoffApi;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

public class LogoffApplyViewModel extends BizViewModel {
    private final LogoffApi api = new LogoffApi();
    /**
     * Package-visible so that LogoffApplyActivity can observe it; it is set, always to true, only
     * after a send returns a non-empty value.
     */
    MutableLiveData<Boolean> sendCodeState = new MutableLiveData<>();
    MutableLiveData<String> logoffResult = new MutableLiveData<>();

    /**
     * 用户注册的手机
     */
    private String phone;

    /**
     * 发送验证码接口返回的数据，提交注销申请时使用
     */
    private String smsCode;

    @Override
    public void markInitialized() {
        super.markInitialized();
        UserSession userSession = ServiceLocator.get(UserSession.class);
        // phone stays null until this runs, and sendSmsCode and submitLogoff pass it to the API as
        // it is.
        phone = userSession.getPhone();
    }

    String getPhone() {
        return phone;
    }

    /**
     * Requests an SMS code for the stored phone while a loading dialog is shown.
     */
    void sendSmsCode() {
        api.sendVerificationCode(phone, new BizResponseCallback<String>(viewState) {
            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable String data) {
                // A null or empty response leaves smsCode unchanged and posts nothing, so the
                // activity never starts its countdown.
                if (StringUtils.isNotEmpty(data)) {
                    // 发送成功
                    smsCode = data;

                    sendCodeState.setValue(true);
                    // The success notice travels through postError with code 1, the same channel
                    // submitLogoff uses for its warning.
                    getViewState().postError(1, "短信验证码已发送");
                }
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<String> response) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }
        });
    }

    /**
     * 根据用户的输入信息提交注销申请
     *
     * @param verificationCode 用户输入的验证码
     * @param cause 用户输入的注销原因
     */
    void submitLogoff(String verificationCode, String cause) {
        // Blocks any submit before a code has been sent during this view model's lifetime; smsCode
        // is never cleared, so later submits reuse the last value.
        if (StringUtils.isEmpty(smsCode)) {
            viewState.postError(1, "请先获取验证码");
            return;
        }
        api.submitLogoff(phone, verificationCode, smsCode, cause,
                new BizResponseCallback<String>(viewState) {
                    @Override
                    protected ViewState provideViewState() {
                        return ViewState.loadingDialog();
                    }

                    @Override
                    protected void handleData(@Nullable String data) {
                        // Posts whatever data arrives, even null, and the activity logs out on any
                        // posted value.
                        logoffResult.setValue(data);
                    }

                    @Override
                    protected boolean isErrorHandled(int code, BizResponse<String> response) {
                        return false;
                    }

                    @Override
                    protected boolean isViewDetached() {
                        return false;
                    }
                }
                );
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void observe() {

    }
}
