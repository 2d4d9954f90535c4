/*
 * fastjson model of one bank: its code, name and icon, bound to same-named keys.
 */
package com.ixlavel.trust.mine.bank;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 银行信息
 *
 */
public class BankInfo {
    @JSONField(name = "bankCode")
    public String bankCode;

    @JSONField(name = "bankName")
    public String bankName;

    @JSONField(name = "bankIcon")
    public String bankIcon;
}
