package com.ixlavel.trust.invest.authenticate;

/**
 * Receives the outcome of verifyAuthenticate; it may never be called.
 */
public interface AuthCallback {

    /**
     * 鉴权回调, 返回是否鉴权通过
     * @param isAuthenticated true 通过, false 未通过
     */
    void onResult(boolean isAuthenticated);

}
