package com.ixlavel.trust.service.sms;

import com.renvonia.common.base.viewstate.ViewActions;

public interface SmsService {

    /**
     * 发送短信验证码
     *
     * @param viewActions    viewActions
     * @param phone          发送手机号
     * @param smsType        发送验证码模板
     * @param smsCallback 验证码回调
     */
    void sendSmsCode(ViewActions viewActions, String phone, String smsType, SmsCallback smsCallback);

    /**
     * Same as sendSmsCode, but the number is sent under phoneNo instead of phone.
     */
    void sendSmsCodeToPhoneNo(ViewActions viewActions, String phoneNo, String smsType, SmsCallback smsCallback);

}
