/*
 * Sends template requests to a URL the caller supplies rather than to AppConfig.BASE_URL: a plain
 * GET of the whole template list, or a POST that asks only for the listed template ids.
 */
package com.ixlavel.trust.home.tab.api;

import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;
import com.zallara.ff.base.net.NoViewBizCallback;

public class TemplateApi extends HttpRequestHelper {

    public void fetch(String templateUrl, BizResponseCallback<String> responseCallback) {
        get(templateUrl, responseCallback);
    }

    public void fetchTemplates(String templateUrl, String[] names, NoViewBizCallback<String> responseCallback) {
        RequestParams requestBean = new RequestParams()
                .put("templateIds", names);
        post(templateUrl, requestBean, responseCallback);
    }

}
