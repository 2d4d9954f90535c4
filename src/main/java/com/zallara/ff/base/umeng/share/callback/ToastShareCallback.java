/*
 * Shows a toast for each share outcome: failure and cancellation always, and the result only when
 * it succeeded. The msg argument is never shown.
 */
package com.zallara.ff.base.umeng.share.callback;

import com.zallara.ff.base.page.state.ToastUtils;

public class ToastShareCallback implements ShareCallback {

    @Override
    public void onFailure(String msg) {
        ToastUtils.showToastMessage("分享失败");
    }

    @Override
    public void onCancel(String msg) {
        ToastUtils.showToastMessage("分享取消");
    }

    @Override
    public void onResult(boolean success, String msg) {
        if (success) {
            ToastUtils.showToastMessage("分享成功");
        }
    }
}
