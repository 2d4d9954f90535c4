/*
 * Horizontal row of top tab items built from a TabData list, with one selected at a time and fixed
 * gaps between items. setTabs rebuilds the items and selects the first without notifying. A
 * debounced click then goes through selectTab, which clears every item, marks the clicked one and
 * reports its TabData to the listener. Clicking the tab that is already selected does nothing.
 */
package com.ixlavel.trust.invest.product.view.impl.profit.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixlavel.trust.invest.R;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.UICompatUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfitRateTopTab extends LinearLayout {

    /**
     * The item currently marked selected; selectTab compares it by reference.
     */
    private TopTabItem selectedTab;
    /**
     * Items in the same order as their views in this layout.
     */
    private final List<TopTabItem> tabs = new ArrayList<>();

    private OnTabChangeListener listener;

    // ===============================
    // 构造器
    // ===============================

    public ProfitRateTopTab(Context context) {
        this(context, null);
    }

    public ProfitRateTopTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ProfitRateTopTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    // ===============================
    // 初始化
    // ===============================

    /**
     * 初始化样式
     */
    private void initStyle() {
        setOrientation(HORIZONTAL);
        setPadding(UICompatUtils.getDimensionPixelSize(getContext(), R.dimen.spacing_left), 0,
                UICompatUtils.getDimensionPixelSize(getContext(), R.dimen.spacing_right), 0);
    }

    // ===============================
    // 交互
    // ===============================

    /**
     * 处理Tab点击
     *
     * @param tab 选中的Tab
     */
    private void onTabClick(TopTabItem tab) {
        selectTab(tab, true);
    }

    /**
     * 选中某个Tab
     *
     * @param tab         需要选中的Tab
     * @param dispatchASc 是否分发选中事件
     */
    private void selectTab(TopTabItem tab, boolean dispatchASc) {
        // A null tab or the current tab returns early, with no style change and no callback.
        if (tab == null || selectedTab == tab) {
            return;
        }
        // Clears every item first, so exactly one stays selected.
        deselectAllTabs();
        tab.setSelected(true);
        selectedTab = tab;
        // This is false for the initial selection in setTabs, so the listener hears only user
        // clicks.
        if (dispatchASc && listener != null) {
            listener.onTabChanged(tab.getTabData());
        }
    }

    /**
     * 取消所有Tab选中状态
     */
    private void deselectAllTabs() {
        for (TopTabItem item : tabs) {
            item.setSelected(false);
        }
    }

    // ===============================
    // Public API
    // ===============================

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置Tabs
     *
     * @param data 需要绑定的数据集
     */
    public void setTabs(List<TabData> data) {
        // Null or empty input keeps the current tabs and selection.
        if (data == null || data.isEmpty()) {
            return;
        }
        tabs.clear();
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            TabData tabData = data.get(i);
            TopTabItem item = new TopTabItem(getContext(), tabData);
            tabs.add(item);
            View view = item.getRootView();
            // The debounce filters rapid repeat clicks; item is the one created in this iteration.
            view.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    onTabClick(item);
                }
            });
            // The item's width wraps its content and its height fills the row.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (i > 0) {
                // Every item after the first gets a 30 dp left margin, so three tabs have two 30
                // dp gaps.
                params.setMargins(DimenUtil.dp2px(30.0F), 0, 0, 0);
            }
            addView(view, params);
        }
        if (!tabs.isEmpty()) {
            // A new list always holds new items, so this never equals the old selectedTab and the
            // first item is selected.
            selectTab(tabs.get(0), false);
        }
    }
}
