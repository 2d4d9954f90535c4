/*
 * Receives the outcome of a gesture check: a failed attempt with its running error count, a
 * cancel, or success.
 */
package com.ixlavel.trust.mine.password.gesture;

import android.app.Activity;

public interface GesturePwdCallback {

    /**
     * 返回结果：校验失败
     */
    void onVerifyError(Activity activity, int verifyErrorCount);

    /**
     * 返回结果：取消使用
     */
    void onCancel();

    /**
     * 返回结果：成功
     */
    void onSuccess();

}
