/*
 * Declares the gesture pattern operations: checking a drawn pattern against the stored one,
 * opening the verify or set screens with a result callback, verify followed by set, and reading or
 * saving the stored pattern.
 */
package com.ixlavel.trust.mine.password.gesture;

import android.app.Activity;

public interface GesturePwdOperations {
    /**
     * 验证手势解锁
     */
    boolean verifyGesturePwd(String gesturePwd);

    /**
     * 拉起验证，验证成功后清除手势密码
     */
    void verifyWithCallback(Activity activity, int canVerifyErrorCount, GesturePwdCallback callback);

    /**
     * 设置手势密码
     */
    void setGesturePwd(Activity activity, GesturePwdCallback callback);

    /**
     * 手势密码拉起验证
     */
    void startVerify(Activity activity, boolean showAcc, boolean canBack, int verifyErrorCount,
                     final GesturePwdCallback callback);

    /**
     * 先验证再设置手势密码
     */
    void verifyThenSet(Activity activity, int canVerifyErrorCount, GesturePwdCallback callback);

    /**
     * 是否有使用手势密码, 控制手势密码验证的开启
     */
    boolean hasGesturePwd();

    /**
     * 保存手势密码
     */
    void saveGesturePwd(String pwd);
}
