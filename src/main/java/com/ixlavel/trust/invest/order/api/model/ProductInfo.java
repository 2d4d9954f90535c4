/*
 * Fastjson-mapped product terms for placing an order: name, remaining quota, minimum and step
 * amounts, protocol text, input and step hints, the amount to pay, the buy type, and whether
 * trading is open with a hint if not. Amounts are doubles, so a key missing from the JSON reads
 * 0.0, and a missing doesOpenProduct reads false.
 */
package com.ixlavel.trust.invest.order.api.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ProductInfo {

    /**
     * 产品名称
     */
    @JSONField(name = "prodName")
    public String prodName;

    /**
     * 产品剩余额度描述
     */
    @JSONField(name = "restAmtContent")
    public String restAmtContent;

    /**
     * 产品剩余额度
     */
    @JSONField(name = "restAmt")
    public double restAmt;

    /**
     * 起投金额
     */
    @JSONField(name = "minimalAmt")
    public double minimalAmt;

    /**
     * 递增金额
     */
    @JSONField(name = "amtInterval")
    public double amtInterval;

    /**
     * 协议内容
     */
    @JSONField(name = "protocolContent")
    public String protocolContent;

    /**
     * 输入提示
     */
    @JSONField(name = "inputHint")
    public String inputHint;

    /**
     * 待支付金额
     */
    @JSONField(name = "paidAmt")
    public double paidAmt;

    /**
     * 递增提示
     */
    @JSONField(name = "subscriptionAmtHint")
    public String subscriptionAmtHint;

    /**
     * 递增单位提示
     */
    @JSONField(name = "subscriptionAmtUnitMsg")
    public String subscriptionAmtUnitMsg;

    /**
     * 投资递增单位
     */
    @JSONField(name = "subscriptionAmtUnit")
    public String subscriptionAmtUnit;

    /**
     * 购买方式
     */
    @JSONField(name = "appointmentBuyType")
    public String appointmentBuyType;

    /**
     * 产品是否开放交易
     */
    @JSONField(name = "doesOpenProduct")
    public boolean doesOpenProduct;

    /**
     * 不开放提示
     */
    @JSONField(name = "openDayHint")
    public String openDayHint;

    /**
     * Integer read from the JSON key baseUnit; 0 when the key is absent.
     */
    @JSONField(name = "baseUnit")
    public int baseUnit;

}
