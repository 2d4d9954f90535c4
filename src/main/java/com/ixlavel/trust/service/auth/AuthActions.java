package com.ixlavel.trust.service.auth;

import androidx.fragment.app.FragmentActivity;

/**
 * Every action needs a logged-in user. When nobody is logged in, a login prompt comes first, and
 * the action continues only after that login succeeds.
 */
public interface AuthActions {

    /**
     * 提交验证码
     * @param fragmentActivity 触发登录的 Activity
     * @param code 用户输入的验证码
     * @param smsSerial 发验证码时返回的流水
     * @param callback 结果回调
     */
    void submitSmsWithLogin(FragmentActivity fragmentActivity, String code, String smsSerial, AuthCallback callback);

    /**
     * 触发购买流程
     *
     * @param fragmentActivity 触发登录的 Activity
     * @param productCode 产品代码
     * @param resultCallback 开户结果回调
     */
    void openAccountWithLogin(FragmentActivity fragmentActivity, String productCode, ResultCallback resultCallback);

    /**
     * 触发验证码流程
     *
     * @param fragmentActivity 触发登录的 Activity
     * @param productCode 产品代码
     * @param resultCallback 验证码结果回调
     */
    void verifySmsWithLogin(FragmentActivity fragmentActivity, String productCode, ResultCallback resultCallback);

    /**
     * 触发风险测评流程
     *
     * @param fragmentActivity 触发登录的 Activity
     * @param resultCallback 风险测评结果回调
     */
    void openRiskWithLogin(FragmentActivity fragmentActivity, ResultCallback resultCallback);
}
