package com.ixlavel.trust.invest.product.view.impl.profit.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.components.YAxis;

import e.a.a.a.k.t;
import e.a.a.a.l.i;
import e.a.a.a.l.l;

public class YAxisDashedGridRenderer extends t {

    public YAxisDashedGridRenderer(l viewPortHandler, YAxis yAxis, i trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    public void i(Canvas c) {
        if (h.f()) {
            // 画网格线
            if (h.O()) {
                // Grid lines are clipped to m(). The saved count restores exactly this clip
                // afterwards.
                int clipRestoreCount = c.save();
                c.clipRect(m());
                float[] positions = n();
                d.setColor(h.z());
                d.setStrokeWidth(h.B());
                d.setPathEffect(h.A());
                Path mGridLinePath = this.j;
                mGridLinePath.reset();
                for (int i = 0; i < positions.length; i += 2) {
                    // The first position pair is skipped, so no grid line is drawn there. Every
                    // other pair draws one line.
                    if(i != 0) {
                        c.drawPath(o(mGridLinePath, i, positions), d);
                        mGridLinePath.reset();
                    }
                }
                c.restoreToCount(clipRestoreCount);
            }
            // 画零线
            if (h.H0()) {
                l(c);
            }
        }

    }
}
