/*
 * Contract for reading and changing the login state, implemented by UserSessionManager;
 * clearSession's flag decides whether the stored phone is dropped too.
 */
package com.ixlavel.trust.service.auth3;

/**
 * 提供用户登录状态数据
 */
public interface UserSession {
    String getToken();

    String getUserId();

    boolean isPasswdSet();

    boolean isOpenAccount();

    boolean isRealPassed();

    boolean isLoggedIn();

    String getPhone();

    void saveLogin(String userId, String token, String phone);

    void logout();

    void logoutKeepPhone();

    void clearSession(boolean clearPhoneNo);

    void fetchUserInfo(UserInfoCallback callback);
}
