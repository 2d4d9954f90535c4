/*
 * Runs when the user comes back from settings and asks the button's RationaleCallback to retry
 * with the same denied permissions; with no callback it does nothing.
 */
package com.zallara.ff.base.permission;

import com.syvilor.common.permissions.Setting;

class SettingsCallback implements Setting.Action {
    final SettingsButton button;

    SettingsCallback(SettingsButton button) {
        this.button = button;
    }

    @Override
    public void onAction() {
        if (this.button.callback != null) {
            this.button.callback.onRetry(this.button.permissions);
        }
    }
}
