/*
 * Top tab item with a name and an indicator view. Selection changes the name color and shows or
 * hides the indicator.
 */
package com.ixlavel.trust.invest.product.view.impl.profit.tab;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixlavel.trust.invest.R;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;

import org.jetbrains.annotations.Nullable;

public class TopTabItem extends BaseTabItem {

    private TextView nameView;
    private View indicatorView;

    public TopTabItem(Context context, TabData tabData) {
        super(context, tabData);
    }

    // ===============================
    // 初始化
    // ===============================

    @Override
    protected int getLayoutRes() {
        return R.layout.view_profit_rate_top_tab_item;
    }

    @Override
    protected void bindViews(View view) {
        nameView = view.findViewById(R.id.tv_profit_rate_top_item_name);
        // Both views are found from the base constructor, before setSelected can run.
        indicatorView = view.findViewById(R.id.view_profit_rate_top_item_indicator);
    }

    // ===============================
    // Public API
    // ===============================

    @Override
    public void setSelected(boolean isSelected) {
        if (isSelected) {
            nameView.setTextColor(UICompatUtils.parseColor("#202020"));
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            // The unselected color is read from a resource through context, which the base
            // constructor sets.
            nameView.setTextColor(UICompatUtils.getColor(context, R.color.color_02));
            // INVISIBLE keeps the indicator's space, so the item keeps its size when selection
            // moves.
            indicatorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void bindData(@Nullable TabData tabData) {
        // A null tab or an empty name leaves the layout's own text.
        if (tabData != null && StringUtils.isNotEmpty(tabData.name)) {
            nameView.setText(tabData.name);
        }
    }
}
