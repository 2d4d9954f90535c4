/*
 * View model for the product template page, which loads its templates from the productV5 endpoint.
 * Login, logout and open-account-finished events reload the templates at once while the tab is
 * active, and otherwise defer the reload to the next showLoading.
 */
package com.ixlavel.trust.home.tab.fragment;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.home.tab.base.BaseTemplateViewModel;
import com.syvilor.common.util.StringUtils;

import events.bus.app.core.event.BusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductViewModel extends BaseTemplateViewModel {

    private boolean needReload = false;

    @Override
    public void showLoading() {
        // Marks the tab active here, because a deferred reload skips super.showLoading entirely.
        this.active = true;
        // A pending reload replaces the normal base loading for this show, and the flag is then
        // cleared.
        if (needReload) {
            refreshTemplates(true);
            needReload = false;
        } else {
            super.showLoading();
        }
    }

    @Override
    protected String getTemplateUrl() {
        return AppConfig.BASE_URL + "product/productV5";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent event) {
        if (event == null) {
            return;
        }
        if (StringUtils.equalsAny(event.action,
                "event_user_login",
                "event_user_logout",
                "event_open_account_finished")) {
            if (active) {
                refreshTemplates(true);
            } else {
                needReload = true;
            }
        }
    }

}
