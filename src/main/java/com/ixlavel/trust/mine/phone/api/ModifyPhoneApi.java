/*
 * Wraps the server calls behind the phone-number change flow: checking a face-verification token,
 * verifying the old phone by SMS code, checking a new number and submitting the final change. Each
 * method posts form parameters to a path under AppConfig.BASE_URL and hands the parsed response to
 * the caller's BizResponseCallback.
 */
package com.ixlavel.trust.mine.phone.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.mine.phone.api.model.PhoneTokenResult;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

public class ModifyPhoneApi extends HttpRequestHelper
{
    /**
     * Final step of the change. It sends the new number with its SMS serial and code, plus both
     * proof tokens as given. The caller's oldPhoneVerifyToken goes out under the key smsToken, and
     * faceVerifyToken goes out as faceToken.
     */
    public void modifyPhoneNo(String phone, String sendToken, String verifyCode, String faceVerifyToken, String oldPhoneVerifyToken, BizResponseCallback<String> callback)
    {
        post(AppConfig.BASE_URL + "modifyPhoneNo/modifyPhoneNo", new RequestParams()
                .put("newPhoneNo", phone)
                .put("serial", sendToken)
                .put("verifyCode", verifyCode)
                .put("faceToken", faceVerifyToken)
                .put("smsToken", oldPhoneVerifyToken)
                , callback);
    }

    public void checkNewPhone(String phone, BizResponseCallback<String> callback)
    {
        post(AppConfig.BASE_URL + "modifyPhoneNo/checkNewPhone", new RequestParams().put("newPhoneNo", phone), callback);
    }

    public void checkFaceResult(String token, BizResponseCallback<String> callback)
    {
        post(AppConfig.BASE_URL + "modifyPhoneNo/face/result", new RequestParams().put("token", token), callback);
    }

    /**
     * The callback is typed to PhoneTokenResult, so the token the server returns arrives already
     * parsed from the body.
     */
    public void verifyOldPhone(String verifyCode, String serial, BizResponseCallback<PhoneTokenResult> callback)
    {
        post(AppConfig.BASE_URL + "modifyPhoneNo/verifyOldPhone", new RequestParams()
                .put("verifyCode", verifyCode)
                .put("serial", serial)
                , callback);
    }
}
