/*
 * Posts a config request to AppConfig.BASE_URL plus "getCfgInfo" with cfgType PRIVACY_POLICY,
 * using the post inherited from HttpRequestHelper, and hands the response string to the caller's
 * callback.
 */
package com.ixlavel.trust.service.privacy.policy;

import com.ixlavel.trust.base.config.AppConfig;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.HttpRequestHelper;
import com.zallara.ff.base.net.NoViewBizCallback;

/**
 * @Description:隐私政策任务类
 */
public class PrivacyPolicyFetcher extends HttpRequestHelper {

    public void fetchPolicy(NoViewBizCallback<String> callback){
        post(AppConfig.BASE_URL + "getCfgInfo", new RequestParams()
                .put("cfgType", "PRIVACY_POLICY"), callback);
    }

}
