/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, served only by JitPack, not
 * by Maven Central): the paints and transformer an axis is drawn with.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final Transformer mTrans;
    protected final AxisBase mAxis;
    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Path mRenderGridLinesPath = new Path();

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        mViewPortHandler = viewPortHandler;
        mTrans = trans;
        mAxis = axis;
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** The pixel positions of the axis entries, as x, y pairs; the other coordinate is 0. */
    protected float[] entryPixels(boolean vertical) {
        float[] pts = new float[mAxis.mEntries.length * 2];
        for (int i = 0; i < mAxis.mEntries.length; i++) {
            pts[i * 2 + (vertical ? 1 : 0)] = mAxis.mEntries[i];
        }
        mTrans.pointValuesToPixel(pts);
        return pts;
    }

    protected void prepareLabelPaint() {
        mAxisLabelPaint.setColor(mAxis.getTextColor());
        mAxisLabelPaint.setTextSize(mAxis.getTextSize());
    }

    public abstract void renderGridLines(android.graphics.Canvas c);

    public abstract void renderAxisLabels(android.graphics.Canvas c);
}
