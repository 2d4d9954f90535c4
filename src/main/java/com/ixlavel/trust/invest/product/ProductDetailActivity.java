/*
 * Standard product detail page. It parses the JSON into ProgressProductInfo and adds a progress
 * view, plus a rate view when rates exist. The next button is enabled only while the product
 * status is RAISING.
 */
package com.ixlavel.trust.invest.product;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixlavel.trust.invest.product.data.model.ProgressProductInfo;
import com.ixlavel.trust.invest.product.view.impl.RateView;
import com.ixlavel.trust.invest.product.view.impl.TopProgressView;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtil;

/**
 * 产品详情页面
 */
public class ProductDetailActivity extends BaseProductDetailActivity<ProductDetailViewModel> {

    private TopProgressView topProgressView;
    private RateView rateView;

    public static Intent getIntent(Context context, String productCode) {
        Intent intent = new Intent();
        intent.setClass(context, ProductDetailActivity.class);
        intent.putExtra("productCode", productCode);
        return intent;
    }

    /**
     * Three cases. RAISING enables the button with the default label. ESTABLISHED disables it and
     * shows the tips, or a fixed fallback message when the tips are empty. Any other status,
     * including null, disables it with the default label.
     */
    private void updateButtonState(String productStatus, String tips) {
        if (StringUtils.isEqual(productStatus, "RAISING")) {
            nextButton.setText("立即预约");
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
            if (StringUtils.isEqual(productStatus, "ESTABLISHED")) {
                nextButton.setText(!StringUtils.isNotEmpty(tips) ?
                        "该项目已募满，请选择其他项目预约" : tips);
            } else {
                nextButton.setText("立即预约");
            }
        }

    }

    @Override
    protected void renderProductDetail(String productDetailJson) {
        ProgressProductInfo productInfo = JsonUtil.parseOrNull(productDetailJson, ProgressProductInfo.class);
        if (productInfo != null) {
            topProgressView.setData(productInfo);
            container.addView(topProgressView);
            // The rate view is skipped when rateList is null or empty.
            if (productInfo.rateList != null && !productInfo.rateList.isEmpty()) {
                rateView.setData(productInfo.rateList);
                container.addView(rateView);
            }
            updateButtonState(productInfo.status, productInfo.productTips);
        }
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        topProgressView = new TopProgressView(getActivity());
        rateView = new RateView(getActivity());
    }
}
