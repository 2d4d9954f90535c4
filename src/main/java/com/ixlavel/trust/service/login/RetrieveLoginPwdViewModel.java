/*
 * Keeps the recovery phone and sends the "BACK_PWD" SMS code through the located SmsCodeService. A
 * non-empty token from a successful send is published through phoneResult, which
 * RetrieveLoginPwdActivity observes.
 */
package com.ixlavel.trust.service.login;

import android.arch.lifecycle.MutableLiveData;

import com.ixlavel.trust.service.code.SmsCodeCallback;
import com.ixlavel.trust.service.code.SmsCodeService;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizViewModel;

public class RetrieveLoginPwdViewModel extends BizViewModel {
    private static final String verifyBizType = "BACK_PWD";

    private String phone;
    MutableLiveData<String> phoneResult = new MutableLiveData<>();

    @Override
    protected void reloadData() {

    }

    @Override
    public void onInit() {

    }

    String getPhone() {
        return phone;
    }

    String getVerifyBizType() {
        return verifyBizType;
    }

    void sendVerifyCode(String phone) {
        // The phone is stored before the request so getPhone matches the token when it arrives; a
        // failed send sets no value.
        this.phone = phone;
        ServiceLocator.get(SmsCodeService.class)
                .sendCode(viewState, phone, verifyBizType, new SmsCodeCallback() {
                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onSuccess(String token) {
                        if (!StringUtils.isEmpty(token)) {
                            phoneResult.setValue(token);
                        }
                    }
                });
    }
}
