/*
 * JSON model for one transfer listing as drawn by TransferListHolder. Each value field pairs with
 * a tips field that serves as its label, and every value arrives as a ready-made string. fastjson
 * maps server names such as transferAmtThousandStr onto the shorter Java fields.
 */
package com.ixlavel.trust.home.transfer.model;

import com.alibaba.fastjson.annotation.JSONField;

public class TransferItem {

    /**
     * 产品名称
     */
    @JSONField(name = "prodName")
    public String name;

    /**
     * 预期年化收益率
     */
    @JSONField(name = "estimatedInterestStr")
    public String estimatedInterest;

    /**
     * 预期年化收益率提示
     */
    @JSONField(name = "estimatedInterestTips")
    public String estimatedInterestTips;

    /**
     * 转让金额
     */
    @JSONField(name = "transferAmtThousandStr")
    public String transferAmount;

    /**
     * 转让金额提示
     */
    @JSONField(name = "transferAmtThousandTips")
    public String transferAmountTips;

    /**
     * 转让价格
     */
    @JSONField(name = "transferPriceThousandStr")
    public String transferPrice;

    /**
     * 转让价格提示
     */
    @JSONField(name = "transferPriceThousandTips")
    public String transferPriceTips;

    /**
     * 到期日期
     */
    @JSONField(name = "expireDate")
    public String expireDate;

    /**
     * 跳转链接
     */
    @JSONField(name = "link")
    public String link;

}
