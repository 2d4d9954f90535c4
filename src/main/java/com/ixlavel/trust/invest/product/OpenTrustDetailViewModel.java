/*
 * Points the shared loader at the product/openProductDetail endpoint, with the product code read
 * from the productCode parameter and empty if that is absent.
 */
package com.ixlavel.trust.invest.product;

import com.ixlavel.trust.base.config.AppConfig;

public class OpenTrustDetailViewModel extends BaseProductDetailViewModel {
    @Override
    protected String getProductDetailUrl() {
        return AppConfig.BASE_URL + "product/openProductDetail";
    }

    @Override
    protected String getProductCode() {
        return getParams().getString("productCode", "");
    }
}
