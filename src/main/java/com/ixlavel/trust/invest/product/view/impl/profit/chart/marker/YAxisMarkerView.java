/*
 * Marker view that shows the y label of the highlighted entry in one TextView. The chart calls
 * refreshContent for each highlight; it picks the text from the entry and then hands off to
 * MarkerView.
 */
package com.ixlavel.trust.invest.product.view.impl.profit.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.ixlavel.trust.invest.R;

public class YAxisMarkerView extends MarkerView {

    private final TextView labelView;

    public YAxisMarkerView(Context context) {
        super(context, R.layout.view_chart_axis_marker);
        // Looked up once in the constructor; refreshContent only changes its text.
        labelView = findViewById(R.id.tv_chart_axis_marker_label);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Prefer the preset yLabel. Any other data falls back to the string form of e.getY().
        Object data = e.getData();
        if (data instanceof ChartPoint) {
            labelView.setText(((ChartPoint) data).yLabel);
        } else {
            labelView.setText(e.getY() + "");
        }
        // Runs after setText so MarkerView measures and lays out the view with the new text.
        super.refreshContent(e, highlight);
    }
}
