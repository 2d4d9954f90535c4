/*
 * Wraps the authentication HTTP endpoints. Each public method posts form parameters to a path
 * under AppConfig.BASE_URL through the inherited post helper and passes the response to the
 * caller's callback. Passwords and the password-free login proof go through TextHelper.encrypt
 * before sending. loginTypeName turns integer login types into the names the server expects. The
 * class holds no state, so its calls need no particular order.
 */
package com.ixlavel.trust.service.auth2.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.service.auth2.api.model.LoginResult;
import com.syvilor.common.util.RequestParams;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;
import com.zallara.ff.base.net.NoViewBizCallback;

public class LoginApi extends HttpRequestHelper {

    /**
     * Reports a failed login; a loginType other than 2, 3 or 4 is sent as an empty loginType.
     */
    public void submitLoginFail(String phoneNo, final int loginType, NoViewBizCallback<String> callback) {
        post(AppConfig.BASE_URL + "loginFailSubmit",
                new RequestParams()
                        .put("phoneNo", phoneNo)
                        .put("loginType", loginTypeName(loginType)), callback);
    }

    /**
     * The enable flag becomes optType; for example, enable true with type 3 sends
     * FINGERPRINT_LOGIN and ENABLED.
     */
    public void reportLoginType(String entrance, final int loginType, boolean enable, NoViewBizCallback<String> callback) {
        post(AppConfig.BASE_URL + "user/info/reportLoginType",
                new RequestParams()
                        .put("entrance", entrance)
                        .put("loginType", loginTypeName(loginType))
                        .put("optType", enable ? "ENABLED" : "DISABLED"), callback);
    }

    /**
     * Sends no secret. verifyResult is the current epoch milliseconds, wrapped as JSON under a
     * timestamp key and then encrypted, so each call sends a fresh value.
     */
    public void loginWithoutSign(String phoneNo, final int loginType, BizResponseCallback<LoginResult> callback) {
        post(AppConfig.BASE_URL + "noSignLogin",
                new RequestParams()
                        .put("phoneNo", phoneNo)
                        .put("loginType", loginTypeName(loginType))
                        .put("verifyResult", TextHelper.encrypt(JsonUtil.toJsonStringOrNull(new TimestampRequest(System.currentTimeMillis())))),
                callback);
    }

    /**
     * Only the password is encrypted, and it is sent under the key passwd; the phone number is
     * sent unchanged.
     */
    public void loginByPassword(String phoneNo, String password, BizResponseCallback<LoginResult> callback) {
        post(AppConfig.BASE_URL + "pwdLogin",
                new RequestParams()
                        .put("phoneNo", phoneNo)
                        .put("passwd", TextHelper.encrypt(password)),
                callback);
    }

    public void loginBySms(String phoneNo, String verifyCode, String smsType, String serial, BizResponseCallback<LoginResult> callback) {
        post(AppConfig.BASE_URL + "smsLogin",
                new RequestParams()
                        .put("phoneNo", phoneNo)
                        .put("verifyCode", verifyCode)
                        .put("smsType", smsType)
                        .put("serial", serial), callback);
    }

    /**
     * The password is encrypted as in loginByPassword, and a null or empty invitedCode is sent as
     * an empty string rather than left out.
     */
    public void register(String phoneNo, String verifyCode, String smsType,
                         String serial, String password, String invitedCode, BizResponseCallback<String> callback) {
        post(AppConfig.BASE_URL + "register", new RequestParams()
                .put("phoneNo", phoneNo)
                .put("verifyCode", verifyCode)
                .put("smsType", smsType)
                .put("serial", serial)
                .put("passwd", TextHelper.encrypt(password))
                .put("invitedCode", StringUtils.isEmpty(invitedCode) ? "" : invitedCode), callback);
    }


    // 4 = face, 3 = fingerprint, 2 = gesture
    private String loginTypeName(int loginType) {
        // Any other value, such as 1 or 0, maps to the empty string, which the posting methods
        // send as is.
        return loginType == 4 ? "FACE_LOGIN" : (loginType == 3 ? "FINGERPRINT_LOGIN" : (loginType == 2 ? "GESTURE_LOGIN" : ""));
    }

    /**
     * JSON body for the password-free login proof; fastjson writes its field under the name
     * timestamp.
     */
    private static class TimestampRequest {
        @JSONField(name = "timestamp")
        public long timestamp;

        public TimestampRequest(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
