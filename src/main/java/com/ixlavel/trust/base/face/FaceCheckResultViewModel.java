/*
 * Result page view model with no observers and no data to reload.
 */
package com.ixlavel.trust.base.face;

import com.zallara.ff.base.page.BizViewModel;

public class FaceCheckResultViewModel extends BizViewModel {


    @Override
    public void observe() {

    }

    @Override
    protected void reloadData() {

    }
}
