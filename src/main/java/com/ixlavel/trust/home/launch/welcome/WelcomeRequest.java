/*
 * Requests welcome data with a GET to the getWelcome endpoint under AppConfig.BASE_URL, with a
 * callback typed to WelcomeItem.
 */
package com.ixlavel.trust.home.launch.welcome;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.home.launch.welcome.model.WelcomeItem;
import com.zallara.ff.base.net.HttpRequestHelper;
import com.zallara.ff.base.net.BizResponseCallback;

/**
 * description: 欢迎页请求类
 */
public class WelcomeRequest extends HttpRequestHelper {
    public void loadWelcome(BizResponseCallback<WelcomeItem> callback){
        get(AppConfig.BASE_URL + "getWelcome", callback);
    }
}
