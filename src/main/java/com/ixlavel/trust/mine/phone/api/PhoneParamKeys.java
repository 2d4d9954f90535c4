/*
 * Shared string keys for parameters passed between the screens of the phone-change flow.
 */
package com.ixlavel.trust.mine.phone.api;

public interface PhoneParamKeys
{
    // 手机号码
    String PHONE = "phone";

    String SEND_TOKEN = "sendToken";

    // 验证码类型
    String CODE_TYPE = "codeType";

    // 人脸识别token
    String FACE_VERIFY_TOKEN = "faceVerifyToken";

    //老手机号token
    String OLD_PHONE_VERIFY_TOKEN = "oldPhoneVerifyToken";
}
