/*
 * Posts a password to the pswCheck endpoint under BASE_URL. The password is encrypted with
 * TextHelper and sent in the passwd field, and the string response goes to the caller's callback.
 */
package com.ixlavel.trust.mine.password.gesture.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.base.text.TextHelper;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

public class PasswordCheckRequest extends HttpRequestHelper {

    public void checkPassword(String password, BizResponseCallback<String> callback) {
        String apiUrl = AppConfig.BASE_URL + "pswCheck";
        RequestParams params = new RequestParams()
                .put("passwd", TextHelper.encrypt(password));
        post(apiUrl, params, callback);
    }

}
