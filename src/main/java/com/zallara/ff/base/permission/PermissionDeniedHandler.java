/*
 * Denial step of a runtime permission request. It keeps the original request's arguments so the
 * whole flow can be repeated. When Permissions.hasAlwaysDeniedPermission is true for the denied
 * list, it shows the settings rationale through PermissionRequester with a
 * DeniedRationaleCallback. Otherwise it reports the denial to the caller directly.
 */
package com.zallara.ff.base.permission;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.syvilor.common.permissions.Action;
import com.syvilor.common.permissions.Permissions;

import java.util.List;

/**
 * <p>权限被拒绝后的处理</p>
 */
class PermissionDeniedHandler implements Action<List<String>> {

    final PermissionRequester requester;
    final FragmentActivity activity;
    /**
     * The full requested array rather than only the denied subset, so a retry asks for all of them
     * again.
     */
    final String[] permissions;
    final boolean finishOnCancel;
    final PermissionRequester.PermissionCallback callback;

    PermissionDeniedHandler(PermissionRequester requester, FragmentActivity activity, String[] permissions, boolean finishOnCancel, PermissionRequester.PermissionCallback callback) {
        this.requester = requester;
        this.activity = activity;
        this.permissions = permissions;
        this.finishOnCancel = finishOnCancel;
        this.callback = callback;
    }

    @Override
    public void onAction(@NonNull List<String> permissions) {
        // The parameter list holds only the denied permissions, which the rationale names and the
        // callbacks receive.
        if (Permissions.hasAlwaysDeniedPermission(this.activity, permissions)) {
            this.requester.showRationale(this.activity, permissions, new DeniedRationaleCallback(this), this.finishOnCancel);
        }
        else {
            if (this.callback != null) {
                this.callback.onDenied(permissions);
            }
        }
    }
}
