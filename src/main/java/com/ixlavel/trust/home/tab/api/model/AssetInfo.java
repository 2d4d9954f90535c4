/*
 * Response body for the account info request, bound field by field through @JSONField. The amount
 * fields are typed as String, and a nested IdcardInfo carries a show flag, text and a link.
 */
package com.ixlavel.trust.home.tab.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class AssetInfo {

    @JSONField(name = "totalAsset")public String totalAsset;
    @JSONField(name = "accumulatedIncome")public String accumulatedIncome;
    @JSONField(name = "idcardInvalid")public IdcardInfo idcardInvalid;
    @JSONField(name = "walletAsset")public String walletAsset;
    @JSONField(name = "walletStatus")public String walletStatus;
    @JSONField(name = "asset")public String asset;
    /**
     * Both maps have server-chosen keys and have no initializer, so they stay null when the key is
     * absent from the JSON.
     */
    @JSONField(name = "itemValues")public Map<String, String> itemValues;
    @JSONField(name = "reserveItemValues")public Map<String, Integer> reserveItemValues;
    @JSONField(name = "doesWalletGroup")public boolean doesWalletGroup;
    @JSONField(name = "totalAssetTipsMsg")public String totalAssetTipsMsg;

    public static class IdcardInfo {
        @JSONField(name = "show")public boolean show;
        @JSONField(name = "title")public String title;
        @JSONField(name = "value")public String value;
        @JSONField(name = "url")public String url;
    }

}
