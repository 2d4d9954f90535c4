/*
 * Shows a list of label/value introduction rows and hides itself when there are none. bindView
 * finds the list widget, onViewBound then creates an adapter and attaches it to that widget, and
 * setData hands each non-empty list to the adapter.
 */
package com.ixlavel.trust.invest.product.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.product.data.model.ProductInfo;
import com.ixlavel.trust.invest.product.view.BaseProductView;
import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.syvilor.common.ui.widget.ExListView;

import java.util.List;

public class ProjectIntroduceView extends BaseProductView<List<ProductInfo.ProductIntro>> {

    private ExListView introduceList;
    private BaseListAdapter<ProductInfo.ProductIntro> introduceAdapter;

    public ProjectIntroduceView(Context context) {
        super(context);
    }

    public ProjectIntroduceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProjectIntroduceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewBound(View view) {
        super.onViewBound(view);
        // This runs after super.onViewBound and sets the adapter on introduceList, so it depends
        // on bindView having assigned that field first.
        introduceAdapter = new BaseListAdapter<ProductInfo.ProductIntro>(getContext(), R.layout.view_introduce_item) {
            @Override
            protected void convert(int position, ViewHolder holder, ProductInfo.ProductIntro item) {
                // Null entries are skipped, so their row keeps whatever label and value it already
                // held.
                if(item != null) {
                    holder.setText(R.id.tv_introduce_item_label, item.label);
                    holder.setText(R.id.tv_introduce_item_value, item.value);
                }
            }
        };
        introduceList.setAdapter(introduceAdapter);
    }

    @Override
    public void bindView(View view) {
        introduceList = (ExListView)findViewById(R.id.lv_project_introduce_items);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_project_introduce;
    }

    @Override
    public void setData(List<ProductInfo.ProductIntro> data) {
        // An empty list is handled like null: the view is hidden and the adapter keeps its old
        // rows.
        if(data == null || data.isEmpty()) {
            setVisibility(View.GONE);
        }
        else {
            introduceAdapter.setData(data);
            // This is needed because an earlier null or empty call may have hidden the view.
            setVisibility(View.VISIBLE);
        }
    }
}
