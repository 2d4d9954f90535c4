/*
 * Asks the server for the page URL where a reservation's contract is signed, sending the
 * reservation id under the key appointmentId; BenefitConfirmFlow then opens the URL it gets back.
 */
package com.ixlavel.trust.service.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.service.api.model.ContractSignResult;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

/**
 * 合同签署
 */
public class SignContractApi extends HttpRequestHelper {

    public void requestSignContract(String reserveId, BizResponseCallback<ContractSignResult> listener) {
        String url = AppConfig.BASE_URL + "getContractSignUrl";
        RequestParams params = new RequestParams()
                .put("appointmentId", reserveId);
        post(url, params, listener);
    }
}
