/*
 * Shows a list of TemplateItem entries as icon-and-label cells in a grid with at most four
 * columns, so longer lists wrap onto more rows. The adapter is built once in bindView. Each
 * bindData call only sets the column count and passes the new list to that adapter, and the
 * adapter's convert fills each cell. A cell click puts the item's link in a Bundle and passes it
 * to dispatchEvent instead of navigating. A null or empty list hides the root.
 */
package com.ixlavel.trust.home.template.navigation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.model.TemplateItem;
import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ExGridView;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.template.ContentTemplate;

import java.util.List;

public class NavigationTemplate extends ContentTemplate<List<TemplateItem>> {
    private View rootView;
    private ExGridView gridView;
    /**
     * Created once in bindView and reused across binds; bindData only swaps its data.
     */
    private BaseListAdapter<TemplateItem> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.template_navigation;
    }

    @Override
    protected void bindView(View view) {
        rootView = view;
        gridView = (ExGridView) view.findViewById(R.id.gv_navigation_items);
        adapter = new BaseListAdapter<TemplateItem>(view.getContext(), R.layout.view_navigation_item) {
            @Override
            protected void convert(int position, ViewHolder viewHolder, final TemplateItem item) {
                // R.color.color_place_holder shows while the icon is loading.
                ImageLoader.loadWithPlaceholder((ImageView) viewHolder.findView(R.id.iv_navigation_item_icon),
                        item.picUrl, R.color.color_place_holder);
                viewHolder.setText(R.id.tv_navigation_item_label, item.title);
                viewHolder.getView().setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        String link = item.link;
                        Bundle param = new Bundle();
                        if (!StringUtils.isEmpty(link)) {
                            // If the link is empty, the Bundle is sent without the key, so
                            // receivers must handle its absence.
                            param.putString("PARAMETER_TEMPLATE_LINK", link);
                        }
                        dispatchEvent(param);
                    }
                });
            }
        };
        gridView.setAdapter(adapter);
    }

    @Override
    protected void bindData(Context context, List<TemplateItem> list) {
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            // Example: six items give four columns and two rows (four, then two); three items give
            // three columns in a single row.
            if (size > 4) {
                gridView.setNumColumns(4);
            } else {
                gridView.setNumColumns(size);
            }
            // The adapter renders the list through convert.
            adapter.setData(list);
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }
}
