/*
 * Lists rate ranges, with each row pairing an amount range and its estimated interest, and hides
 * itself when there are none. bindView finds the list widget, onViewBound builds the adapter on
 * top of it, and setData passes non-empty lists through to the adapter.
 */
package com.ixlavel.trust.invest.product.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.product.data.model.ProgressProductInfo;
import com.ixlavel.trust.invest.product.view.BaseProductView;
import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.syvilor.common.ui.widget.ExListView;

import java.util.List;

public class RateView extends BaseProductView<List<ProgressProductInfo.RateRange>> {

    private ExListView rateList;
    private BaseListAdapter<ProgressProductInfo.RateRange> rateAdapter;

    public RateView(Context context) {
        super(context);
    }

    public RateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewBound(View view) {
        super.onViewBound(view);
        // The adapter is set on rateList, so bindView must already have assigned that field.
        rateAdapter = new BaseListAdapter<ProgressProductInfo.RateRange>(getContext(), R.layout.view_rate_item) {
            @Override
            protected void convert(int position, ViewHolder holder, ProgressProductInfo.RateRange item) {
                // A null range entry is skipped, leaving its row's text unchanged.
                if(item != null) {
                    holder.setText(R.id.tv_rate_item_amount, item.amtRange);
                    holder.setText(R.id.tv_rate_item_estimated_interest, item.estimatedInterest);
                }
            }
        };
        rateList.setAdapter(rateAdapter);
    }

    @Override
    public void bindView(View view) {
        rateList = (ExListView) findViewById(R.id.lv_rate_rates);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_rate;
    }

    @Override
    public void setData(List<ProgressProductInfo.RateRange> data) {
        // Null and empty lists both hide the view without clearing the adapter's previous data.
        if(data == null || data.isEmpty()) {
            setVisibility(View.GONE);
        }
        else {
            rateAdapter.setData(data);
            // This restores visibility after an earlier null or empty call hid the view.
            setVisibility(View.VISIBLE);
        }
    }
}
