/*
 * Base product detail model mapped by fastjson and extended by the fund and progress product
 * models. ProductIntro label/value pairs serve both the tag list and the investment-info list, and
 * ProductIntroduction reuses them. Media entries reuse ProductIntroduction.MediaItem, under the
 * same "prodDesc" key used there.
 */
package com.ixlavel.trust.invest.product.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ProductInfo {

    /**
     * Generic label/value text pair; both sides are strings.
     */
    public static class ProductIntro {

        @JSONField(name = "label")
        public String label;
        @JSONField(name = "value")
        public String value;
    }

    //产品代码
    @JSONField(name = "prodCode")
    public String productCode;
    //产品名称
    @JSONField(name = "prodName")
    public String productName;
    // 产品类型
    @JSONField(name = "prodType")
    public String productType;
    // 产品状态
    @JSONField(name = "status")
    public String status;
    // 标签列表
    @JSONField(name = "introList")
    public List<ProductIntro> introList;
    // 投资信息列表
    @JSONField(name = "accInfoList")
    public List<ProductIntro> accInfoList;
    // 产品提示文案
    @JSONField(name = "productTips")
    public String productTips;
    // 产品介绍图片或视频列表
    @JSONField(name = "prodDesc")
    public List<ProductIntroduction.MediaItem> prodDescList;
    // 产品介绍地址
    @JSONField(name = "productIntroductionUrl")
    public String productIntroductionUrl;
    // 产品介绍图片
    @JSONField(name = "introImg")
    public String introImg;
}
