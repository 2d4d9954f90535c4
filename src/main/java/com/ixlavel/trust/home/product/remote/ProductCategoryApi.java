/*
 * Posts a category code to the homepage product endpoint and passes the parsed product list to the
 * given callback. Each call sends one request, and nothing is cached here.
 */
package com.ixlavel.trust.home.product.remote;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.base.view.product.info.ProductInfo;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.HttpRequestHelper;
import com.zallara.ff.base.net.NoViewBizCallback;

import java.util.List;

public class ProductCategoryApi extends HttpRequestHelper {

    public void loadProductsByCategory(String projectCategoryCode, NoViewBizCallback<List<ProductInfo>> callback) {
        // The path is appended directly to AppConfig.BASE_URL, so that base must end with a slash.
        post(AppConfig.BASE_URL + "product/homepage/product",
                new RequestParams().put("projectCategoryCode", projectCategoryCode),
                callback);
    }
}
