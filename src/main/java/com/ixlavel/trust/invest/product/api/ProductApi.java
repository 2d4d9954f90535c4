/*
 * Sends POST requests to the product endpoints through HttpRequestHelper.post. Each method packs
 * its arguments into RequestParams and passes the caller's callback straight through. Two of the
 * endpoints are built on AppConfig.BASE_URL, while getProductInfo takes its full URL from the
 * caller.
 */
package com.ixlavel.trust.invest.product.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.invest.product.data.model.ChartData;
import com.ixlavel.trust.invest.product.data.model.ProductListResult;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;
import com.zallara.ff.base.net.NoViewBizCallback;

public class ProductApi extends HttpRequestHelper {

    /**
     * The caller supplies the full endpoint URL, and only the product code is sent as a parameter.
     */
    public void getProductInfo(String url, String productCode, BizResponseCallback<String> callback) {
        post(url, new RequestParams()
                        .put(ProductKeys.productCodeKey, productCode),
                callback);
    }

    /**
     * The page number is sent as given; ProductListViewModel counts pages from 1.
     */
    public void getProductList(int page, String status, BizResponseCallback<ProductListResult> callback) {
        post(AppConfig.BASE_URL + "product/listV5", new RequestParams()
                .put("page", page)
                .put("status", status), callback);
    }

    /**
     * Unlike the other two methods, this one takes a NoViewBizCallback, and the code is sent under
     * the same productCode key as getProductInfo.
     */
    public void getOpenProductLineChartData(String prodCode, String lineChartType, String timePeriod, NoViewBizCallback
            <ChartData> callback) {
        post(AppConfig.BASE_URL + "product/getOpenProductLineChartData", new RequestParams()
                .put(ProductKeys.productCodeKey, prodCode)
                .put("lineChartType", lineChartType)
                .put("timePeriod", timePeriod), callback);
    }
}
