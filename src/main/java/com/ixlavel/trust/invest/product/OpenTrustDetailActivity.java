/*
 * Open trust product detail page. It parses the JSON into FundProductInfo and adds an info view
 * and a profit rate view above the shared sections. It then sets the next button from
 * canAppointment and productTips.
 */
package com.ixlavel.trust.invest.product;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixlavel.trust.invest.product.data.model.FundProductInfo;
import com.ixlavel.trust.invest.product.view.impl.OpenTrustInfoView;
import com.ixlavel.trust.invest.product.view.impl.profitrate.ProfitRateView;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtil;

public class OpenTrustDetailActivity extends BaseProductDetailActivity<OpenTrustDetailViewModel> {

    private OpenTrustInfoView openTrustView;
    private ProfitRateView productInfoView;


    /**
     * Stores the code under productCode, the key that OpenTrustDetailViewModel reads.
     */
    public static Intent getIntent(Context context, String prodCode) {
        Intent intent = new Intent();
        intent.setClass(context, OpenTrustDetailActivity.class);
        intent.putExtra("productCode", prodCode);
        return intent;
    }

    private void updateButton(boolean canOrder, String tips) {
        nextButton.setEnabled(canOrder);
        // Shows the tips when they are non-empty, otherwise the default booking label.
        nextButton.setText(!StringUtils.isNotEmpty(tips) ?
                "立即预约" : tips);
    }


    @Override
    protected void renderProductDetail(String productDetailJson) {
        FundProductInfo productInfo = JsonUtil.parseOrNull(productDetailJson, FundProductInfo.class);

        // If parsing fails, nothing is added here and the button keeps its previous state.
        if (productInfo != null) {
            openTrustView.setData(productInfo);
            container.addView(openTrustView);
            productInfoView.setData(productInfo);
            container.addView(productInfoView);
            updateButton(productInfo.canAppointment, productInfo.productTips);
        }
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        this.openTrustView = new OpenTrustInfoView(getActivity());
        this.productInfoView = new ProfitRateView(getContext());
    }
}
