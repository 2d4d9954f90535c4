/*
 * Wraps the HTTP endpoints for subscription appointments and orders. Each method builds its URL
 * from AppConfig.BASE_URL plus a relative path and fills RequestParams with its arguments. It then
 * hands both to the inherited post together with the caller's BizResponseCallback, which receives
 * the typed response. No method keeps state between calls.
 */
package com.ixlavel.trust.invest.order.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.invest.order.api.model.AppointmentRef;
import com.ixlavel.trust.invest.order.api.model.CodeCheck;
import com.ixlavel.trust.invest.order.api.model.OrderDetail;
import com.ixlavel.trust.invest.order.api.model.ProductInfo;
import com.ixlavel.trust.invest.order.api.model.ValidateResult;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

/**
 * 认购预约api
 */
public class OrderApi extends HttpRequestHelper {

    /**
     * 获取产品预约信息
     */
    public void renderAppointment(String prodCode, BizResponseCallback<ProductInfo> callback) {
        // Every URL here is the relative path appended to AppConfig.BASE_URL, so that
        // address must end with a path separator.
        String url = AppConfig.BASE_URL + "appointmentV2/appointmentRender";
        RequestParams params = new RequestParams()
                .add(OrderKeys.PROD_CODE, prodCode);
        post(url,params,callback);
    }

    /**
     * 提交预约
     * @param prodCode 产品代码
     * @param appointmentBuyType 预约购买类型
     * @param subscriptionAmtUnit 单位
     * @param subscriptionAmt 金额
     */
    public void submitAppointment(String prodCode, String appointmentBuyType, String subscriptionAmtUnit, String subscriptionAmt, BizResponseCallback<AppointmentRef> callback) {
        // The amount is passed through as the caller's string, and its unit is sent alongside it
        // in subscriptionAmtUnit.
        String url = AppConfig.BASE_URL + "appointmentV2/appointmentSubmit";
        RequestParams params = new RequestParams()
                .add(OrderKeys.PROD_CODE, prodCode)
                .add("appointmentBuyType", appointmentBuyType)
                .add("subscriptionAmtUnit", subscriptionAmtUnit)
                .add("subscriptionAmt", subscriptionAmt);
        post(url,params,callback);
    }

    /**
     * 校验是否可以预约
     * @param prodCode 产品代码
     */
    public void checkAppointment(String prodCode, BizResponseCallback<String> callback) {
        // The response body is typed as a plain String rather than a model.
        String url = AppConfig.BASE_URL + "order/checkAppointment";
        RequestParams params = new RequestParams()
                .add(OrderKeys.PROD_CODE, prodCode);
        post(url,params,callback);
    }

    /**
     * 校验是否可以下单v2
     * @param prodCode 产品代码
     */
    public void checkOrderV2(String prodCode, BizResponseCallback<CodeCheck> callback) {
        // Sends only the product code and returns a CodeCheck model.
        String url = AppConfig.BASE_URL + "order/checkV2";
        RequestParams params = new RequestParams()
                .add(OrderKeys.PROD_CODE, prodCode);
        post(url,params,callback);
    }

    /**
     * 校验渠道码
     * @param prodCode 产品代码
     * @param verifyCode 渠道验证码
     */
    public void verifyCode(String prodCode, String verifyCode, BizResponseCallback<ValidateResult> callback) {
        // Sends the product code together with the code the user typed, returning a
        // ValidateResult.
        String url = AppConfig.BASE_URL + "order/verifyCode";
        RequestParams params = new RequestParams()
                .add(OrderKeys.PROD_CODE, prodCode)
                .add("verifyCode", verifyCode);
        post(url,params,callback);
    }

    /**
     * 查询认购预约单详情
     * @param appointmentId 预约code
     */
    public void queryOrderDetail(String appointmentId, BizResponseCallback<OrderDetail> callback) {
        // OrderDetailViewModel passes its "reserveId" param here, and it is sent under the key
        // appointmentId.
        String url = AppConfig.BASE_URL + "order/queryOrderDetailV2";
        RequestParams params = new RequestParams()
                .add("appointmentId", appointmentId);
        post(url,params,callback);
    }

    /**
     * 取消认购预约单
     * @param appointmentId 预约code
     */
    public void cancelAppointment(String appointmentId, BizResponseCallback<AppointmentRef> callback) {
        // The cancel request takes the same appointmentId key as the detail query.
        String url = AppConfig.BASE_URL + "order/cancelAppointment";
        RequestParams params = new RequestParams()
                .add("appointmentId", appointmentId);
        post(url,params,callback);
    }
}
