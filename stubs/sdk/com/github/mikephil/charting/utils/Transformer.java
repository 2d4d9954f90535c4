/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, served only by JitPack, not
 * by Maven Central): maps values onto pixels of the content area,
 * linearly between the axis ranges it is given.
 */
package com.github.mikephil.charting.utils;

public class Transformer {
    private final ViewPortHandler viewPortHandler;
    private float xMin;
    private float xDelta = 1f;
    private float yMin;
    private float yDelta = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        xDelta = deltaX == 0f ? 1f : deltaX;
        yMin = yChartMin;
        yDelta = deltaY == 0f ? 1f : deltaY;
    }

    /** Turns x, y value pairs into pixel pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = viewPortHandler.contentLeft() + (pts[i] - xMin) / xDelta * (viewPortHandler.contentRight() - viewPortHandler.contentLeft());
            pts[i + 1] = viewPortHandler.contentBottom() - (pts[i + 1] - yMin) / yDelta * (viewPortHandler.contentBottom() - viewPortHandler.contentTop());
        }
    }
}
