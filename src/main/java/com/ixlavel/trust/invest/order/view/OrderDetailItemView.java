/*
 * Renders one titled group of an order detail: a title, an optional link that navigates through
 * the router with the caller's result callback, and a stack of label/value rows inflated per
 * child. bindView finds the three child views that setData then fills, so setData relies on
 * bindView having run. Each setData call shows or hides the view and rebinds its content.
 */
package com.ixlavel.trust.invest.order.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.order.api.model.OrderDetail;
import com.renvonia.common.router.OnActivityResult;
import com.syvilor.common.ui.base.BaseLinearLayout;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.router.RouterNavigator;

import java.util.List;

public class OrderDetailItemView extends BaseLinearLayout {

    private TextView titleView;
    private TextView menuView;

    private LinearLayout container;

    public OrderDetailItemView(Context context) {
        super(context);
    }

    public OrderDetailItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_order_detail_item;
    }

    @Override
    public void onViewBound(View rootView) {

    }

    @Override
    public void bindView(View rootView) {
        titleView = findViewById(R.id.tv_order_detail_item_title);
        menuView = findViewById(R.id.tv_order_detail_item_menu);
        container = findViewById(R.id.linear_order_detail_item_container);
    }

    /**
     * activity and resultCallback are used only by the menu link; links inside child rows navigate
     * without them.
     */
    public void setData(Activity activity, OrderDetail.DetailItem detailItem, OnActivityResult resultCallback) {
        // A null item hides the whole view.
        if (detailItem == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            TextHelper.setTextOrHide(titleView, detailItem.title);

            OrderDetail.MenuLink menu = detailItem.menu;
            // The listener captures this menu, so a later setData with another item replaces it
            // with a new listener.
            if (menu != null) {
                TextHelper.setTextOrHide(menuView, menu.name);
                menuView.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        RouterNavigator.navigateInContextWithCallback(activity, menu.url, resultCallback);
                    }
                });
            } else {
                menuView.setVisibility(GONE);
            }

            List<OrderDetail.KeyValue> childItems = detailItem.childItems;
            if (childItems != null && !childItems.isEmpty()) {
                // Old rows are removed only when there are new rows to add.
                container.removeAllViews();
                for (OrderDetail.KeyValue keyValue : detailItem.childItems) {
                    if (keyValue != null) {
                        // Inflated with a null parent, so layout attributes on the row's root are
                        // dropped and addView applies the container's default layout params; the
                        // cast requires that root to be a LinearLayout.
                        LinearLayout itemView = (LinearLayout) LayoutInflater.from(getContext())
                                .inflate(R.layout.view_order_detail_child_item, null);
                        TextView labelView = itemView.findViewById(R.id.tv_order_detail_child_item_label);
                        TextView valueView = itemView.findViewById(R.id.tv_order_detail_child_item_value);

                        TextHelper.setTextWithFallback(labelView, keyValue.key, "");
                        // The value is parsed as HTML; tapped links go to navigateSimple, and the
                        // styler sets the paint color to color_07.
                        HtmlText.setHtmlWithStyle(valueView, keyValue.value, new HtmlText.LinkClickListener() {
                            @Override
                            public void onLinkClick(String url) {
                                RouterNavigator.navigateSimple(url);
                            }
                        }, new HtmlText.TextPaintStyler() {
                            @Override
                            public void applyStyle(TextPaint textPaint) {
                                textPaint.setColor(UICompatUtils.getColor(getContext(), R.color.color_07));
                            }
                        });

                        container.addView(itemView);
                    }
                }
            }
        }
    }
}
