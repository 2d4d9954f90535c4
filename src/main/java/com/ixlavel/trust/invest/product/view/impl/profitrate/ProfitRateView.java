/*
 * Shows a product's yield section: a chart whose series is chosen by a top and a bottom tab, and
 * an open-day table shown in place of the chart when the open-day tab is picked. bindView looks up
 * the child views, onViewBound wires the tab listeners and chart gestures, and setData resets both
 * tab keys, fills the tabs, starts a chart request and builds the table; setData and the listeners
 * use the views from bindView, so it must run first. Each chart request sends productCode with the
 * two current keys, and its reply sets both axes, maps the points onto 1-based label positions and
 * replaces the chart data.
 */
package com.ixlavel.trust.invest.product.view.impl.profitrate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.product.api.ProductApi;
import com.ixlavel.trust.invest.product.data.model.ChartData;
import com.ixlavel.trust.invest.product.data.model.FundProductInfo;
import com.ixlavel.trust.invest.product.view.BaseProductView;
import com.ixlavel.trust.invest.product.view.impl.profit.chart.Chart;
import com.ixlavel.trust.invest.product.view.impl.profit.chart.marker.ChartPoint;
import com.ixlavel.trust.invest.product.view.impl.profit.tab.OnTabChangeListener;
import com.ixlavel.trust.invest.product.view.impl.profit.tab.ProfitRateBottomTab;
import com.ixlavel.trust.invest.product.view.impl.profit.tab.ProfitRateTopTab;
import com.ixlavel.trust.invest.product.view.impl.profit.tab.TabData;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.net.NoViewBizCallback;
import com.zallara.ff.base.page.views.DefaultPageLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProfitRateView extends BaseProductView<FundProductInfo> {

    /**
     * Top tab keys are also the series type sent with each chart request; this one also marks a
     * fund as net-value based when fundType equals it.
     */
    private static final String TAB_NET_ASSET_VALUE = "NET_ASSET_VALUE";

    private static final String TAB_PROFIT_RATE_7_DAY = "PROFIT_RATE_7_DAY";

    private static final String TAB_PROFIT_10000_SHARE = "PROFIT_10000_SHARE";

    /**
     * Selecting the open-day tab only swaps layouts; its key never becomes topTabKey.
     */
    private static final String TAB_OPEN_DAY = "TYPE_OPEN_DAY";

    /**
     * Bottom tab keys choose the time range sent with each chart request.
     */
    private static final String TAB_LAST_1_MONTHS = "LAST_1_MONTHS";

    private static final String TAB_LAST_3_MONTHS = "LAST_3_MONTHS";

    private static final String TAB_LAST_6_MONTHS = "LAST_6_MONTHS";

    private final ProductApi repository = new ProductApi();

    private String productCode;

    private boolean isNetAssetValue;

    /**
     * Current series and range keys; both are read when a request is sent, not when its reply
     * arrives.
     */
    private String topTabKey;

    private String bottomTabKey;

    private View rateLayout;

    private ProfitRateTopTab topTab;

    private Chart chart;

    private ProfitRateBottomTab bottomTab;

    private LinearLayout openDayLayout;

    /**
     * Counts chart requests; a reply is applied only if no newer request was started after it.
     */
    private int chartRequestId;

    public ProfitRateView(Context context) {
        super(context);
    }

    private List<TabData> getBottomTabData() {
        List<TabData> list = new ArrayList<>();
        list.add(new TabData(TAB_LAST_1_MONTHS, "近1月"));
        list.add(new TabData(TAB_LAST_3_MONTHS, "近3月"));
        list.add(new TabData(TAB_LAST_6_MONTHS, "近6月"));
        return list;
    }

    private List<TabData> getTopTabData() {
        List<TabData> list = new ArrayList<>();
        // Net-value funds get one series tab and all other funds get the 7-day and per-10000-share
        // tabs; the open-day tab is added last in both cases.
        if (isNetAssetValue) {
            list.add(new TabData(TAB_NET_ASSET_VALUE, "净值走势"));
        } else {
            list.add(new TabData(TAB_PROFIT_RATE_7_DAY, "七日年化"));
            list.add(new TabData(TAB_PROFIT_10000_SHARE, "万份收益"));
        }
        list.add(new TabData(TAB_OPEN_DAY, "开放日"));

        return list;
    }

    @Override
    public void onViewBound(View rootView) {
        super.onViewBound(rootView);
        topTab.setOnTabChangeListener(new OnTabChangeListener() {
            @Override
            public void onTabChanged(TabData tabData) {
                if (tabData != null) {
                    String key = tabData.key;
                    // The open-day tab leaves topTabKey unchanged, so going back to a series tab
                    // reloads with that tab's key.
                    if (StringUtils.isEqual(key, TAB_OPEN_DAY)) {
                        rateLayout.setVisibility(View.GONE);
                        openDayLayout.setVisibility(View.VISIBLE);
                    } else {
                        openDayLayout.setVisibility(View.GONE);
                        rateLayout.setVisibility(View.VISIBLE);
                        topTabKey = key;
                        loadChartData();
                    }
                }
            }
        });
        bottomTab.setOnTabChangeListener(new OnTabChangeListener() {
            @Override
            public void onTabChanged(TabData tabData) {
                if (tabData != null) {
                    // Changing the range keeps the current series key and reloads the chart.
                    bottomTabKey = tabData.key;
                    loadChartData();
                }
            }
        });
        chart.setDragEnabled(true);
        // Zoom is turned off in every form, so the axes keep the full range set in applyAxis;
        // dragging stays on.
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
    }

    @Override
    public void bindView(View rootView) {
        rateLayout = findViewById(R.id.layout_open_trust_profit_rate_rate);
        topTab = findViewById(R.id.tab_open_trust_profit_rate_top);
        chart = findViewById(R.id.view_open_trust_profit_rate_chart);
        bottomTab = findViewById(R.id.tab_open_trust_profit_rate_bottom);
        openDayLayout = findViewById(R.id.layout_open_trust_profit_rate_open_day);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_open_trust_profit_rate;
    }

    // Maps a value into [0, 1] relative to the min/max of the axis values
    private float normalizeValue(float value, List<ChartData.ChartAxisValue> axis) {
        // Returned when the axis list is null or holds only null items.
        float result = 1f;
        if (axis != null) {
            List<Float> tmpList = new ArrayList<>();
            for (ChartData.ChartAxisValue item : axis) {
                if (item != null) {
                    tmpList.add(item.value);
                }
            }
            if (!tmpList.isEmpty()) {
                float max = Collections.max(tmpList);
                float min = Collections.min(tmpList);
                float difference = max - min;
                // Values outside the axis range are clamped first, so the result stays within [0,
                // 1].
                if (value > max) {
                    value = max;
                } else if (value < min) {
                    value = min;
                }
                // A flat axis, with max equal to min, divides by 1 instead and gives 0 for every
                // value. Example: axis values 10, 20, 30 and value 20 give (20 - 10) / 20 = 0.5.
                return (value - min) / (difference != 0 ? difference : 1);
            }
        }
        return result;
    }

    public List<ChartData.ChartPoint> buildChartPoints(ChartData chartData) {
        if (chartData == null) {
            return null;
        }
        List<ChartData.ChartAxisValue> mAbscissaList = chartData.abscissaList;
        List<ChartData.ChartAxisValue> mOrdinateList = chartData.ordinateList;
        List<ChartData.ChartPoint> pointList = chartData.pointList;
        // New point objects are built, so the points in chartData keep their raw values; labels
        // are copied across unchanged.
        List<ChartData.ChartPoint> points = new ArrayList<>();
        if (pointList != null) {
            for (ChartData.ChartPoint item : pointList) {
                ChartData.ChartPoint tmpPoint = new ChartData.ChartPoint();
                // The [0, 1] position is stretched over the label slots 1 to n that applyAxis
                // uses: with three abscissa values and a normalized 0.5 this gives 0.5 * 2 + 1 =
                // 2, the second label. A null list gives 1 * (0 - 1) + 1 = 0.
                float abscissaV = normalizeValue(item.abscissaValue, mAbscissaList) * ((mAbscissaList != null ? mAbscissaList.size() : 0) - 1) + 1;
                tmpPoint.abscissaValue = abscissaV;
                tmpPoint.abscissaLabel = item.abscissaLabel;
                float ordinateV = normalizeValue(item.ordinateValue, mOrdinateList) * ((mOrdinateList != null ? mOrdinateList.size() : 0) - 1) + 1;

                tmpPoint.ordinateValue = ordinateV;
                tmpPoint.ordinateLabel = item.ordinateLabel;

                points.add(tmpPoint);
            }
        }
        return points;
    }

    @Override
    public void setData(FundProductInfo data) {
        if (data != null) {
            this.productCode = data.productCode;
            // fundType decides the tab set: only a value equal to the net-value key gives the
            // net-value tab.
            isNetAssetValue = StringUtils.isEqual(data.fundType, TAB_NET_ASSET_VALUE);
            if (isNetAssetValue) {
                topTabKey = TAB_NET_ASSET_VALUE;
            } else {
                topTabKey = TAB_PROFIT_RATE_7_DAY;
            }
            // Every new product resets to the one-month range and to the first series key of its
            // tab set, with the chart shown and the table hidden.
            bottomTabKey = TAB_LAST_1_MONTHS;
            topTab.setTabs(getTopTabData());
            bottomTab.setTabs(getBottomTabData());
            rateLayout.setVisibility(VISIBLE);
            openDayLayout.setVisibility(GONE);
            loadChartData();
            // The table is built from the product data rather than from a request, so it is ready
            // before any chart reply arrives.
            renderOpenDayTable(data.openDayList);
            setVisibility(VISIBLE);
        } else {
            // Null data hides the whole view and leaves all earlier state in place.
            setVisibility(GONE);
        }
    }

    private void loadChartData() {
        // The id is taken before the call so the callback can compare it with the latest value.
        final int requestId = ++chartRequestId;
        repository.getOpenProductLineChartData(productCode, topTabKey, bottomTabKey,
                new NoViewBizCallback<ChartData>() {
                    @Override
                    protected void handleData(@Nullable ChartData chartData) {
                        // A reply from an older request, for example after a quick tab change, is
                        // dropped so it cannot overwrite newer data.
                        if (requestId != chartRequestId) {
                            return;
                        }
                        // A null reply leaves the previous chart on screen.
                        if (chartData != null) {
                            // Axes are set before renderChart, so the new axis range and formatter
                            // are in place when the data is replaced.
                            setXAxisLabels(chartData.abscissaList);
                            setYAxisLabels(chartData.ordinateList);
                            List<ChartData.ChartPoint> points = buildChartPoints(chartData);
                            renderChart(points);
                        }
                    }
                });
    }

    private void renderOpenDayTable(List<FundProductInfo.OpenDayItem> openDayList) {
        // Cleared first so repeated setData calls do not stack rows.
        openDayLayout.removeAllViews();
        if (openDayList != null && !openDayList.isEmpty()) {

            // The header reuses the row layout with fixed titles and gray text, so its columns
            // line up with the rows below.
            View headerView = LinearLayout.inflate(getContext(), R.layout.view_open_trust_detail_open_day_item, null);
            TextView headerDayText = headerView.findViewById(R.id.tv_open_trust_detail_open_day_item_day);
            headerDayText.setText("日期");
            headerDayText.setTextColor(UICompatUtils.parseColor("#C2C2C2"));

            TextView headerDescText = headerView.findViewById(R.id.tv_open_trust_detail_open_day_item_desc);
            headerDescText.setText("申赎类型");
            headerDescText.setTextColor(UICompatUtils.parseColor("#C2C2C2"));

            openDayLayout.addView(headerView);

            for (int i = 0; i < openDayList.size(); i++) {
                View itemView = LinearLayout.inflate(getContext(), R.layout.view_open_trust_detail_open_day_item, null);
                TextView dayText = itemView.findViewById(R.id.tv_open_trust_detail_open_day_item_day);
                TextView descText = itemView.findViewById(R.id.tv_open_trust_detail_open_day_item_desc);

                // 奇偶行交替背景
                if ((i % 2) == 0) {
                    itemView.setBackgroundResource(R.drawable.background_open_trust_detail_open_day_item);
                } else {
                    itemView.setBackgroundResource(R.color.color_white);
                }

                FundProductInfo.OpenDayItem item = openDayList.get(i);
                // A null item still adds a row, but its texts stay as the layout defines them.
                if (item != null) {
                    dayText.setText(item.openDay);
                    descText.setText(item.typeMsg);
                }
                openDayLayout.addView(itemView);
            }
        } else {
            // An empty or null list shows a 280dp placeholder and no header.
            DefaultPageLayout defaultPage = new DefaultPageLayout(getContext());
            defaultPage.setTipText("暂无数据");
            defaultPage.setPictureResource(R.drawable.ic_no_data);
            openDayLayout.addView(defaultPage, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtil.dp2px(280.0f)));
        }
    }

    private void renderChart(List<ChartData.ChartPoint> chartPoints) {
        // Clears any selection before the data changes, so drawMarkers in Chart does not work with
        // highlights that point into the old data set.
        chart.highlightValues(null);

        List<Entry> entryList = new ArrayList();
        if (chartPoints != null && !chartPoints.isEmpty()) {
            for (ChartData.ChartPoint chartPoint : chartPoints) {
                Entry e = new Entry(chartPoint.abscissaValue, chartPoint.ordinateValue);
                // Each entry carries its labels and positions in a ChartPoint object, which the
                // markers receive with the entry in Chart.drawMarkers.
                e.setData(new ChartPoint(chartPoint.abscissaLabel, chartPoint.abscissaValue,
                        chartPoint.ordinateLabel, chartPoint.ordinateValue));
                entryList.add(e);
            }
            // Entries are put in ascending order of getX() before the data set is built.
            Collections.sort(entryList, new Comparator<Entry>() {
                @Override
                public int compare(Entry e1, Entry e2) {
                    return Float.compare(e1.getX(), e2.getX());
                }
            });
        }
        // An empty list still builds a data set, which makes Chart.onDraw draw its placeholder
        // text.
        LineDataSet lineDataSet = new LineDataSet(entryList, "");

        // 折线样式
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillDrawable(UICompatUtils.getDrawable(getContext(), R.drawable.background_chart));
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setColor(UICompatUtils.parseColor("#3B8BE7"));
        // Circles are drawn only for a single entry, because one point draws no line segment.
        lineDataSet.setDrawCircles(entryList.size() == 1);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setCircleHoleRadius(3F);
        lineDataSet.setCircleColor(UICompatUtils.parseColor("#3B8BE7"));
        lineDataSet.setCircleRadius(6f);
        lineDataSet.setHighLightColor(UICompatUtils.parseColor("#9DC1E7"));

        LineData lineData = new LineData(lineDataSet);

        chart.setData(lineData);
        // notifyDataSetChanged recomputes axis ranges and offsets from the new data before
        // invalidate redraws.
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    private void setXAxisLabels(List<ChartData.ChartAxisValue> abscissaList) {
        // An empty or null list leaves the axis as the previous reply set it.
        if (abscissaList != null && !abscissaList.isEmpty()) {
            applyAxis(chart.getXAxis(), abscissaList, false);
        }
    }

    private void setYAxisLabels(List<ChartData.ChartAxisValue> ordinateList) {
        if (ordinateList != null && !ordinateList.isEmpty()) {
            applyAxis(chart.getAxisLeft(), ordinateList, true);
        }
    }

    private void applyAxis(com.github.mikephil.charting.components.AxisBase axis, List<ChartData.ChartAxisValue> values, boolean isYAxis) {
        if (axis == null || values == null || values.isEmpty()) {
            return;
        }
        List<String> labels = new ArrayList<>();
        for (ChartData.ChartAxisValue item : values) {
            if (item != null) {
                labels.add(item.label);
            }
        }
        if (!labels.isEmpty()) {
            // One label for each non-null item at a step of 1, on a fixed range from 1 to
            // values.size(), which matches the positions from buildChartPoints.
            axis.setLabelCount(labels.size());
            axis.setGranularity(1f);
            axis.setGranularityEnabled(true);
            axis.setAxisMinimum(1f);
            axis.setAxisMaximum(values.size());
            axis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Axis positions start at 1, labels are indexed from 0
                    int index = (int) value;
                    // Fractional positions are truncated: 2.7 gives index 2 and so the second
                    // label, while 0 or a position past the last label gives an empty string.
                    String valueText;
                    if (index < labels.size() + 1 && index > 0) {
                        valueText = labels.get(index - 1);
                    } else {
                        valueText = "";
                    }
                    if (valueText == null) {
                        valueText = "";
                    }
                    return valueText + (isYAxis ? " " : "");
                }
            });
        }
    }
}
