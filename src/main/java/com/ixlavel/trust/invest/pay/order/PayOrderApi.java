/*
 * Sends the payment order requests for one appointment: fetching pay details, uploading a voucher
 * file together with deletions, and listing vouchers. Each parsed result goes to the caller's
 * BizResponseCallback.
 */
package com.ixlavel.trust.invest.pay.order;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.invest.pay.order.model.PayDetail;
import com.ixlavel.trust.invest.pay.order.model.VoucherList;
import com.syvilor.common.util.ListUtils;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

import java.util.ArrayList;

/**
 * Payment order endpoints. Every URL is built on AppConfig.BASE_URL, so changing that value moves
 * all three calls.
 */
public class PayOrderApi extends HttpRequestHelper {

    /**
     * The response is parsed into PayDetail; getPayVoucherList parses its response into
     * VoucherList instead.
     */
    public void queryPayDetail(String appointmentId, BizResponseCallback<PayDetail> callback) {
        String url = AppConfig.BASE_URL + "order/queryPayDetail";
        post(url, new RequestParams()
                .put("appointmentId", appointmentId), callback);

    }


    public void uploadVoucher(String appointmentId, ArrayList<Object> list, String filePath, BizResponseCallback<String> callback) {

        String url = AppConfig.BASE_URL + "order/uploadVoucher";
        // Sends filePath as a multipart form file under the field zipFile. The same request
        // carries the appointment id and the items of list joined with commas as deleteImgIds, so
        // the new upload and the removals travel together.
        uploadForm(url, "zipFile", filePath, new RequestParams()
                .put("appointmentId", appointmentId)
                .put("deleteImgIds", ListUtils.join(list, ",")), callback);
    }

    public void getPayVoucherList(String appointmentId, BizResponseCallback<VoucherList> callback) {
        String url = AppConfig.BASE_URL + "order/getPayVoucherList";
        post(url, new RequestParams()
                .put("appointmentId", appointmentId), callback);

    }
}
