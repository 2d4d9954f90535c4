/*
 * View model used by TabActivity; both data-loading hooks are empty.
 */
package com.ixlavel.trust.home.tab;

import com.zallara.ff.base.page.BizViewModel;

public class TabViewModel extends BizViewModel {

    @Override
    protected void reloadData() {

    }

    public void loadData() {

    }
}
