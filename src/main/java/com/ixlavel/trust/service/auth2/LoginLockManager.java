/*
 * Decides which login screen to show and enforces a ten-minute lockout per account and login type,
 * keeping lock times, error counts and the app's background time in the primary cache.
 * startLoginFlow and onReturnToForeground each pick a type and call launchLogin, which opens the
 * matching screen and reports its result to one shared callback. recordLock and saveErrorCount
 * write lock state, isLocked and getErrorCount read it, and isLocked removes expired entries when
 * it finds them. onEnterBackground must run before onReturnToForeground, which reads the top
 * activity and background time it stored.
 */
package com.ixlavel.trust.service.auth2;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.ixlavel.trust.service.auth2.api.LoginApi;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.login.login.face.FaceLoginActivity;
import com.ixlavel.trust.service.login.login.fingerprint.FingerprintLoginActivity;
import com.ixlavel.trust.service.login.login.gesture.GestureLoginActivity;
import com.ixlavel.trust.service.login.login.password.PasswordLoginActivity;
import com.ixlavel.trust.service.login.type.LoginTypeManager;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.lifecycle.ActivityStackManager;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.net.NoViewBizCallback;
import com.zallara.ff.base.page.dialog.MessageDialog;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class LoginLockManager {

    /**
     * Keys are prefix + account id + "_" + login type; for account A and type 2 the lock key is
     * cache_key_lock_time_A_2, so each account and type is tracked on its own.
     */
    private static final String LOCK_TIME_KEY_PREFIX = "cache_key_lock_time_";

    private static final String ERROR_COUNT_KEY_PREFIX = "cache_key_login_verify_error_count_";

    private static final String BACKGROUND_TIME_KEY = "cache_key_app_to_background_time";

    private static volatile LoginLockManager instance;

    private LoginLockManager() {
    }

    public static LoginLockManager getInstance() {
        if (instance == null) {
            synchronized (LoginLockManager.class) {
                if (instance == null) {
                    instance = new LoginLockManager();
                }
            }
        }
        return instance;
    }

    /**
     * Incremented before every launch that waits for a result, so the first one uses 67; only a
     * result carrying the latest value reaches the callback.
     */
    private int requestCode = 66;
    /**
     * Shared by every launch: startLoginFlow and onReturnToForeground overwrite both, so a newer
     * flow replaces the activity and callback of an earlier one.
     */
    private WeakReference<Activity> currentActivity;
    private LoginCallback callback;

    /**
     * The session phone number is the account id in every cache key; when it is empty, reads
     * report unlocked or zero and writes are skipped.
     */
    private String getAccountId() {
        return ServiceLocator.get(UserSession.class).getPhone();
    }

    private String lockTimeKey(String accountId, int loginType) {
        return LOCK_TIME_KEY_PREFIX + accountId + "_" + loginType;
    }

    private String errorCountKey(String accountId, int loginType) {
        return ERROR_COUNT_KEY_PREFIX + accountId + "_" + loginType;
    }

    private Long getBackgroundTime() {
        return CacheManager.primaryCache.getTyped(BACKGROUND_TIME_KEY, Long.class);
    }

    /**
     * Whole minutes between two millisecond timestamps, truncated and without sign; 9 min 59 s
     * gives 9, and a clock set backwards still gives a positive gap.
     */
    private long minutesSince(long fromTime, long toTime) {
        return Math.abs(toTime - fromTime) / (1000L * 60L);
    }

    /**
     * Type 1 is never locked. Any other type stays locked for fewer than 10 whole minutes after
     * recordLock stored its time: locked at T, T+9:59 gives 9 and stays locked, T+10:00 gives 10
     * and unlocks. On expiry the lock time and the error count are both removed, so this check
     * also resets the counter.
     */
    private boolean isLocked(int loginType) {
        if (loginType == 1) {
            return false;
        }
        String accountId = getAccountId();
        boolean isLocked = false;
        if (StringUtils.isNotEmpty(accountId)) {
            String lockKey = lockTimeKey(accountId, loginType);
            Long locked = CacheManager.primaryCache.getTyped(lockKey, Long.class);
            if (locked != null) {
                long currentTimeMillis = System.currentTimeMillis();
                isLocked = minutesSince(locked, currentTimeMillis) < 10L;
                if (!isLocked) {
                    CacheManager.primaryCache.remove(lockKey);
                    CacheManager.primaryCache.remove(errorCountKey(accountId, loginType));
                }
            }
        }
        return isLocked;
    }


    private LoginApi lockApi;

    /**
     * Sends the failed-login report when a lock is set; the response is ignored, and the api
     * object is created on first use and reused.
     */
    private void reportLock(String accountId, int type) {
        if (lockApi == null) {
            lockApi = new LoginApi();
        }
        lockApi.submitLoginFail(accountId, type, new NoViewBizCallback<String>() {
            @Override
            protected void handleData(@Nullable String data) {
            }
        });
    }

    /**
     * Types 2, 3 and 4 open the gesture, fingerprint and face screens; any other value, including
     * 1, opens the password screen.
     */
    private void launchLogin(int type) {
        Activity currentActivity = this.currentActivity != null ? this.currentActivity.get() : null;
        Class clazz = PasswordLoginActivity.class;
        if (type == 2) {
            clazz = GestureLoginActivity.class;
        } else if (type == 3) {
            clazz = FingerprintLoginActivity.class;
        } else if (type == 4) {
            clazz = FaceLoginActivity.class;
        }
        // Without a live activity the screen is started from the application context with no
        // result, so the callback is not called for that launch.
        if (currentActivity == null || currentActivity.isFinishing()) {
            RouterNavigator.startActivityClass(AppContext.getAppContext(), clazz);
        } else {
            Intent intent = new Intent(currentActivity, clazz);
            requestCode++;
            RouterNavigator.startActivityForResult(currentActivity, intent, requestCode, new RouterResultCallback() {
                @Override
                public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                    if (callback != null) {
                        // Here requestCode is the parameter and the field holds the latest launch,
                        // so a result from an older launch is dropped. RESULT_OK calls onSuccess,
                        // RESULT_CANCELED calls onCancel, any other code calls onFailure.
                        if (LoginLockManager.this.requestCode == requestCode) {
                            if (resultCode == Activity.RESULT_OK) {
                                callback.onSuccess();
                            } else if (resultCode == Activity.RESULT_CANCELED) {
                                callback.onCancel();
                            } else {
                                callback.onFailure();
                            }
                        }
                    }
                }
            });
        }
    }

    public int getErrorCount(int loginType) {
        if (loginType == 1) {
            return 0;
        }
        String accountId = getAccountId();
        if (StringUtils.isNotEmpty(accountId)) {
            Integer errorCount = CacheManager.primaryCache.getTyped(errorCountKey(accountId, loginType), Integer.class);
            if (errorCount != null) {
                return errorCount;
            }
        }
        return 0;
    }

    /**
     * Starts the lockout clock for this type at the current time and reports it to the server;
     * type 1 and an empty account are ignored.
     */
    public void recordLock(int loginType) {
        if (loginType == 1) {
            return;
        }
        String accountId = getAccountId();
        if (StringUtils.isNotEmpty(accountId)) {
            long currentTimeMillis = System.currentTimeMillis();
            CacheManager.primaryCache.put(lockTimeKey(accountId, loginType), currentTimeMillis);
            reportLock(accountId, loginType);
        }
    }

    /**
     * Uses the default type, or, if it is locked, scans the available types from last to first for
     * the first other unlocked one. With default 3 locked and available [1, 2, 3]: index 2 is
     * skipped as the default, and index 1 gives type 2 if it is unlocked.
     */
    public void startLoginFlow(@NonNull Activity activity, LoginCallback callback) {
        currentActivity = new WeakReference<>(activity);
        this.callback = callback;
        LoginTypeManager loginTypeManager = LoginTypeManager.getInstance();
        int loginType = loginTypeManager.getDefaultLoginType();
        boolean locked = isLocked(loginType);
        int targetType = loginType;
        if (locked) {
            List<Integer> availableLoginTypes = loginTypeManager.getAvailableLoginTypes();
            for (int i = availableLoginTypes.size() - 1; i >= 0; i--) {
                int type = availableLoginTypes.get(i);
                if (type != loginType) {
                    if (!isLocked(type)) {
                        targetType = type;
                        break;
                    }
                }
            }
        } else {
            targetType = loginType;
        }
        // Falls back to type 1 when no unlocked type was found; type 1 is never locked, so a
        // screen is always launched.
        if (isLocked(targetType)) {
            targetType = 1;
        }
        launchLogin(targetType);
    }

    private WeakReference<Activity> lastActivity = null;

    private void recordBackgroundTime() {
        CacheManager.primaryCache.put(BACKGROUND_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * Stores the background time only when a top activity exists, it is not a login screen, and
     * the user is logged in.
     */
    public void onEnterBackground() {
        Activity lastActivity = ActivityStackManager.getInstance().getTopActivity();
        this.lastActivity = new WeakReference<>(lastActivity);
        if (lastActivity != null) {
            if (lastActivity instanceof PasswordLoginActivity ||
                    lastActivity instanceof GestureLoginActivity ||
                    lastActivity instanceof FingerprintLoginActivity ||
                    lastActivity instanceof FaceLoginActivity) {
                return;
            }
            if (!ServiceLocator.get(UserSession.class).isLoggedIn()) {
                return;
            }
            recordBackgroundTime();
        }
    }

    /**
     * Asks for the default login again after a long absence, unless a login screen was on top, the
     * user is logged out, or the default is type 1.
     */
    public void onReturnToForeground() {
        Activity lastActivity = this.lastActivity != null ? this.lastActivity.get() : null;
        // 1. 如果顶部是弹登录则返回
        if (lastActivity != null) {
            if (lastActivity instanceof PasswordLoginActivity ||
                    lastActivity instanceof GestureLoginActivity ||
                    lastActivity instanceof FingerprintLoginActivity ||
                    lastActivity instanceof FaceLoginActivity) {
                return;
            }
        }
        if (!ServiceLocator.get(UserSession.class).isLoggedIn()) {
            return;
        }
        int loginType = LoginTypeManager.getInstance().getDefaultLoginType();
        if (loginType == 1) {
            // 3. 是密码登录则返回
            return;
        }

        Long backgroundTime = getBackgroundTime();
        if (backgroundTime != null) {
            long current = System.currentTimeMillis();
            long minutes = minutesSince(backgroundTime, current);
            // Needs more than 5 whole minutes: 5 min 59 s truncates to 5 and does nothing, while 6
            // min relaunches.
            if (minutes > 5L) {
                // Replaces the shared activity and callback, so an earlier callback no longer
                // receives results; success routes to the home tab. The default type is launched
                // without the lock lookup that startLoginFlow uses.
                currentActivity = new WeakReference<>(lastActivity);
                callback = new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        // 跳转到应用首页
                        Router.execute(RouteUrls.forRoute("home/tab?index=0").toString());
                    }

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onCancel() {
                    }
                };
                launchLogin(loginType);
            }
        }
    }


    /**
     * Removes lock times and error counts for types 2, 3 and 4 of the current account; keys for
     * type 1 are left alone.
     */
    public void clearLockState() {
        String accountId = getAccountId();
        if (StringUtils.isNotEmpty(accountId)) {
            CacheManager.primaryCache.remove(lockTimeKey(accountId, 4));
            CacheManager.primaryCache.remove(lockTimeKey(accountId, 2));
            CacheManager.primaryCache.remove(lockTimeKey(accountId, 3));
            CacheManager.primaryCache.remove(errorCountKey(accountId, 4));
            CacheManager.primaryCache.remove(errorCountKey(accountId, 2));
            CacheManager.primaryCache.remove(errorCountKey(accountId, 3));
        }
    }

    /**
     * Stores the caller's count as given; nothing is incremented here.
     */
    public void saveErrorCount(int loginType, int errorCount) {
        String accountId = getAccountId();
        if (StringUtils.isNotEmpty(accountId)) {
            CacheManager.primaryCache.put(errorCountKey(accountId, loginType), errorCount);
        }
    }

    /**
     * If the type is locked, shows a too-many-errors dialog and returns false; otherwise launches
     * it and finishes the given activity. The launch uses the activity stored by the last flow,
     * not this argument.
     */
    public boolean tryLogin(@NonNull FragmentActivity activity, int loginType) {
        boolean isLocked = isLocked(loginType);
        if (isLocked) {
            Dialogs.showMessageDialog(activity, LoginTypeManager.getInstance().getLoginTypeName(loginType) + "错误次数过多，暂不可用",
                    new MessageDialog.ConfirmButton());
            return false;
        } else {
            launchLogin(loginType);
            activity.finish();
            return true;
        }
    }

    public void launchPasswordLogin() {
        launchLogin(1);
    }
}
