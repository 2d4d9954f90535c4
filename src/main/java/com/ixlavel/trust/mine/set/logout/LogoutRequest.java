/*
 * Sends a GET to the loginOut endpoint under AppConfig.BASE_URL and passes the string response to
 * the caller's callback.
 */
package com.ixlavel.trust.mine.set.logout;

import com.ixlavel.trust.base.config.AppConfig;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

public class LogoutRequest extends HttpRequestHelper {

    public void logout(BizResponseCallback<String> callback) {
        get(AppConfig.BASE_URL + "loginOut", callback);
    }
}
