/*
 * Marker view inflated from the point-marker layout; getOffset moves it up and left by half its
 * size, so it sits centered on the highlighted point.
 */
package com.ixlavel.trust.invest.product.view.impl.profit.chart.marker;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;
import com.ixlavel.trust.invest.R;

public class PointMarkerView extends MarkerView {

    public PointMarkerView(Context context) {
        super(context, R.layout.view_chart_point_marker);
    }

    // 标记居中显示在数据点上
    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -(getHeight() / 2));
    }
}
