/*
 * Shared string keys for bundle parameters and request fields, plus two product type values.
 */
package com.ixlavel.trust.invest.product.api;

public interface ProductKeys {
    String productCodeKey = "productCode";
    String productStatusKey = "productStatus";
    String listTitleKey = "listTitle";
    String goodsType = "GOODS";
    String netAssetValueType = "NET_ASSET_VALUE"; // 净值型信托产品
}
