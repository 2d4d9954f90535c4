/*
 * Points the shared loader at the product/detail endpoint, with the product code from the
 * productCode parameter and empty if that is absent.
 */
package com.ixlavel.trust.invest.product;

import com.ixlavel.trust.base.config.AppConfig;

public class ProductDetailViewModel extends BaseProductDetailViewModel {
    @Override
    protected String getProductDetailUrl() {
        return AppConfig.BASE_URL + "product/detail";
    }

    @Override
    protected String getProductCode() {
        return getParams().getString("productCode", "");
    }
}
