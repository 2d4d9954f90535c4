/*
 * Backs the login-method management screen. It reads the account phone and the face, fingerprint
 * and gesture states from shared services, toggles fingerprint and face login, reports each toggle
 * to the server, and requests an SMS code for the retrieve-password flow. onInit must run first,
 * because it fetches the password navigator that observeLoginState uses. The password check result
 * lands in enabled and enabledData, and the SMS payload reaches the page through backPwdData.
 */
package com.ixlavel.trust.service.login.manage;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.password.gesture.GesturePwdOperations;
import com.ixlavel.trust.mine.password.login.LoginPwdNavigator;
import com.ixlavel.trust.mine.password.login.PwdCheckCallback;
import com.ixlavel.trust.service.auth2.api.LoginApi;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.login.type.LoginTypeManager;
import com.ixlavel.trust.service.sms.SmsCallback;
import com.ixlavel.trust.service.sms.SmsService;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.net.NoViewBizCallback;
import com.zallara.ff.base.page.BizViewModel;

/**
 * 描述:登录方式管理 ViewModel
 */
public class LoginManageViewModel extends BizViewModel {

    private static final String BACK_PWD_TYPE = "BACK_PWD";

    private LoginPwdNavigator passwordLogin;

    /**
     * Starts true, so isLoginManageEnabled reports enabled until the password check callback
     * overwrites it.
     */
    private boolean enabled = true;

    private final LoginApi manageService = new LoginApi();

    MutableLiveData<String> backPwdData = new MutableLiveData<>();

    MutableLiveData<Boolean> enabledData = new MutableLiveData<>();

    /**
     * Asks the navigator whether a login password is set; passwordLogin is null until onInit
     * assigns it, so calling this earlier would throw.
     */
    void observeLoginState() {
        this.passwordLogin.checkPwdSet(new PwdCheckCallback() {
            @Override
            public void onChecked(boolean isSet) {
                enabled = isSet;
                enabledData.setValue(LoginManageViewModel.this.enabled);
            }
        });
    }

    String getAccountName() {
        return ServiceLocator.get(UserSession.class).getPhone();
    }

    boolean isFaceLoginAvailable() {
        return LoginTypeManager.getInstance().isFaceLoginAvailable();
    }

    boolean isFingerprintLoginOpened() {
        return LoginTypeManager.getInstance().isFingerprintLoginOpened();
    }

    boolean isGesturePwdSet() {
        return ServiceLocator.get(GesturePwdOperations.class).hasGesturePwd();
    }

    boolean isLoginManageEnabled() {
        return this.enabled;
    }

    /**
     * Switches fingerprint login on or off and reports the change as type 3.
     */
    void setFingerprintLogin(boolean isChecked) {
        LoginTypeManager.getInstance().setFingerprintLoginOpened(isChecked);
        reportPageState(3, isChecked);
    }

    /**
     * Switches face login on or off and reports the change as type 4.
     */
    void setFaceLogin(boolean isChecked) {
        LoginTypeManager.getInstance().setFaceLoginOpened(isChecked);
        reportPageState(4, isChecked);
    }

    /**
     * Sends the page tag, the switch type and its new state. The response is ignored, so a failed
     * report does not undo the local switch change.
     */
    void reportPageState(int type, boolean isOpen) {
        this.manageService.reportLoginType("LOGIN_MNG_PAGE", type, isOpen, new NoViewBizCallback<String>() {
            @Override
            protected void handleData(@Nullable String data) {
            }
        });
    }

    /**
     * Does nothing when the session has no phone; otherwise it sends a BACK_PWD-type code to that
     * phone.
     */
    void fetchBackPassword() {
        String accountName = getAccountName();
        if (!StringUtils.isEmpty(accountName)) {
            ServiceLocator.get(SmsService.class).sendSmsCodeToPhoneNo(getViewState(), accountName, BACK_PWD_TYPE, new SmsCallback() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess(String extData) {
                    // An empty payload is not published, so observers of backPwdData only ever see
                    // a non-empty value.
                    if (StringUtils.isNotEmpty(extData)) {
                        LoginManageViewModel.this.backPwdData.setValue(extData);
                    }
                }
            });
        }
    }

    @Override
    public void onInit() {
        this.passwordLogin = ServiceLocator.get(LoginPwdNavigator.class);
        observeLoginState();
    }

    @Override
    protected void reloadData() {
    }

    String getBackPwdType() {
        return BACK_PWD_TYPE;
    }

    /**
     * Returns an HTML anchor whose text is the fingerprint verification agreement title, for a
     * view that renders HTML links.
     */
    String getTouchIdProtocolHtml() {
        return "<a href='" + "https://static.app.example/protocols/touchid_privacy_policy.html" + "'>" + "《指纹验证服务授权协议》" + "</a>";
    }
}
