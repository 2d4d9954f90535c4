/*
 * Settings button of the rationale dialog built by PermissionRequester.showRationale. On click it
 * opens the permission settings through the Permissions library and registers a SettingsCallback.
 * That callback uses this button's callback and permissions to retry once the user returns.
 */
package com.zallara.ff.base.permission;

import androidx.fragment.app.FragmentActivity;

import com.renvonia.common.base.page.Dismissible;
import com.syvilor.common.permissions.Permissions;
import com.zallara.ff.base.page.dialog.MessageDialog;

import java.util.List;

/**
 * <p>设置回调</p>
 */
class SettingsButton extends MessageDialog.DefaultDialogButton {
    final PermissionRequester requester;
    final FragmentActivity activity;
    final PermissionRequester.RationaleCallback callback;
    /**
     * Raw List holding the denied permissions, passed unchanged to onRetry.
     */
    final List permissions;

    SettingsButton(PermissionRequester requester, String text, FragmentActivity activity, PermissionRequester.RationaleCallback callback, List permissions) {
        super(text);
        this.requester = requester;
        this.activity = activity;
        this.callback = callback;
        this.permissions = permissions;
    }

    @Override
    public boolean onClick(Dismissible dismissible) {
        Permissions.with(this.activity).runtime().setting()
                .onReturn(new SettingsCallback(this))
                .start();
        // Returns the base class result so the base button's click handling still applies after
        // settings is launched.
        return super.onClick(dismissible);
    }
}
