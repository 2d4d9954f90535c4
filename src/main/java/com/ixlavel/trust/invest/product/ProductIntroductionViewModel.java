/*
 * Holds the introduction URL that markInitialized reads from the page parameters under
 * "introductionUrl". The URL stays null until then, and the activity treats null like an empty
 * URL.
 */
package com.ixlavel.trust.invest.product;

import com.zallara.ff.base.page.BizViewModel;

public class ProductIntroductionViewModel extends BizViewModel {
    private String introductionUrl;

    String getIntroductionUrl(){
        return introductionUrl;
    }
    @Override
    protected void reloadData() {

    }

    @Override
    public void markInitialized() {
        super.markInitialized();
        introductionUrl = getParams().getString("introductionUrl");
    }

    @Override
    public void onInit() {

    }
}
