/*
 * Draws a line chart with dashed grid lines, custom axis renderers and three markers per selected
 * point, and paints a placeholder text when no data set holds any values. init swaps in the custom
 * renderers after the base setup has created the transformer they need, then builds the markers
 * and applies the axis styling. drawMarkers reads the current highlights and places a point
 * marker, an x label under the plot and a value label to the left of it. The extra top and bottom
 * offsets shrink the content area, which gives the x label room below contentBottom.
 */
package com.ixlavel.trust.invest.product.view.impl.profit.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.product.view.impl.profit.chart.marker.PointMarkerView;
import com.ixlavel.trust.invest.product.view.impl.profit.chart.marker.XAxisMarkerView;
import com.ixlavel.trust.invest.product.view.impl.profit.chart.marker.YAxisMarkerView;
import com.ixlavel.trust.invest.product.view.impl.profit.chart.renderer.DashedGridLineRenderer;
import com.ixlavel.trust.invest.product.view.impl.profit.chart.renderer.XAxisTickRenderer;
import com.ixlavel.trust.invest.product.view.impl.profit.chart.renderer.YAxisDashedGridRenderer;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.UICompatUtils;

public class Chart extends LineChart {

    /**
     * Marker drawn left of the plot area and centered vertically on the highlighted point.
     */
    private MarkerView valueView;

    /**
     * Marker drawn under the plot area and kept horizontally near the highlighted point.
     */
    private MarkerView labelView;

    /**
     * Marker drawn at the highlighted point itself.
     */
    private MarkerView markerView;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // The base init creates mAnimator, mViewPortHandler, the axes and mLeftAxisTransformer, so
        // the replacement renderers below must come after it; the default renderers it installs
        // are overwritten.
        super.init();
        mRenderer = new DashedGridLineRenderer(this, mAnimator, mViewPortHandler);
        mXAxisRenderer = new XAxisTickRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisRendererLeft = new YAxisDashedGridRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        // The three marker views are created here and drawn only in drawMarkers.
        markerView = new PointMarkerView(getContext());
        labelView = new XAxisMarkerView(getContext());
        valueView = new YAxisMarkerView(getContext());

        // Runs last so the styling applies to the axes the base init created.
        configureChart();
    }

    private void configureChart() {
        // 隐藏图表描述
        getDescription().setEnabled(false);
        // 隐藏图例
        getLegend().setEnabled(false);

        setNoDataText("暂无数据");

        // 配置X轴
        XAxis xAxis = getXAxis();
        // 字体颜色
        xAxis.setTextColor(Color.parseColor("#C2C2C2"));
        // 字体大小
        xAxis.setTextSize(12f);

        xAxis.setAvoidFirstLastClipping(true);
        // 显示位置为底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);

        // 禁用右侧Y轴
        getAxisRight().setEnabled(false);

        // 配置左侧Y轴
        YAxis leftAxis = getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawAxisLine(false);

        leftAxis.setTextColor(UICompatUtils.parseColor("#C2C2C2"));
        // 字体大小
        leftAxis.setTextSize(12f);

        // mInfoPaint also draws the placeholder text in onDraw, so this size sets how that text
        // looks.
        mInfoPaint.setTextSize(UICompatUtils.getDimension(getContext(), R.dimen.size_font_16));
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        // 选中值的样式
        if (!isDrawMarkersEnabled() || !valuesToHighlight()) {
            return;
        }
        // Each highlight draws three markers: one at the point, one 4dp below contentBottom, and one
        // left of contentLeft.
        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            Highlight highlight = mIndicesToHighlight[i];
            ILineDataSet set = ((LineData) mData).getDataSetByIndex(highlight.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);
            int index = set.getEntryIndex(e);
            // 排除不显示数据
            if (e == null || index > set.getEntryCount() * this.mAnimator.getPhaseX()) {
                continue;
            }
            float[] pos = getMarkerPosition(highlight);
            // Points dragged outside the content rectangle get no markers at all.
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                continue;
            }
            // 配置数据
            markerView.refreshContent(e, highlight);
            labelView.refreshContent(e, highlight);
            valueView.refreshContent(e, highlight);
            // 渲染属性并且渲染
            markerView.draw(canvas, pos[0], pos[1]);
            // The x label is centered on the point, then shifted to stay between contentLeft and
            // contentRight.
            // Example: a point at 100 with a 60-wide label gives 70, and with contentLeft at 80 it
            // moves to 80.
            float xPos = pos[0] - (labelView.getWidth() / 2);
            if (xPos + labelView.getWidth() > mViewPortHandler.contentRight()) {
                xPos = mViewPortHandler.contentRight() - labelView.getWidth();
            } else if (xPos < mViewPortHandler.contentLeft()) {
                xPos = mViewPortHandler.contentLeft();
            }
            labelView.draw(canvas, xPos, mViewPortHandler.contentBottom() + DimenUtil.dp2px(4f));
            // The value label's right edge sits at contentLeft, and it is centered vertically on the
            // point.
            valueView.draw(canvas, mViewPortHandler.contentLeft() - valueView.getWidth(), pos[1] - valueView.getHeight() / 2);
        }
    }

    @Override
    public float getExtraBottomOffset() {
        // Reserves 20dp under the content area; the x label is drawn from 4dp below contentBottom
        // into this space.
        return DimenUtil.dp2px(20f);
    }

    @Override
    public float getExtraTopOffset() {
        // Adds 10dp of space above the content area.
        return DimenUtil.dp2px(10f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns early when there is no data object or no data sets, so only data sets that exist
        // but hold no values reach the check below.
        if (mData == null || ((LineData) mData).getDataSets() == null || ((LineData) mData).getDataSets().isEmpty()) {
            return;
        }
        // Only DataSet instances with a non-empty getValues() count as
        // data.
        boolean hasData = false;
        for (ILineDataSet dataSet : ((LineData) mData).getDataSets()) {
            if (dataSet instanceof DataSet && ((DataSet) dataSet).getValues() != null && !((DataSet) dataSet).getValues().isEmpty()) {
                hasData = true;
                break;
            }
        }
        // The base draw shows its own no-data text only when there is no data object, so the same
        // text is drawn here at the view center, raised by 10px.
        if (!hasData) {
            // 显示未加载到数据
            MPPointF center = getCenter();
            canvas.drawText("暂无数据", center.x, center.y - 10f, mInfoPaint);
        }
    }
}
