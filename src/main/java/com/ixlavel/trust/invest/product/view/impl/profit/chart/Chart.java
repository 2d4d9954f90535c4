package com.ixlavel.trust.invest.product.view.impl.profit.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.g;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.m;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.product.view.impl.profit.chart.marker.PointMarkerView;
import com.ixlavel.trust.invest.product.view.impl.profit.chart.marker.XAxisMarkerView;
import com.ixlavel.trust.invest.product.view.impl.profit.chart.marker.YAxisMarkerView;
import com.ixlavel.trust.invest.product.view.impl.profit.chart.renderer.DashedGridLineRenderer;
import com.ixlavel.trust.invest.product.view.impl.profit.chart.renderer.XAxisTickRenderer;
import com.ixlavel.trust.invest.product.view.impl.profit.chart.renderer.YAxisDashedGridRenderer;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.UICompatUtils;

import e.a.a.a.g.b.e_2;
import e.a.a.a.g.b.f;

public class Chart extends LineChart {

    private g valueView;

    private g labelView;

    private g markerView;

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
    protected void H() {
        super.H();
        r = new DashedGridLineRenderer(this, u, t);
        E0 = new XAxisTickRenderer(t, i, C0);
        A0 = new YAxisDashedGridRenderer(t, y0, C0);
        // The three marker views are created here and drawn only in v.
        markerView = new PointMarkerView(getContext());
        labelView = new XAxisMarkerView(getContext());
        valueView = new YAxisMarkerView(getContext());

        configureChart();
    }

    private void configureChart() {
        // 隐藏图表描述
        getDescription().g(false);
        // 隐藏图例
        getLegend().g(false);

        setNoDataText("暂无数据");

        // 配置X轴
        XAxis xAxis = getXAxis();
        // 字体颜色
        xAxis.h(Color.parseColor("#C2C2C2"));
        // 字体大小
        xAxis.i(12f);

        xAxis.y0(true);
        // 显示位置为底部
        xAxis.A0(XAxis.XAxisPosition.BOTTOM);
        xAxis.g0(true);
        xAxis.h0(true);
        xAxis.j0(true);

        // 禁用右侧Y轴
        getAxisRight().g(false);

        // 配置左侧Y轴
        YAxis leftAxis = getAxisLeft();
        leftAxis.h0(true);
        leftAxis.r(10f, 10f, 0f);
        leftAxis.g0(false);

        leftAxis.h(UICompatUtils.parseColor("#C2C2C2"));
        // 字体大小
        leftAxis.i(12f);

        // The same paint draws the empty-state text in onDraw.
        h.setTextSize(UICompatUtils.getDimension(getContext(), R.dimen.size_font_16));
    }

    @Override
    protected void v(Canvas canvas) {
        // 选中值的样式
        if (!K() || !Y()) {
            return;
        }
        // Each highlight draws three markers: one at the point, one 4dp below t.f(), and one left
        // of t.h().
        for (int i = 0; i < A.length; i++) {
            e.a.a.a.f.d_2 highlight = A[i];
            e_2 set = ((m) b_3).k(highlight.d());
            Entry e = b_3.s(A[i]);
            int index = set.s(e);
            // 排除不显示数据
            if (e == null || index > set.e1() * this.u.h()) {
                continue;
            }
            float[] pos = y(highlight);
            if (!t.G(pos[0], pos[1])) {
                continue;
            }
            // 配置数据
            markerView.a(e, highlight);
            labelView.a(e, highlight);
            valueView.a(e, highlight);
            // 渲染属性并且渲染
            markerView.b(canvas, pos[0], pos[1]);
            // The x label is centered on the point, then shifted to stay between t.h() and t.i().
            // Example: a point at 100 with a 60-wide label gives 70, and with t.h() at 80 it moves
            // to 80.
            float xPos = pos[0] - (labelView.getWidth() / 2);
            if (xPos + labelView.getWidth() > t.i()) {
                xPos = t.i() - labelView.getWidth();
            } else if (xPos < t.h()) {
                xPos = t.h();
            }
            labelView.b(canvas, xPos, t.f() + DimenUtil.dp2px(4f));
            // The value label's right edge sits at t.h(), and it is centered vertically on the
            // point.
            valueView.b(canvas, t.h() - valueView.getWidth(), pos[1] - valueView.getHeight() / 2);
        }
    }

    @Override
    public float getExtraBottomOffset() {
        return DimenUtil.dp2px(20f);
    }

    @Override
    public float getExtraTopOffset() {
        return DimenUtil.dp2px(10f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data object or no data sets, drawing is left entirely to the base class.
        if (b_3 == null || ((m) b_3).q() == null || ((m) b_3).q().isEmpty()) {
            return;
        }
        // Only DataSet instances with a non-empty P1() count as data.
        boolean hasData = false;
        for (f dataSet : ((m) b_3).q()) {
            if (dataSet instanceof DataSet && ((DataSet) dataSet).P1() != null && !((DataSet) dataSet).P1().isEmpty()) {
                hasData = true;
                break;
            }
        }
        // renderChart sets a data object even when it has no entries, so the empty-state text is
        // drawn here. It sits 10px above center and uses the paint sized in configureChart.
        if (!hasData) {
            // 显示未加载到数据
            e.a.a.a.l.g center = getCenter();
            canvas.drawText("暂无数据", center.c, center.d - 10f, h);
        }
    }
}
