/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, served only by JitPack, not
 * by Maven Central): an axis: its range, the positions of its labels
 * and grid lines, and how they are drawn.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private int gridColor = Color.GRAY;
    private float gridLineWidth = 1f;
    private DashPathEffect gridDashPathEffect;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private int labelCount = 6;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private boolean customAxisMin;
    private boolean customAxisMax;
    private ValueFormatter valueFormatter = new ValueFormatter() {
    };
    public float mAxisMinimum;
    public float mAxisMaximum;
    /** The values at which labels and grid lines are drawn, set by calculate. */
    public float[] mEntries = new float[0];

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    /**
     * Any count is kept as given, unlike MPAndroidChart, which clamps it to 2 through 25.
     */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customAxisMax = true;
        mAxisMaximum = max;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Sets the range from the data unless one was set, and the label positions within it. */
    public void calculate(float dataMin, float dataMax) {
        float min = customAxisMin ? mAxisMinimum : dataMin;
        float max = customAxisMax ? mAxisMaximum : dataMax;
        if (max - min == 0f) {
            max += 1f;
            min -= 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        // Labels start at the minimum and are spaced evenly, with no rounding to round numbers,
        // unlike MPAndroidChart, whose axis renderer picks rounded steps.
        float step = labelCount > 1 ? (max - min) / (labelCount - 1) : max - min;
        if (granularityEnabled && step < granularity) {
            step = granularity;
        }
        int count = (int) ((max - min) / step + 1e-4f) + 1;
        mEntries = new float[Math.max(1, Math.min(count, Math.max(labelCount, 1)))];
        for (int i = 0; i < mEntries.length; i++) {
            mEntries[i] = min + i * step;
        }
    }
}
