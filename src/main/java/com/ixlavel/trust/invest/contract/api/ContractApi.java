/*
 * Wraps the product contract query. It POSTs prodCode as a request parameter to
 * appointment/contractQuery under AppConfig.BASE_URL and delivers the parsed ContractQueryResult
 * to the given callback.
 */
package com.ixlavel.trust.invest.contract.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;
import com.ixlavel.trust.invest.contract.api.model.ContractQueryResult;

/**
 * @Desc 产品协议接口.
 */

public class ContractApi extends HttpRequestHelper {

    /**
     * 查询产品协议列表.
     *
     * @param prodCode 产品
     * @param callback 回调
     */
    public void queryContracts(String prodCode, BizResponseCallback<ContractQueryResult> callback) {
        post(AppConfig.BASE_URL + "appointment/contractQuery", new RequestParams()
                .put("prodCode", prodCode), callback);
    }
}
