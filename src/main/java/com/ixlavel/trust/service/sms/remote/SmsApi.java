/*
 * Posts SMS send requests to the sendSms endpoint under AppConfig.BASE_URL; both methods send
 * smsType plus a number and differ only in the number's parameter name.
 */
package com.ixlavel.trust.service.sms.remote;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.service.sms.model.SmsResponse;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

public class SmsApi extends HttpRequestHelper {

    /**
     * 发送短信
     *
     * @param phoneNo 发送短信手机号
     * @param smsType 发送短信类型
     * @param callback 结果回调
     */
    public void sendSmsToPhoneNo(String phoneNo, String smsType, BizResponseCallback<SmsResponse> callback) {
        // The number goes out under the key phoneNo.
        post(AppConfig.BASE_URL + "sendSms",
                new RequestParams()
                        .add("smsType", smsType)
                        .add("phoneNo", phoneNo),
                callback);
    }

    /**
     * Identical request to sendSmsToPhoneNo except the number is keyed phone.
     */
    public void sendSmsToPhone(String phone, String smsType, BizResponseCallback<SmsResponse> callback) {
        post(AppConfig.BASE_URL + "sendSms",
                new RequestParams()
                        .add("smsType", smsType)
                        .add("phone", phone),
                callback);
    }
}
