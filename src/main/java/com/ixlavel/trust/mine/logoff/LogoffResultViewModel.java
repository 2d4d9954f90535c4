/*
 * Empty view model for the log-off result page; neither lifecycle hook loads or observes anything.
 */
package com.ixlavel.trust.mine.logoff;

import com.zallara.ff.base.page.BizViewModel;

public class LogoffResultViewModel extends BizViewModel {
    @Override
    protected void reloadData() {

    }

    @Override
    public void observe() {

    }
}
