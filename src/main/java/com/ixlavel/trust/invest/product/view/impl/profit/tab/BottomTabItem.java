/*
 * Bottom tab item that shows the tab name in one TextView and marks selection with text color and
 * root background.
 */
package com.ixlavel.trust.invest.product.view.impl.profit.tab;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixlavel.trust.invest.R;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;

import org.jetbrains.annotations.Nullable;

public class BottomTabItem extends BaseTabItem {

    private TextView nameView;

    public BottomTabItem(Context context, TabData tabData) {
        super(context, tabData);
    }

    // ===============================
    // 初始化
    // ===============================

    @Override
    protected int getLayoutRes() {
        return R.layout.view_profit_rate_bottom_tab_item;
    }

    @Override
    protected void bindViews(View view) {
        // Called from the base constructor, so nameView is set before bindData or setSelected
        // runs.
        nameView = view.findViewById(R.id.tv_profit_rate_bottom_item_name);
    }

    // ===============================
    // Public API
    // ===============================

    @Override
    public void setSelected(boolean isSelected) {
        // Selected uses the first text color and the selected background drawable. Unselected
        // returns to the other text color over the white color resource.
        if (isSelected) {
            nameView.setTextColor(UICompatUtils.parseColor("#734629"));
            getRootView().setBackgroundResource(R.drawable.background_profit_rate_bottom_tab_item_selected);
        } else {
            nameView.setTextColor(UICompatUtils.parseColor("#202020"));
            getRootView().setBackgroundResource(R.color.color_white);
        }
    }

    @Override
    protected void bindData(@Nullable TabData tabData) {
        // A null tab or an empty name leaves whatever text the layout provides.
        if (tabData != null && StringUtils.isNotEmpty(tabData.name)) {
            nameView.setText(tabData.name);
        }
    }

}
