/*
 * Holds the login state for the whole process. A lazily created singleton loads the user id,
 * token, profile and phone from CacheManager when it is built, keeps them in fields and writes
 * changes back. saveLogin stores a new session and posts event_user_login; clearSession drops it,
 * removes the push alias and posts event_user_logout. The profile changes only through
 * fetchUserInfo or clearSession, so the profile-based getters return false while no profile is
 * held.
 */
package com.ixlavel.trust.service.auth3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlavel.trust.service.realname.RealNameInfoApi;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.BaseRequest;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.NoViewBizCallback;
import com.zallara.ff.base.umeng.push.host.PushHostManager;

import events.bus.app.core.EventBusHelper;
import events.bus.app.core.event.BusEvent;

public class UserSessionManager implements UserSession {
    private static final String KEY_LOGIN_TOKEN = "cache_key_login_token";
    private static final String KEY_USER_ID = "cache_key_user_id";
    private static final String KEY_USER_PHONE = "cache_key_user_phone";
    private static final String KEY_USER_INFO = "cache_key_user_info";
    /**
     * volatile so that the double-checked getInstance never hands out a partly built instance.
     */
    private static volatile UserSessionManager instance;
    private String loginToken;
    private String userId;
    private UserInfo userInfo;
    private RealNameInfoApi userInfoApi;
    /**
     * Stored in primaryCache rather than accountStorage, and cleared only when clearSession
     * receives true.
     */
    private String userPhone;

    private UserSessionManager() {
        userId = CacheManager.accountStorage.get(KEY_USER_ID);
        loginToken = CacheManager.accountStorage.get(KEY_LOGIN_TOKEN);
        userInfo = CacheManager.accountStorage.getTyped(KEY_USER_INFO, UserInfo.class);
        userPhone = CacheManager.primaryCache.get(KEY_USER_PHONE);
    }

    public static UserSessionManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the current field, which may be an older cached profile or null after a failed fetch.
     */
    private void notifyCallback(UserInfoCallback callback) {
        if (callback != null) {
            callback.onUserInfo(userInfo);
        }
    }

    @Override
    public String getPhone() {
        // Falls back to the profile's phone when none is stored, and persists it, so later calls
        // skip this lookup.
        if (StringUtils.isEmpty(userPhone) && userInfo != null) {
            userPhone = userInfo.phoneNo;
            CacheManager.primaryCache.put(KEY_USER_PHONE, userPhone);
        }
        return userPhone;
    }

    @Override
    public boolean isPasswdSet() {
        return userInfo != null && userInfo.passwdSet;
    }

    @Override
    public void logout() {
        clearSession(true);
    }

    @Override
    public void logoutKeepPhone() {
        clearSession(false);
    }

    @Override
    public String getToken() {
        return loginToken;
    }

    @Override
    public boolean isRealPassed() {
        return userInfo != null && userInfo.realPassed;
    }

    @Override
    public void fetchUserInfo(UserInfoCallback callback) {
        if (!isLoggedIn()) {
            // Callers must check isLoggedIn first; otherwise this throws before any request is
            // made.
            throw new RuntimeException("未登录状态下不允许查询用户信息");
        }
        if (userInfoApi == null) {
            userInfoApi = new RealNameInfoApi();
        }
        userInfoApi.getRealNameInfo(new NoViewBizCallback<UserInfo>() {
            @Override
            public void onFailure(@NonNull BaseRequest request, @NonNull HttpException e) {
                super.onFailure(request, e);
                notifyCallback(callback);
            }

            @Override
            protected boolean isErrorHandled(int errorCode, BizResponse<UserInfo> response) {
                // Server error codes also reach the caller, with the unchanged profile, before the
                // base class handles the error.
                notifyCallback(callback);
                return super.isErrorHandled(errorCode, response);
            }

            @Override
            protected void handleData(@Nullable UserInfo data) {
                // A null body keeps the earlier profile instead of wiping it.
                if (data != null) {
                    userInfo = data;
                    CacheManager.accountStorage.put(KEY_USER_INFO, userInfo);
                }
                notifyCallback(callback);
            }
        });
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public boolean isLoggedIn() {
        // Both id and token must be non-empty; either one alone counts as logged out.
        return StringUtils.isNotEmpty(userId) && StringUtils.isNotEmpty(loginToken);
    }

    @Override
    public boolean isOpenAccount() {
        return userInfo != null && userInfo.openAccount;
    }

    @Override
    public void clearSession(boolean clearPhoneNo) {
        // Runs before userId is nulled, because the alias is removed by that id.
        PushHostManager.getInstance().deleteAlias(userId, "yysxtrust_userid");
        userId = null;
        loginToken = null;
        userInfo = null;
        CacheManager.clearAccountCache();

        // The phone in primaryCache survives logoutKeepPhone and is removed only by logout.
        if (clearPhoneNo) {
            userPhone = null;
            CacheManager.primaryCache.remove(KEY_USER_PHONE);
        }

        // Posted on every call, even when no one was logged in.
        EventBusHelper.post(new BusEvent("event_user_logout"));
    }

    @Override
    public void saveLogin(String userId, String token, String phoneNo) {
        // An empty id or token makes the call do nothing: no field is stored and no login event is
        // posted.
        if (StringUtils.isNotEmpty(userId) && StringUtils.isNotEmpty(token)) {
            this.userId = userId;
            this.loginToken = token;
            this.userPhone = phoneNo;
            CacheManager.accountStorage.put(KEY_USER_ID, userId);
            CacheManager.accountStorage.put(KEY_LOGIN_TOKEN, loginToken);
            CacheManager.primaryCache.put(KEY_USER_PHONE, userPhone);
            EventBusHelper.post(new BusEvent("event_user_login"));
        }
    }
}
