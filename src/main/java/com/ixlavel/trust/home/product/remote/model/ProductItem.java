/*
 * JSON model for a single product card, mapped by fastjson from the server's field names. Every
 * field, including rate and term, is kept as a display string, so any formatting comes from the
 * server.
 */
package com.ixlavel.trust.home.product.remote.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ProductItem {

    /**
     * 产品code
     */
    @JSONField(name = "prodCode")
    public String code;

    /**
     * 产品名称
     */
    @JSONField(name = "prodName")
    public String name;

    /**
     * 产品描述
     */
    @JSONField(name = "prodDesc")
    public String desc;

    /**
     * 收益率
     */
    @JSONField(name = "prodRate")
    public String rate;

    /**
     * 收益率描述语
     */
    @JSONField(name = "prodRateDesc")
    public String rateDesc;

    /**
     * 期限
     */
    @JSONField(name = "periodAmt")
    public String periodAmount;

    /**
     * 期限描述语
     */
    @JSONField(name = "periodAmtDesc")
    public String periodAmountDesc;

    /**
     * 产品详情地址
     */
    @JSONField(name = "link")
    public String link;

}
