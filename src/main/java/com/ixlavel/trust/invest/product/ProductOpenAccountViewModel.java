/*
 * View model with no data, because both lifecycle hooks are empty.
 */
package com.ixlavel.trust.invest.product;

import com.zallara.ff.base.page.BizViewModel;

public class ProductOpenAccountViewModel extends BizViewModel {
    @Override
    protected void reloadData() {

    }

    @Override
    public void onInit() {

    }
}
