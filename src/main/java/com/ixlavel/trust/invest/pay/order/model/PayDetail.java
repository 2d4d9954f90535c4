/*
 * Holds the pay detail response, which fastjson maps by the JSONField names. It contains text
 * fields, bank key/value rows, the existing payment vouchers and a canModify flag.
 */
package com.ixlavel.trust.invest.pay.order.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PayDetail {

    @JSONField(name = "tip")
    public String tip;
    @JSONField(name = "desc")
    public String desc;
    @JSONField(name = "account")
    public String account;
    @JSONField(name = "transfer")
    public String transfer;
    @JSONField(name = "bankInfo")
    public List<KeyValue> bankInfo;
    @JSONField(name = "paymentPhotos")
    public List<PaymentVoucher> paymentPhotos;
    @JSONField(name = "canModify")
    public boolean canModify;


    /**
     * One label and value pair; CopyValueView shows key as the label and value as the copyable
     * text.
     */
    public static class KeyValue {
        @JSONField(name = "key")
        public String key;
        @JSONField(name = "value")
        public String value;
    }
}
