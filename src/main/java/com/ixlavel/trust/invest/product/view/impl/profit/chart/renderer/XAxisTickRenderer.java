/*
 * X-axis renderer that turns grid lines into short tick marks under the labels. renderGridLines
 * resets the state and lets the base class walk the grid positions, but drawGridLine only records
 * each x. drawLabel then moves each label 10 px down. On a bottom axis it also draws a 10 px tick
 * at the recorded x with the same index. Grid rendering must therefore run before the labels in
 * each draw pass.
 */
package com.ixlavel.trust.invest.product.view.impl.profit.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class XAxisTickRenderer extends XAxisRenderer {

    /**
     * Holds the x of each grid position from the latest renderGridLines call, in the order the
     * base class visits them.
     */
    private final List<Float> tickPositions = new ArrayList<>();
    private int tickIndex = 0;

    public XAxisTickRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    public void renderGridLines(Canvas c) {
        tickPositions.clear();
        // Restarts pairing, so the first label after this call uses the first recorded position.
        tickIndex = 0;
        super.renderGridLines(c);
    }

    @Override
    protected void drawGridLine(Canvas c, float x, float y, Path anchor) {
        // 只收集坐标，不绘制
        tickPositions.add(x);
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        super.drawLabel(c, formattedLabel, x, y + 10f, anchor, angleDegrees);
        if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            if (!tickPositions.isEmpty()) {
                if (!TextUtils.isEmpty(formattedLabel) && tickIndex < tickPositions.size()) {
                    float tickX = tickPositions.get(tickIndex);
                    float tickHeight = 10f; // 刻度线高度
                    // 画短竖线，从y-tickHeight到y
                    c.drawLine(tickX, y - tickHeight, tickX, y, mAxisLinePaint);
                }
                // Advances for every label, even an empty one, so the k-th label stays paired with
                // the k-th position. For example, positions 100 and 200 give the second label its
                // tick at 200.
                tickIndex++;
            }
        }
    }
}
