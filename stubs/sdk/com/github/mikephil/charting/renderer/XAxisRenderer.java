/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, served only by JitPack, not
 * by Maven Central): draws the x axis' vertical grid lines and its
 * labels, each through an overridable step.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {
    protected final XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        float[] pts = entryPixels(false);
        for (int i = 0; i < pts.length; i += 2) {
            drawGridLine(c, pts[i], pts[i + 1], mRenderGridLinesPath);
        }
    }

    protected void drawGridLine(Canvas c, float x, float y, Path gridLinePath) {
        gridLinePath.moveTo(x, mViewPortHandler.contentBottom());
        gridLinePath.lineTo(x, mViewPortHandler.contentTop());
        c.drawPath(gridLinePath, mGridPaint);
        gridLinePath.reset();
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        prepareLabelPaint();
        // Only BOTTOM puts labels below the content; every other position, including the inside
        // and both-sided ones, draws them at the content top.
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mViewPortHandler.contentBottom() + mXAxis.getTextSize() : mViewPortHandler.contentTop();
        float[] pts = entryPixels(false);
        for (int i = 0; i < pts.length; i += 2) {
            String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i / 2]);
            drawLabel(c, label, pts[i], y, new MPPointF(0.5f, 0f), 0f);
        }
    }

    /**
     * Ignores the angle and the anchor's y, which the library uses to rotate and place the label.
     */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        c.drawText(formattedLabel, x - mAxisLabelPaint.measureText(formattedLabel) * anchor.x, y, mAxisLabelPaint);
    }
}
