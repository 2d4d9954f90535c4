/*
 * Wraps the login-password HTTP calls: a GET for the set-password prompt, and two POSTs that
 * encrypt the new password with TextHelper.encrypt before sending it. Each response goes straight
 * to the caller's BizResponseCallback, and nothing is kept between calls.
 */
package com.ixlavel.trust.mine.password.login.reset;

import androidx.annotation.NonNull;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.mine.password.login.reset.model.LoginPasswordSetPopInfo;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

public class LoginPasswordApi extends HttpRequestHelper {

    /**
     * The response is parsed into LoginPasswordSetPopInfo, whose show flag and tip text decide the
     * prompt.
     */
    public void fetchLoginPasswdSetPop(@NonNull BizResponseCallback<LoginPasswordSetPopInfo> callback) {
        get(AppConfig.BASE_URL + "user/info/loginPasswdSetPop", callback);
    }

    public void verifyAndResetPassword(String phone, String token, String smsSceneCode,
                                       String codeToken, String newPassword,
                                       BizResponseCallback<String> callback) {
        // UserSession is looked up on every call, so the endpoint follows the login state at the
        // moment of the request.
        UserSession userSession = ServiceLocator.get(UserSession.class);
        // A logged-in session posts to retrievePassWord and any other to backPassWord, with the
        // same five fields. Note the mapping: token goes out as verifyCode and codeToken as
        // serial.
        post(AppConfig.BASE_URL + (userSession.isLoggedIn() ? "retrievePassWord" : "backPassWord"),
                new RequestParams()
                        .put("phoneNo", phone)
                        .put("verifyCode", token)
                        .put("smsType", smsSceneCode)
                        .put("serial", codeToken)
                        .put("passwd", TextHelper.encrypt(newPassword)),
                callback);
    }

    public void setLoginPassword(@NonNull String password, @NonNull BizResponseCallback<String> callback) {
        post(AppConfig.BASE_URL + "user/info/setLoginPasswd",
                new RequestParams().put("passwd", TextHelper.encrypt(password)),
                callback);
    }
}
