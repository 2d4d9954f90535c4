/*
 * Reads "status" and "title" from the route bundle and opens ProductListActivity with them once
 * the base checks report RESULT_OK.
 */
package com.ixlavel.trust.invest.product.router;

import android.app.Activity;
import android.os.Bundle;

import com.ixlavel.trust.invest.product.ProductListActivity;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouterNavigator;

public class ProductListRouteHandler extends BaseRouteHandler {
    private String status;
    private String title;
    @Override
    void parseParams(Bundle params) {
        // These keys match the @Param names in ProductRouter.openProductList. getIntent then
        // stores the values again as "productStatus" and "listTitle" for the list page.
        status = params.getString("status");
        title = params.getString("title");
    }

    @Override
    void onRouteResult(BizActivity activity,int result) {
        if (result == Activity.RESULT_OK) {
            openProductList(activity);
        }
    }

    private void openProductList(BizActivity activity) {
        RouterNavigator.startIntent(activity, ProductListActivity.getIntent(activity, status, title));
    }
}
