package com.ixlavel.trust.service.auth;

import androidx.fragment.app.FragmentActivity;

/**
 * Every action needs a logged-in user. When nobody is logged in, a login prompt comes first, and
 * the action continues only after that login succeeds.
 */
public interface AuthActions {

    /**
     * 继续预约流程
     * @param fragmentActivity 触发登录的 Activity
     * @param nextStep 预约的下一步
     * @param reserveId 预约编号
     * @param callback 结果回调
     */
    void continueReserveWithLogin(FragmentActivity fragmentActivity, String nextStep, String reserveId, AuthCallback callback);

    /**
     * 触发受益确认流程
     *
     * @param fragmentActivity 触发登录的 Activity
     * @param reserveId 预约编号
     * @param resultCallback 受益确认结果回调
     */
    void confirmBenefitWithLogin(FragmentActivity fragmentActivity, String reserveId, ResultCallback resultCallback);

    /**
     * 触发预约流程
     *
     * @param fragmentActivity 触发登录的 Activity
     * @param reserveId 预约编号
     * @param resultCallback 预约结果回调
     */
    void startReserveWithLogin(FragmentActivity fragmentActivity, String reserveId, ResultCallback resultCallback);

    /**
     * 触发开户流程
     *
     * @param fragmentActivity 触发登录的 Activity
     * @param resultCallback 开户结果回调
     */
    void openAccountWithLogin(FragmentActivity fragmentActivity, ResultCallback resultCallback);
}
