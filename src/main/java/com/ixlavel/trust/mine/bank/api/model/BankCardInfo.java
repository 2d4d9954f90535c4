/*
 * Plain data holder for one bank card record; fastjson fills each public field from the JSON key
 * named in its annotation, so "id" lands in recordId.
 */
package com.ixlavel.trust.mine.bank.api.model;

import com.alibaba.fastjson.annotation.JSONField;

public class BankCardInfo {
    @JSONField(name = "id")
    public String recordId;

    @JSONField(name = "bankName")
    public String bankName;

    @JSONField(name = "bankCode")
    public String bankCode;

    @JSONField(name = "bankCardNo")
    public String bankCardNo;

    @JSONField(name = "bankIcon")
    public String bankIcon;
}
