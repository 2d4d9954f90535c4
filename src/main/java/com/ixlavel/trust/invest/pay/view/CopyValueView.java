/*
 * Shows one label/value row with a copy control. setViewData fills the two texts from a
 * PayDetail.KeyValue. Tapping the copy view puts the value text currently displayed onto the
 * clipboard and shows a toast.
 */
package com.ixlavel.trust.invest.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.pay.order.model.PayDetail;
import com.syvilor.common.ui.base.BaseLinearLayout;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.DeviceUtils;
import com.zallara.ff.base.page.state.ToastUtils;

public class CopyValueView extends BaseLinearLayout {

    private TextView labelView;
    private TextView valueView;
    private TextView copyView;

    public CopyValueView(Context context) {
        super(context);
    }

    public CopyValueView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_copy_value;
    }

    /**
     * onViewBound and setViewData use the views found here, so these lookups must run before
     * either of them.
     */
    @Override
    public void bindView(View rootView) {
        this.labelView = findViewById(R.id.tv_copy_value_label);
        this.valueView = findViewById(R.id.tv_copy_value_value);
        this.copyView = findViewById(R.id.tv_copy_value_copy);
    }

    @Override
    public void onViewBound(View rootView) {
        // The debounced listener keeps a burst of taps from copying and toasting repeatedly.
        copyView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Copies the displayed text rather than the item, so after a null value it copies
                // the empty fallback string.
                DeviceUtils.copyToClipboard(getContext(), valueView.getText().toString());
                ToastUtils.showToastMessage("已复制");
            }
        });
    }

    public void setViewData(PayDetail.KeyValue item) {
        // A null item leaves the previous texts in place; a null key or value is shown as the
        // empty fallback.
        if (item != null) {
            TextHelper.setTextWithFallback(labelView, item.key, "");
            TextHelper.setTextWithFallback(valueView, item.value, "");
        }
    }
}
