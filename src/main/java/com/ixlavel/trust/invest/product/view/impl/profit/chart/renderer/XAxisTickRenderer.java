package com.ixlavel.trust.invest.product.view.impl.profit.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;

import com.github.mikephil.charting.components.XAxis;

import e.a.a.a.k.q;
import e.a.a.a.l.g;
import e.a.a.a.l.i;
import e.a.a.a.l.l;

import java.util.ArrayList;
import java.util.List;

public class XAxisTickRenderer extends q {

    private final List<Float> tickPositions = new ArrayList<>();
    private int tickIndex = 0;

    public XAxisTickRenderer(l viewPortHandler, XAxis xAxis, i trans) {
        super(viewPortHandler, xAxis, trans);
    }

    /**
     * Each x is recorded instead of drawn, so the ticks are drawn later next to their labels.
     */
    @Override
    protected void l(Canvas c, float x, float y, Path anchor) {
        // 只收集坐标，不绘制
        tickPositions.add(x);
    }

    @Override
    protected void m(Canvas c, String formattedLabel, float x, float y, g anchor, float angleDegrees) {
        // The label is drawn 10 lower, which leaves room for the 10-high tick that ends at the
        // original y.
        super.m(c, formattedLabel, x, y + 10f, anchor, angleDegrees);
        if (h.w0() == XAxis.XAxisPosition.BOTTOM) {
            if (!tickPositions.isEmpty()) {
                if (!TextUtils.isEmpty(formattedLabel) && tickIndex < tickPositions.size()) {
                    float tickX = tickPositions.get(tickIndex);
                    float tickHeight = 10f; // 刻度线高度
                    // 画短竖线，从y-tickHeight到y
                    c.drawLine(tickX, y - tickHeight, tickX, y, f_3);
                }
                // The index advances even for an empty label, so later labels stay paired with
                // their own recorded positions.
                tickIndex++;
            }
        }
    }
}
