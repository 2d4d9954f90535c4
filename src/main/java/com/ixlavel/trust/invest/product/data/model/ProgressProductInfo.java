/*
 * Product model that adds sale figures to ProductInfo: minimum purchase, fundraising period, total
 * size, launch and establishment dates with their labels, sold and remaining amounts, and tiered
 * rates. Amounts are preformatted strings. progress is the only numeric field, and because it is a
 * double, passing it to an int setter needs an explicit cast.
 */
package com.ixlavel.trust.invest.product.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ProgressProductInfo extends ProductInfo {

    /**
     * One rate tier: an amount range paired with its rate text. rateList holds several of these
     * when the rate steps with the amount.
     */
    public static class RateRange {

        //额度范围
        @JSONField(name = "amtRange")
        public String amtRange;
        //对应利率描述
        @JSONField(name = "estimatedInterest")
        public String estimatedInterest;
    }

    //最低申购金额
    @JSONField(name = "minimalAmt")
    public String minimalAmount;
    //最长募集期
    @JSONField(name = "periodAmt")
    public String periodAmount;
    //总发行规模
    @JSONField(name = "prodAmt")
    public String prodAmount;
    //开始募集标签文案
    @JSONField(name = "launchTimeLabel")
    public String launchTimeLabel;
    //开始募集时间
    @JSONField(name = "launchTime")
    public String launchTime;
    //成立日期标签
    @JSONField(name = "establishDateLabel")
    public String establishDateLabel;
    //成立日期
    @JSONField(name = "establishDate")
    public String establishDate;
    //卖出百分比数值
    @JSONField(name = "progress")
    public double progress;
    //剩余可购份额
    @JSONField(name = "restAmt")
    public String restAmount;
    //已售份额
    @JSONField(name = "soldAmt")
    public String soldAmount;
    //周期收益，存在阶梯收益的情况
    @JSONField(name = "rateList")
    public List<RateRange> rateList;
}
