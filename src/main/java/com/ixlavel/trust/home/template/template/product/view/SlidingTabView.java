/*
 * Horizontal scrolling strip of text tabs. setData stores the titles, and buildTabs inflates one
 * item per title into an inner horizontal LinearLayout. selectedIndex is shared by the click
 * listener, selectTab and refreshTabStates, and names the highlighted child. refreshTabStates
 * gives the selected tab dark 16dp text and a visible indicator, and the rest 15dp text and an
 * invisible indicator. The OnTabChangeListener is called only on a tap on a different tab or on a
 * reset of an out-of-range index.
 */
package com.ixlavel.trust.home.template.template.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlavel.trust.home.R;
import com.syvilor.common.util.UICompatUtils;

import java.util.List;

/**
 * @desc 商品类目分类 tab 滑条
 */
public class SlidingTabView extends HorizontalScrollView {

    public SlidingTabView(Context context) {
        this(context, null);
    }

    private LinearLayout tabContainer;

    private List<String> tabTitles;

    private int selectedIndex = 0;

    private OnTabChangeListener tabChangeListener;

    public SlidingTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setHorizontalScrollBarEnabled(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Bottom gravity keeps the items aligned at the bottom when the selected one grows to 16dp
        // text.
        tabContainer.setGravity(Gravity.BOTTOM);

        addView(tabContainer);
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The index is the child's position in tabContainer; tapping the tab already selected
            // does nothing.
            int index = tabContainer.indexOfChild(v);
            if (selectedIndex != index) {
                selectedIndex = index;
                refreshTabStates();
                if (tabChangeListener != null) {
                    tabChangeListener.onTabSelected(index);
                }
            }
        }
    };

    private void refreshTabStates() {

        int count = tabContainer.getChildCount();
        // An index outside 0..count-1 resets to 0 and reports 0. With no tabs, count-1 is -1, so
        // even index 0 resets, and the listener hears 0 on each refresh.
        if (selectedIndex > count - 1 || selectedIndex < 0) {
            selectedIndex = 0;
            if (tabChangeListener != null) {
                tabChangeListener.onTabSelected(0);
            }
        }
        if (count <= 0) return;

        for (int i = 0; i < count; i++) {
            View view = tabContainer.getChildAt(i);
            // Every child needs these two ids, which come from view_sliding_tab_item.
            TextView name = view.findViewById(R.id.tv_sliding_tab_item_name);
            View indicator = view.findViewById(R.id.view_sliding_tab_item_indicator);

            if (i == selectedIndex) {
                name.setTextColor(UICompatUtils.parseColor("#24262A"));
                name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                indicator.setVisibility(View.VISIBLE);
            } else {
                name.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_02));
                name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * An in-range index is highlighted without calling the listener; selectTab(5) with three tabs
     * resets to 0 and reports it.
     */
    public void selectTab(int index) {
        selectedIndex = index;
        refreshTabStates();
    }

    public void buildTabs() {
        if (tabTitles == null || tabTitles.isEmpty()) {
            return;
        }
        // Resetting first keeps the rebuild off the reset path, so building the tabs calls no
        // listener.
        selectedIndex = 0;
        tabContainer.removeAllViews();
        for (String name : tabTitles) {
            // Inflating without a root drops the item's own layout params, so addView gives it the
            // container's defaults.
            View view = inflate(getContext(), R.layout.view_sliding_tab_item, null);
            TextView title = view.findViewById(R.id.tv_sliding_tab_item_name);
            title.setText(name);
            view.setOnClickListener(tabClickListener);
            tabContainer.addView(view);
        }
        refreshTabStates();
    }

    public void setData(List<String> tabTitles) {
        this.tabTitles = tabTitles;
        buildTabs();
    }

    public void setTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public interface OnTabChangeListener {
        void onTabSelected(int position);
    }
}
