package com.ixlavel.trust.invest.product.view.impl.profit.chart.renderer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Path;

import e.a.a.a.g.a.g;
import e.a.a.a.g.b.h;
import e.a.a.a.k.j;
import e.a.a.a.l.l;

public class DashedGridLineRenderer extends j {

    private final Path linePath = new Path();

    public DashedGridLineRenderer(g trans, e.a.a.a.c.a animator, l viewPortHandler) {
        super(trans, animator, viewPortHandler);
    }

    @Override
    protected void n(Canvas c, float x, float y, h xAxis) {
        d.setColor(xAxis.Y0());
        d.setStrokeWidth(xAxis.I());
        // 设置虚线样式
        d.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        if (xAxis.j1()) {
            linePath.reset();
            // A line exactly at a_4.h() moves right by half the stroke width so it lies wholly
            // beside that edge. For example, a width of 2 shifts it by 1.
            if (x - this.a_4.h() == 0.0F) {
                x += xAxis.I() / 2.0F;
            }
            linePath.moveTo(x, this.a_4.j());
            linePath.lineTo(x, this.a_4.f());
            c.drawPath(linePath, d);
        }
        if (xAxis.n1()) {
            linePath.reset();
            linePath.moveTo(this.a_4.h(), y);
            linePath.lineTo(this.a_4.i(), y);
            c.drawPath(linePath, d);
        }
    }
}
