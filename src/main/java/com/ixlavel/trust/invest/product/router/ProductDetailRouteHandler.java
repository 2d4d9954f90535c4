/*
 * Reads the product code and an openProduct flag from the route bundle. Once the base checks pass
 * with RESULT_OK, it opens OpenTrustDetailActivity when openProduct is true and
 * ProductDetailActivity otherwise. Any other result does nothing.
 */
package com.ixlavel.trust.invest.product.router;

import android.app.Activity;
import android.os.Bundle;

import com.ixlavel.trust.invest.product.OpenTrustDetailActivity;
import com.ixlavel.trust.invest.product.ProductDetailActivity;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouterNavigator;

public class ProductDetailRouteHandler extends BaseRouteHandler {
    private String productCode;
    private boolean openProduct;

    @Override
    void parseParams(Bundle params) {
        // A null bundle leaves both fields as they were, which on a fresh instance means a null
        // code and false.
        if (params != null) {
            productCode = params.getString("prodCode");
            openProduct = params.getBoolean("openProduct", false);
        }
    }

    @Override
    void onRouteResult(BizActivity activity, int result) {
        if (result == Activity.RESULT_OK) {
            RouterNavigator.startIntent(activity,openProduct?
                    OpenTrustDetailActivity.getIntent(activity, productCode):
                    ProductDetailActivity.getIntent(activity, productCode));
        }
    }
}
