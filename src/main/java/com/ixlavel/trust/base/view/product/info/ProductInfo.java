/*
 * Plain data holder for one product card, whose public fields fastjson reads from and writes to
 * JSON under the short key names given in each @JSONField annotation rather than under the Java
 * field names.
 */
package com.ixlavel.trust.base.view.product.info;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 产品信息模型
 */
public class ProductInfo {
    /** 产品名称 */
    @JSONField(name = "prodName")
    public String productName;

    /** 产品利率 */
    @JSONField(name = "prodRate")
    public String rate;

    /** 产品利率描述信息 */
    @JSONField(name = "prodRateDesc")
    public String rateDesc;

    /**
     * Amounts and their descriptions are kept as text, so the values are shown as received with no
     * numeric parsing.
     */
    @JSONField(name = "periodAmt")
    public String periodAmount;

    @JSONField(name = "periodAmtDesc")
    public String periodAmountDesc;

    @JSONField(name = "minimalAmt")
    public String minimalAmount;

    @JSONField(name = "minimalAmtDesc")
    public String minimalAmountDesc;

    /**
     * The only numeric field, read from the "progress" key as a double.
     */
    @JSONField(name = "progress")
    public double progress;

    @JSONField(name = "restAmt")
    public String restAmount;

    @JSONField(name = "status")
    public String status;

    @JSONField(name = "prodCode")
    public String productCode;

    @JSONField(name = "link")
    public String link;

    // 产品的日期部分，例如产品期限等信息
    @JSONField(name = "prodDateDesc")
    public String productDateDesc;

    /** 产品分类图片地址 **/
    @JSONField(name = "projectCategoryImgUrl")
    public String categoryImageUrl;

    /** 标签图地址 ***/
    @JSONField(name = "tagImage")
    public String tagImage;

    /**
     * A boolean left false when "doesSoldOut" is absent from the JSON.
     */
    @JSONField(name = "doesSoldOut")
    public boolean soldOut;

    /**
     * Also false when the "doesOpenProduct" key is missing.
     */
    @JSONField(name = "doesOpenProduct")
    public boolean openProduct;

    /**
     * 是否显示产品类型
     */
    @JSONField(name = "showProductType")
    public boolean showProductType = true;

}
