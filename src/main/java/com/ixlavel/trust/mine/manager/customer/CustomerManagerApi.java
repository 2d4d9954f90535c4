/*
 * Wraps three customer-manager endpoints: look up a manager by phone number, list the managers
 * already bound, and bind one by ID. Each method builds its URL from AppConfig.BASE_URL and passes
 * the caller's callback to the inherited post or get, so every result arrives later through
 * BizResponseCallback rather than as a return value.
 */
package com.ixlavel.trust.mine.manager.customer;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.mine.manager.customer.model.CustomerManagerInfo;
import com.ixlavel.trust.mine.manager.customer.model.KeyValue;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

import java.util.List;

public class CustomerManagerApi extends HttpRequestHelper {

    /**
     * 根据手机查询客户经理
     *
     * @param phoneNo      手机号
     * @param responseData 回调
     */
    public void queryByPhoneNo(String phoneNo, BizResponseCallback<CustomerManagerInfo> responseData) {
        // The phone number goes into the request body under the key phoneNo, exactly as given,
        // with no format check here.
        RequestParams json = new RequestParams()
                .put("phoneNo", phoneNo);
        // The relative path has no leading slash, so BASE_URL must end with one for the URL to be
        // well formed.
        post(AppConfig.BASE_URL + "customerManager/queryCustomerManagerByPhoneNo", json, responseData);
    }

    /**
     * 获取绑定过的客户经理列表
     *
     * @param responseData 回调
     */
    public void queryBindList(BizResponseCallback<List<KeyValue>> responseData) {
        get(AppConfig.BASE_URL + "customerManager/queryBindCustomerManager", responseData);
    }

    /**
     * 绑定客户经理
     *
     * @param customerManagerId 客户经理ID
     * @param responseData      回调
     */
    public void bindCustomerManager(String customerManagerId, BizResponseCallback<String> responseData) {
        // The body carries only the manager ID, and the callback is typed String, so the caller
        // gets no CustomerManagerInfo back from a bind.
        RequestParams json = new RequestParams()
                .put("customerManagerId", customerManagerId);
        post(AppConfig.BASE_URL + "customerManager/bindCustomerManager", json, responseData);
    }
}
