/*
 * View model for the privacy screen; both hooks are empty, so nothing is loaded through it.
 */
package com.ixlavel.trust.service.privacy;

import com.zallara.ff.base.page.BizViewModel;

public class PrivacyManageViewModel extends BizViewModel {

    @Override
    protected void reloadData() {
    }

    @Override
    public void observe() {
    }
}
