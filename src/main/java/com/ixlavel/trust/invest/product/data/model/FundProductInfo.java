/*
 * Fund product detail parsed by fastjson, adding fund yield figures, net value, minimum purchase
 * text and open days to the fields inherited from ProductInfo. Most values arrive as preformatted
 * strings. Several Java names differ from their JSON keys: fundType reads "productType", while the
 * inherited productType reads "prodType".
 */
package com.ixlavel.trust.invest.product.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FundProductInfo extends ProductInfo {

    public static class OpenDayItem {

        //开放日时间
        @JSONField(name = "openDay")
        public String openDay;
        //类型描述
        @JSONField(name = "typeMsg")
        public String typeMsg;
    }

    //产品类型
    @JSONField(name = "productType")
    public String fundType;
    //已发售产品日期
    @JSONField(name = "allocateDateStr")
    public String allocateDate;
    //产品每10000份基金单位收益
    @JSONField(name = "profit10000ShareStr")
    public String profitPer10000Str;
    // 七日年化描述
    @JSONField(name = "profitRate7DayDesc")
    public String profitRate7DayDesc;
    // 七日年化
    @JSONField(name = "profitRate7DayStr")
    public String profitRate7DayStr;
    // 起投金额描述
    @JSONField(name = "minimalApplicationDesc")
    public String minimalApplicationDesc;
    // 单位净值
    @JSONField(name = "netAssetValueStr")
    public String netAssetValueStr;
    // 净值描述
    @JSONField(name = "netAssetValueDesc")
    public String netAssetValueDesc;

    // 是否可预约
    @JSONField(name = "doesCanAppointment")
    public boolean canAppointment;

    @JSONField(name = "openDayList")
    public List<OpenDayItem> openDayList;
}
