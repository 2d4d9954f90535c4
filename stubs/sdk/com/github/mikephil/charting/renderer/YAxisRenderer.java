/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, served only by JitPack, not
 * by Maven Central): draws a y axis' horizontal grid lines, its zero
 * line and its labels.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {
    protected final YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
    }

    public RectF getGridClippingRect() {
        RectF rect = new RectF(mViewPortHandler.getContentRect());
        rect.inset(0f, -mYAxis.getGridLineWidth());
        return rect;
    }

    protected float[] getTransformedPositions() {
        return entryPixels(true);
    }

    protected Path linePath(Path p, int i, float[] positions) {
        p.moveTo(mViewPortHandler.contentRight(), positions[i + 1]);
        p.lineTo(mViewPortHandler.contentLeft(), positions[i + 1]);
        return p;
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled()) {
            return;
        }
        if (mYAxis.isDrawGridLinesEnabled()) {
            int saveId = c.save();
            c.clipRect(getGridClippingRect());
            mGridPaint.setColor(mYAxis.getGridColor());
            mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
            mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());
            float[] positions = getTransformedPositions();
            for (int i = 0; i < positions.length; i += 2) {
                c.drawPath(linePath(mRenderGridLinesPath, i, positions), mGridPaint);
                mRenderGridLinesPath.reset();
            }
            c.restoreToCount(saveId);
        }
        if (mYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(c);
        }
    }

    /**
     * Uses the grid paint instead of the library's own zero-line colour and width, so the line
     * takes the grid styling, which is left unset when grid lines are off.
     */
    protected void drawZeroLine(Canvas c) {
        float[] pts = {0f, 0f};
        mTrans.pointValuesToPixel(pts);
        c.drawLine(mViewPortHandler.contentLeft(), pts[1], mViewPortHandler.contentRight(), pts[1], mGridPaint);
    }

    /**
     * Always draws to the left of the content, whichever side the axis belongs to and whether the
     * library would place labels inside.
     */
    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        prepareLabelPaint();
        float[] positions = getTransformedPositions();
        for (int i = 0; i < positions.length; i += 2) {
            String label = mYAxis.getValueFormatter().getFormattedValue(mYAxis.mEntries[i / 2]);
            c.drawText(label, mViewPortHandler.contentLeft() - mAxisLabelPaint.measureText(label),
                    positions[i + 1] + mYAxis.getTextSize() / 2f, mAxisLabelPaint);
        }
    }
}
