/*
 * Paged list whose items are the ProductInfo from the base view package, not this package's
 * ProductInfo.
 */
package com.ixlavel.trust.invest.product.data.model;

import com.ixlavel.trust.base.view.product.info.ProductInfo;
import com.zallara.ff.base.page.control.PagedList;

public class ProductListResult extends PagedList<ProductInfo> {

}
