/*
 * Fills a horizontal row with one inflated item view per list entry, each showing a picture with
 * rounded corners and a title that is hidden when empty. Padding depends on position, so the row
 * starts and ends with the spacing resources and each item in between has a 10dp gap on its right.
 * A click does not navigate directly. It wraps the item's link in a Bundle under
 * "PARAMETER_TEMPLATE_LINK" and passes it to dispatchEvent. A null or empty list hides the root.
 */
package com.ixlavel.trust.home.template.horscroll;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.model.TemplateItem;
import com.ixlavel.trust.base.text.TextHelper;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.template.ContentTemplate;

import java.util.List;

public class HorScrollTemplate extends ContentTemplate<List<TemplateItem>> {
    private View rootView;
    /**
     * Holds the generated item views, and is emptied and refilled on every non-empty bind.
     */
    private LinearLayout container;

    @Override
    protected int getLayoutId() {
        return R.layout.template_hor_scroll;
    }

    @Override
    protected void bindView(View view) {
        rootView = view;
        container = view.findViewById(R.id.linear_hor_scroll_container);
    }

    @Override
    protected void bindData(Context context, List<TemplateItem> list) {
        if (list != null && !list.isEmpty()) {
            // Clears the previous bind's items; without this a rebind would append a second copy
            // of the row.
            container.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                // Inflating with a null parent means the item layout's root layout_* attributes
                // are not applied, so the container's default layout params are used.
                View itemView = LayoutInflater.from(context).inflate(R.layout.view_hor_scroll_item, null);
                // Example with three items: index 0 gets spacing_left on the left and 10dp on the
                // right, index 1 gets 10dp on the right, and index 2 gets spacing_right. With one
                // item only the first branch runs, so spacing_right is not applied.
                if (i == 0) {
                    itemView.setPadding(UICompatUtils.getDimensionPixelSize(context, R.dimen.spacing_left), 0,
                            DimenUtil.dp2px(10.0F), 0);
                } else if (i == list.size() - 1) {
                    itemView.setPadding(0, 0,
                            UICompatUtils.getDimensionPixelSize(context, R.dimen.spacing_right), 0);
                } else {
                    itemView.setPadding(0, 0, DimenUtil.dp2px(10.0F), 0);
                }
                final TemplateItem item = list.get(i);
                // A null entry still gets an item view with padding added, but without image,
                // title or click listener, so it takes up an unbound slot.
                if (item != null) {
                    ImageLoader.loadWithCornerRadius((ImageView) itemView.findViewById(R.id.iv_hor_scroll_item_pic),
                            item.picUrl, DimenUtil.dp2px(2.0F));
                    TextHelper.setTextOrHide((TextView) itemView.findViewById(R.id.tv_hor_scroll_item_title), item.title);
                    itemView.setOnClickListener(new DebounceClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            String link = item.link;
                            Bundle param = new Bundle();
                            // An empty link still fires the event, with a Bundle that has no link
                            // key.
                            if (!StringUtils.isEmpty(link)) {
                                param.putString("PARAMETER_TEMPLATE_LINK", link);
                            }
                            dispatchEvent(param);
                        }
                    });
                }
                container.addView(itemView);
                // Runs once per added item, so the root is visible as soon as the loop adds
                // anything.
                rootView.setVisibility(View.VISIBLE);
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
    }
}
