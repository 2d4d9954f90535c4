/*
 * Issues the home-tab network calls through the inherited HttpRequestHelper: a GET of the home
 * endpoint, decoded into HomeData, and a POST that asks the shared config endpoint for the
 * discovery-page config as a raw string.
 */
package com.ixlavel.trust.home.tab.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.home.tab.api.model.HomeData;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

public class HomeApi extends HttpRequestHelper {

    public void fetchHome(BizResponseCallback<HomeData> responseCallback) {
        get(AppConfig.BASE_URL + "homeV2", responseCallback);
    }

    public void fetchDiscoveryConfig(BizResponseCallback<String> responseCallback) {
        RequestParams requestBean = new RequestParams()
                .put("cfgType", "DISCOVERY_PAGE_CFG");

        post(AppConfig.BASE_URL + "getCfgInfo", requestBean, responseCallback);
    }

}
