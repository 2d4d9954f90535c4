/*
 * Connects the settings rationale dialog back to the original request. Cancelling reports the
 * denied permissions to the caller. Returning from settings repeats the full request using the
 * handler's stored activity, permissions, flag and callback.
 */
package com.zallara.ff.base.permission;

import java.util.List;

/**
 * <p>设置提示的回调处理</p>
 */
class DeniedRationaleCallback implements PermissionRequester.RationaleCallback{

    final PermissionDeniedHandler handler;

    DeniedRationaleCallback(PermissionDeniedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(List<String> deniedPermissions) {
        if (this.handler.callback != null) {
            this.handler.callback.onDenied(deniedPermissions);
        }
    }

    @Override
    public void onRetry(List<String> deniedPermissions) {
        this.handler.requester.requestPermissions(this.handler.activity, this.handler.permissions, this.handler.finishOnCancel, this.handler.callback);
    }
}
