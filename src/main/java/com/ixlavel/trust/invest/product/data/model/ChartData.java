/*
 * Plain fastjson-mapped holder for chart data: a list of labelled ticks for each axis and a list
 * of points, each point carrying numeric coordinates together with their display labels. The Java
 * list names differ from the JSON keys, and the annotations map one to the other.
 */
package com.ixlavel.trust.invest.product.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ChartData {

    /**
     * One plotted point: both coordinates are floats, and each has its own text label.
     */
    public static class ChartPoint {

        //横坐标数值
        @JSONField(name = "abscissaValue")
        public float abscissaValue;
        //坐标横轴标签
        @JSONField(name = "abscissaLabel")
        public String abscissaLabel;
        //纵坐标数值
        @JSONField(name = "ordinateValue")
        public float ordinateValue;
        //坐标纵轴标签
        @JSONField(name = "ordinateLabel")
        public String ordinateLabel;

    }

    /**
     * Tick label paired with its numeric position, used for both axes.
     */
    public static class ChartAxisValue {

        @JSONField(name = "label")
        public String label;

        @JSONField(name = "value")
        public float value;
    }

    @JSONField(name = "ordinateInfoList")
    public List<ChartAxisValue> ordinateList;
    @JSONField(name = "abscissaInfoList")
    public List<ChartAxisValue> abscissaList;
    @JSONField(name = "pointInfoList")
    public List<ChartPoint> pointList;
}
