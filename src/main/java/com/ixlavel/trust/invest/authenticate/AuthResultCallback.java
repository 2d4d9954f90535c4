package com.ixlavel.trust.invest.authenticate;

/**
 * Outcome of queryAuthStatus: exactly one method is called for each non-null response.
 */
public interface AuthResultCallback {

    /**
     * 未认证
     *
     * @param rejected 是否被驳回
     */
    void onNotAuthenticated(boolean rejected);

    /**
     * 合格投资者及已认证
     */
    void onAuthenticated();

    /**
     * 合格投资者审核中
     *
     * @param message 审核提示
     */
    void onAuthInReview(String message);

}
