/*
 * Shows a fund product's name, its minimum-application rule and its headline figures, with the
 * layout chosen by fund type. bindView caches the six text views, and setData fills them, so
 * setData depends on bindView having run first. A fund whose type is "NET_ASSET_VALUE" shows only
 * its net asset value on the left and hides the right column. Any other type shows per-10000
 * profit on the left and the seven-day rate on the right.
 */
package com.ixlavel.trust.invest.product.view.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.base.text.TextViewHelper;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.product.data.model.FundProductInfo;
import com.ixlavel.trust.invest.product.view.BaseProductView;
import com.syvilor.common.util.StringUtils;

public class OpenTrustInfoView extends BaseProductView<FundProductInfo> {

    private TextView productName;
    private TextView investRule;
    private TextView leftValue;
    private TextView leftLabel;
    private TextView rightValue;
    private TextView rightLabel;

    public OpenTrustInfoView(Context context) {
        super(context);
    }

    @Override
    public void bindView(View view) {
        productName = (TextView) findViewById(R.id.tv_open_trust_info_product_name);
        investRule = (TextView) findViewById(R.id.tv_open_trust_info_invest_rule);
        leftValue = (TextView) findViewById(R.id.tv_open_trust_info_left_value);
        leftLabel = (TextView) findViewById(R.id.tv_open_trust_info_left_label);
        rightValue = (TextView) findViewById(R.id.tv_open_trust_info_right_value);
        rightLabel = (TextView) findViewById(R.id.tv_open_trust_info_right_label);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_open_trust_info;
    }

    @Override
    public void setData(FundProductInfo data) {
        // Null data hides the whole view, and the text views keep whatever they last showed.
        if(data == null) {
            setVisibility(GONE);
        }
        else {
            TextViewHelper.setTextSafe(productName, data.productName);
            TextViewHelper.setTextSafe(investRule, data.minimalApplicationDesc);
            // The comparison is against one exact type string, and any other type takes the
            // per-10000 profit branch.
            boolean isNetAssetValue = StringUtils.isEqual(data.fundType, "NET_ASSET_VALUE");
            // "-" is passed as the fallback text in both branches, so only the value field differs
            // by fund type.
            TextHelper.setTextWithFallback(leftValue, isNetAssetValue ? data.netAssetValueStr : data.profitPer10000Str, "-");
            // A NAV fund without a description gets an empty label, not the per-10000 profit
            // label.
            TextHelper.setTextWithFallback(leftLabel, isNetAssetValue ? data.netAssetValueDesc : data.allocateDate, isNetAssetValue ? "" : "万份收益");

            // The right column is hidden or re-shown on every call, because the same view may be
            // rebound with a fund of the other type.
            if(isNetAssetValue) {
                rightValue.setVisibility(GONE);
                rightLabel.setVisibility(GONE);
            }
            else {
                TextHelper.setTextWithFallback(rightValue, data.profitRate7DayStr, "-");
                TextHelper.setTextWithFallback(rightLabel, data.profitRate7DayDesc, "七日年化");
                rightValue.setVisibility(VISIBLE);
                rightLabel.setVisibility(VISIBLE);
            }
            // This restores visibility in case an earlier null call hid the view.
            setVisibility(VISIBLE);
        }
    }
}
