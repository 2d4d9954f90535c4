/*
 * Sends the SMS code for password recovery under the BACK_PWD scene and publishes the returned
 * code in resetResult for RetrieveLoginPwdActivity to observe.
 */
package com.ixlavel.trust.service.login.login.password;

import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.service.sms.SmsCallback;
import com.ixlavel.trust.service.sms.SmsService;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizViewModel;

public class RetrieveLoginPwdViewModel extends BizViewModel {
    private static final String backPwdScene = "BACK_PWD";
    private String phone;
    MutableLiveData<String> resetResult = new MutableLiveData<>();

    @Override
    public void observe() {

    }

    String getPhone() {
        return phone;
    }

    @Override
    protected void reloadData() {

    }

    void sendResetCode(String phone) {
        // Stored before the request so getPhone later returns the number the code went to.
        this.phone = phone;
        ServiceLocator.get(SmsService.class).sendSmsCodeToPhoneNo(getViewState(), this.phone, backPwdScene,
                new SmsCallback() {
                    @Override
                    public void onSuccess(String verifyCode) {
                        // Empty codes and failures leave resetResult untouched, so the page does
                        // not navigate.
                        if (!StringUtils.isEmpty(verifyCode)) {
                            resetResult.setValue(verifyCode);
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    String getScene() {
        return backPwdScene;
    }
}
