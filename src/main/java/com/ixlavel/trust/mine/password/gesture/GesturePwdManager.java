/*
 * Stores one gesture pattern string per user in the primary cache and runs the verify and set
 * flows. The cache key is a fixed prefix plus the session phone number. Both flows open a screen
 * for a result; RESULT_OK maps to onSuccess, RESULT_CANCELED to onCancel, and any other code is
 * dropped. Each instance registers on the event bus when built. Failed attempts then arrive as bus
 * events and go to the callback last given to startVerify. verifyWithCallback and verifyThenSet
 * both wrap startVerify: the first clears the stored pattern after success, and the second goes on
 * to the set screen.
 */
package com.ixlavel.trust.mine.password.gesture;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.mine.password.gesture.api.GesturePwdKeys;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.lifecycle.ActivityStackManager;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

import events.bus.app.core.EventBusHelper;
import events.bus.app.core.event.BusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GesturePwdManager implements GesturePwdOperations {
    /**
     * The key is this prefix plus an id, e.g. id "123" gives "cache_key_gesture_pwd_123". The
     * phone number and, during migration, the user id are both used as ids.
     */
    private static final String CACHE_KEY_PREFIX = "cache_key_gesture_pwd_";

    /**
     * Replaced on every startVerify call, so only the most recent flow receives the error events
     * handled in onEventMainThread; for the wrapper flows this holds the wrapper, not the caller's
     * callback.
     */
    private GesturePwdCallback callback;

    public GesturePwdManager() {
        EventBusHelper.register(this);
    }

    private String getCachedGesturePwd(String userId) {
        String key = CACHE_KEY_PREFIX + userId;
        return CacheManager.primaryCache.getTyped(key, String.class);
    }

    private void saveCachedGesturePwd(String userId, String value) {
        String key = CACHE_KEY_PREFIX + userId;
        CacheManager.primaryCache.put(key, value);
    }

    @Override
    public boolean verifyGesturePwd(String gesturePwd) {
        String phone = ServiceLocator.getService(UserSession.class).getPhone();
        // An empty or null input never matches, even when the stored value is also empty.
        if (StringUtils.isNotEmpty(gesturePwd) && StringUtils.isEqual(gesturePwd, getCachedGesturePwd(phone))) {
            return true;
        }
        return false;
    }

    @Override
    public void verifyWithCallback(final Activity activity, int maxErrorCount, final GesturePwdCallback callback) {
        startVerify(activity, false, true, maxErrorCount, new GesturePwdCallback() {
            @Override
            public void onVerifyError(Activity currentActivity, int errorCount) {
                if (callback != null) {
                    callback.onVerifyError(currentActivity, errorCount);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onSuccess() {
                // 验证成功后清空之前的,
                saveGesturePwd("");
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void setGesturePwd(Activity activity, final GesturePwdCallback callback) {
        RouterNavigator.startClassForResult(activity, SetGesturePwdActivity.class, new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                if (callback != null) {
                    // Result codes other than OK and CANCELED reach neither callback method.
                    if (resultCode == Activity.RESULT_OK) {
                        callback.onSuccess();
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        callback.onCancel();
                    }
                }
            }
        });
    }

    @Override
    public void startVerify(Activity activity, boolean showAcc, boolean canBack, int maxCount, final GesturePwdCallback callback) {
        // Saved before the branch, so bus error events are routed to this callback even when no
        // screen is opened.
        this.callback = callback;
        if (hasGesturePwd()) {
            RouterNavigator.startActivityForResultDefault(activity,
                    VerifyGesturePwdActivity.getIntent(activity, showAcc, canBack, maxCount),
                    new RouterResultCallback() {
                        @Override
                        public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                            if (callback != null) {
                                if (resultCode == Activity.RESULT_OK) {
                                    callback.onSuccess();
                                } else if (resultCode == Activity.RESULT_CANCELED) {
                                    callback.onCancel();
                                }
                            }
                        }
                    });
        } else {
            // With no stored pattern there is nothing to check, so success is reported at once;
            // through verifyThenSet this goes straight to the set screen.
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    @Override
    public void verifyThenSet(final Activity activity, int maxErrorCount, final GesturePwdCallback callback) {
        startVerify(activity, false, true, maxErrorCount, new GesturePwdCallback() {
            @Override
            public void onVerifyError(Activity currentActivity, int errorCount) {
                if (callback != null) {
                    callback.onVerifyError(currentActivity, errorCount);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onSuccess() {
                // Verification success opens the set screen with the caller's callback, so the
                // caller's onSuccess fires only once a new pattern is set with RESULT_OK.
                setGesturePwd(activity, callback);
            }
        });
    }

    @Override
    public boolean hasGesturePwd() {
        String phone = ServiceLocator.getService(UserSession.class).getPhone();
        // Both a phone number and a non-empty stored value for it are needed; a cleared pattern
        // counts as none.
        if (StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(getCachedGesturePwd(phone))) {
            return true;
        }
        return false;
    }

    @Override
    public void saveGesturePwd(String gesturePwd) {
        String phone = ServiceLocator.getService(UserSession.class).getPhone();
        saveCachedGesturePwd(phone, gesturePwd);
    }

    /**
     * Copies a pattern stored under the user id key to the phone key, then blanks the user id
     * entry. It does nothing unless the user id, the phone and the old value are all non-empty, so
     * a second call after a move changes nothing.
     */
    public void migrateCachedPwd() {
        UserSession userSession = ServiceLocator.getService(UserSession.class);
        String userId = userSession.getUserId();
        if (StringUtils.isNotEmpty(userId)) {
            String lastPwd = getCachedGesturePwd(userId);
            String phone = userSession.getPhone();
            if (StringUtils.isNotEmpty(lastPwd) && StringUtils.isNotEmpty(phone)) {
                saveGesturePwd(lastPwd);
                saveCachedGesturePwd(userId, "");
            }
        }
    }

    /**
     * Delivered on the main thread; the event data is the error count as an Integer, and it is
     * sent with the current top activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent m) {
        if (callback == null) {
            return;
        }
        if (GesturePwdKeys.EVENT_VERIFY_GESTURE_ERROR.equals(m.name)
                && m.data != null) {
            callback.onVerifyError(ActivityStackManager.getInstance().getTopActivity(), (Integer) m.data);
        }
    }
}
