/*
 * Wraps the account-tab requests on HttpRequestHelper. Each method only builds a URL from
 * AppConfig.BASE_URL and hands the callback to get or post, so parsing and error handling live in
 * the callback types.
 */
package com.ixlavel.trust.home.tab.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.home.tab.api.model.AssetInfo;
import com.ixlavel.trust.home.tab.api.model.BenefitConfirmInfo;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;
import com.zallara.ff.base.net.NoViewBizCallback;

public class MineApi extends HttpRequestHelper {

    public void fetchInfo(NoViewBizCallback<AssetInfo> responseCallback) {
        get(AppConfig.BASE_URL + "mine/infoV3", responseCallback);
    }

    /**
     * Uses the same config endpoint as the discovery config and differs only in the cfgType value;
     * the reply is passed on as an unparsed string.
     */
    public void fetchMineConfig(BizResponseCallback<String> responseCallback) {
        RequestParams requestBean = new RequestParams()
                .put("cfgType", "MINE_CFG");

        post(AppConfig.BASE_URL + "getCfgInfo", requestBean, responseCallback);
    }

    public void fetchBenefitConfirm(NoViewBizCallback<BenefitConfirmInfo> responseCallback) {
        get(AppConfig.BASE_URL + "appointment/offline/benefitConfirm", responseCallback);
    }

    public void checkWalletRecharge(BizResponseCallback<String> responseCallback) {
        get(AppConfig.BASE_URL + "order/walletRechargeCheck", responseCallback);
    }

}
