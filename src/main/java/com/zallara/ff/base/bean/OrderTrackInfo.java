/*
 * Carries an order number, product number, source page, action and third channel as strings from
 * one JSON object; none has a default, so any absent key stays null.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderTrackInfo {

    @JSONField(name = "orderNo")
    public String orderNo;

    @JSONField(name = "productNo")
    public String productNo;

    @JSONField(name = "sourcePage")
    public String sourcePage;

    @JSONField(name = "action")
    public String action;

    @JSONField(name = "thirdChannel")
    public String thirdChannel;
}
