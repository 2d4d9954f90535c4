/*
 * Posts a config query with cfgType FLOATING_MKT to the getCfgInfo endpoint under
 * AppConfig.BASE_URL, delivering the result to a String-typed callback.
 */
package com.ixlavel.trust.home.floating.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.HttpRequestHelper;
import com.zallara.ff.base.net.NoViewBizCallback;

public class FloatingConfigRequest extends HttpRequestHelper {

    public void requestConfig(NoViewBizCallback<String> callback) {
        post(AppConfig.BASE_URL + "getCfgInfo", new RequestParams()
                .put("cfgType", "FLOATING_MKT"), callback);
    }
}
