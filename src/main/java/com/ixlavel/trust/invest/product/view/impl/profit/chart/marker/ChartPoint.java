package com.ixlavel.trust.invest.product.view.impl.profit.chart.marker;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Data point for the profit charts. The axis marker views show xLabel or yLabel when an entry's
 * data is a ChartPoint.
 */
public class ChartPoint {

    // x轴对应的值
    @JSONField(name = "xValue")
    public float xValue;

    // x轴显示的数值标签
    @JSONField(name = "xLabel")
    public String xLabel;

    // y轴对应的值
    @JSONField(name = "yValue")
    public float yValue;

    // y轴显示的数值标签
    @JSONField(name = "yLabel")
    public String yLabel;

    /**
     * 构造函数
     * @param xLabel x轴标签
     * @param xValue x轴值
     * @param yLabel y轴标签
     * @param yValue y轴值
     */
    public ChartPoint(String xLabel, float xValue, String yLabel, float yValue) {
        this.xLabel = xLabel;
        this.xValue = xValue;
        this.yLabel = yLabel;
        this.yValue = yValue;
    }
}
