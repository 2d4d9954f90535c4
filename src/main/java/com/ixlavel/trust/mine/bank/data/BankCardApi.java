/*
 * Issues the bank card HTTP requests through the inherited post and get helpers. Each method hands
 * its result to the caller's BizResponseCallback, typed to the model that response is parsed into.
 * Three calls use post, and loadSupportBanks uses get with no parameters.
 */
package com.ixlavel.trust.mine.bank.data;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.mine.bank.BankInfo;
import com.ixlavel.trust.mine.bank.api.model.SubBankList;
import com.ixlavel.trust.mine.bank.api.model.SupportBankListResult;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

/**
 * Every URL is built by appending a path to AppConfig.BASE_URL, so BASE_URL must end with a slash.
 */
public class BankCardApi extends HttpRequestHelper {

    public void checkAndInit(BizResponseCallback<String> callback) {
        String url = AppConfig.BASE_URL + "user/real/bankcard/checkAndInit";
        // No RequestParams are built for this endpoint; null is passed in their place.
        post(url, null, callback);
    }

    public void loadSubBanks(String cityCode, String bankCode,
                             BizResponseCallback<SubBankList> callback) {
        String url = AppConfig.BASE_URL + "user/real/subBank";
        // Both codes go into one chained RequestParams under the keys cityCode and bankCode.
        RequestParams params = new RequestParams()
                .put("cityCode", cityCode)
                .put("bankCode", bankCode);
        post(url, params, callback);
    }

    /**
     * The callback is typed to BankInfo, so the response is parsed into BankInfo and not into
     * BindCardCheckResult.
     */
    public void checkBindCard(String cardNo, BizResponseCallback<BankInfo> callback) {
        String url = AppConfig.BASE_URL + "user/real/bindcardCheck";
        RequestParams params = new RequestParams().put("cardNo", cardNo);
        post(url, params, callback);
    }

    /**
     * Uses get rather than post, sends no parameters, and expects a SupportBankListResult.
     */
    public void loadSupportBanks(BizResponseCallback<SupportBankListResult> callback) {
        String url = AppConfig.BASE_URL + "user/real/getSupportBankList";
        get(url, callback);
    }
}
