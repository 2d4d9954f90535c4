/*
 * Wraps the vouchers returned under the JSON key list.
 */
package com.ixlavel.trust.invest.pay.order.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class VoucherList {
    @JSONField(name = "list")
    public List<PaymentVoucher> list;
}
