/*
 * Line chart renderer that draws the highlight crosshair as dashed lines. For each highlight it
 * styles the shared highlight paint from the data set. It then draws a vertical line across the
 * content height and a horizontal line across the content width. Each line is drawn only if the
 * data set enables it.
 */
package com.ixlavel.trust.invest.product.view.impl.profit.chart.renderer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class DashedGridLineRenderer extends LineChartRenderer {

    /**
     * One path is reused for both lines and is reset before each line is built.
     */
    private final Path linePath = new Path();

    public DashedGridLineRenderer(LineDataProvider trans, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(trans, animator, viewPortHandler);
    }

    @Override
    protected void drawHighlightLines(Canvas c, float x, float y, ILineScatterCandleRadarDataSet xAxis) {
        // Color and width come from the data set passed in, so each set can style its own
        // highlight.
        mHighlightPaint.setColor(xAxis.getHighLightColor());
        mHighlightPaint.setStrokeWidth(xAxis.getHighlightLineWidth());
        // 设置虚线样式
        mHighlightPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        if (xAxis.isVerticalHighlightIndicatorEnabled()) {
            linePath.reset();
            // A line exactly at contentLeft moves right by half the stroke width so it lies wholly
            // beside that edge. For example, a width of 2 shifts it by 1.
            if (x - this.mViewPortHandler.contentLeft() == 0.0F) {
                x += xAxis.getHighlightLineWidth() / 2.0F;
            }
            linePath.moveTo(x, this.mViewPortHandler.contentTop());
            linePath.lineTo(x, this.mViewPortHandler.contentBottom());
            c.drawPath(linePath, mHighlightPaint);
        }
        if (xAxis.isHorizontalHighlightIndicatorEnabled()) {
            linePath.reset();
            // Spans from contentLeft to contentRight at the point's y.
            linePath.moveTo(this.mViewPortHandler.contentLeft(), y);
            linePath.lineTo(this.mViewPortHandler.contentRight(), y);
            c.drawPath(linePath, mHighlightPaint);
        }
    }
}
