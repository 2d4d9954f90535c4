/*
 * Fingerprint login view model that reports login type 3, needs no setup in observe, and routes
 * lockout errors either to a toast or to a failed login.
 */
package com.ixlavel.trust.service.login.login.fingerprint;

import com.ixlavel.trust.service.login.login.base.BaseLoginViewModel;
import com.zallara.ff.base.page.state.ToastUtils;

/**
 * Manage the fingerprint login data and status.
 *
 */
public class FingerprintLoginViewModel extends BaseLoginViewModel {

    @Override
    public int getLoginType() {
        return 3;
    }

    @Override
    public void observe() {
        // do nothing
    }

    void onFingerprintError(String errorMessage) {
        // Only when errorCount is exactly 4 is the error counted as a failed login; any other
        // count just shows the message.
        if(errorCount == 4/*错误次数已达到4次时按登录失败处理*/) {
            onLoginFailed();
        } else {
            ToastUtils.showToastMessage(errorMessage);
        }
    }
}
