/*
 * One voucher image entry. Besides the server fields, isAddItem marks the placeholder cell that
 * PaymentVoucherAdapter draws as an add button.
 */
package com.ixlavel.trust.invest.pay.order.model;

import com.alibaba.fastjson.annotation.JSONField;

public class PaymentVoucher {
    @JSONField(name = "id")
    public String voucherId;
    @JSONField(name = "imageUrl")
    public String imageUrl;
    @JSONField(name = "isAddItem")
    public boolean isAddItem;
    @JSONField(name = "canDelete")
    public boolean canDelete;
    @JSONField(name = "isLocalFile")
    public boolean isLocalFile;
}
