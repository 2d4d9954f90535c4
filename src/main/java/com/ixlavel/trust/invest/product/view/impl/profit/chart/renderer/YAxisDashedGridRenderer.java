/*
 * Y-axis renderer that draws horizontal grid lines with the axis dash effect and then the zero
 * line. Grid lines are drawn inside a clip that is saved and restored around them. The first
 * position gets no line.
 */
package com.ixlavel.trust.invest.product.view.impl.profit.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisDashedGridRenderer extends YAxisRenderer {

    public YAxisDashedGridRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (mYAxis.isEnabled()) {
            // 画网格线
            if (mYAxis.isDrawGridLinesEnabled()) {
                // Grid lines are clipped to getGridClippingRect(). The saved count restores exactly
                // this clip afterwards.
                int clipRestoreCount = c.save();
                c.clipRect(getGridClippingRect());
                // A flat array of x,y pairs, so the y values sit at the odd indices.
                float[] positions = getTransformedPositions();
                mGridPaint.setColor(mYAxis.getGridColor());
                mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
                // A null effect from the axis gives solid lines.
                mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());
                Path mGridLinePath = this.mRenderGridLinesPath;
                mGridLinePath.reset();
                for (int i = 0; i < positions.length; i += 2) {
                    // Skips pair 0: with three positions, only the second and third lines are
                    // drawn. The path is reset after each draw so lines do not accumulate.
                    if(i != 0) {
                        c.drawPath(linePath(mGridLinePath, i, positions), mGridPaint);
                        mGridLinePath.reset();
                    }
                }
                c.restoreToCount(clipRestoreCount);
            }
            // 画零线
            if (mYAxis.isDrawZeroLineEnabled()) {
                // Runs after restoreToCount, so the zero line is not held inside the grid clip.
                drawZeroLine(c);
            }
        }

    }
}
