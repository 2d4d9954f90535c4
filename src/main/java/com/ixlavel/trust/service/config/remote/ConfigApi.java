/*
 * Wraps the two config endpoints under AppConfig.BASE_URL: fetchConfig asks for APP_CFG settings,
 * postEcho posts a caller's map to u/echo.
 */
package com.ixlavel.trust.service.config.remote;

import com.ixlavel.trust.base.config.AppConfig;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.HttpRequestHelper;
import com.zallara.ff.base.net.NoViewBizCallback;

import java.util.Map;

public class ConfigApi extends HttpRequestHelper {

    public void fetchConfig(NoViewBizCallback<String> callback) {
        // The cfgType value APP_CFG selects the config set; AppConfigManager parses the string
        // reply as ConfigInfo.
        post(AppConfig.BASE_URL + "getCfgInfo",
                new RequestParams().add("cfgType", "APP_CFG"),
                callback);
    }

    public void postEcho(Map<String,Object> params, NoViewBizCallback<String> callback) {
        post(AppConfig.BASE_URL + "u/echo", params,callback);
    }
}
