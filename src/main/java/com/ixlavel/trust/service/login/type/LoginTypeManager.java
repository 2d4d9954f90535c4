/*
 * Central store for which login types a user may use and which one is the default, keyed per user
 * by the phone number from UserSession. Settings live in CacheManager.primaryCache under a key
 * prefix plus that phone number. With no phone, the getters fall back to password and the setters
 * skip writing. getAvailableLoginTypes builds the list in a fixed order, and getDefaultLoginType
 * checks the stored default against that list. Turning fingerprint or face login off also clears
 * the stored default when it pointed at that type. Reading the fingerprint state can itself write
 * to the cache.
 */
package com.ixlavel.trust.service.login.type;

import static com.ixlavel.trust.service.login.type.constant.LoginTypeConstants.TYPE_FACE;
import static com.ixlavel.trust.service.login.type.constant.LoginTypeConstants.TYPE_FINGERPRINT;
import static com.ixlavel.trust.service.login.type.constant.LoginTypeConstants.TYPE_GESTURE;
import static com.ixlavel.trust.service.login.type.constant.LoginTypeConstants.TYPE_PASSWORD;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixlavel.trust.mine.password.gesture.GesturePwdOperations;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.login.login.fingerprint.FingerprintHelper;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.page.dialog.ListDialogItem;

import java.util.ArrayList;
import java.util.List;

public class LoginTypeManager {

    private static volatile LoginTypeManager instance;

    private LoginTypeManager() {
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static LoginTypeManager getInstance() {
        if (instance == null) {
            synchronized (LoginTypeManager.class) {
                if (instance == null) {
                    instance = new LoginTypeManager();
                }
            }
        }
        return instance;
    }

    public interface LoginTypeCallback {
        void onLoginTypeSelected(int loginType);
    }

    /**
     * Per-user prefixes; the phone number from getUserId is appended to form each cache key.
     */
    private static final String DEFAULT_TYPE_KEY = "cache_key_default_login_type_";

    private static final String FINGERPRINT_OPENED_KEY = "cache_key_fingerprint_login_opened_";
    private static final String FACE_OPENED_KEY = "cache_key_face_login_opened_";

    private String getUserId() {
        return ServiceLocator.get(UserSession.class).getPhone();
    }

    //需要判断默认登录方式是否可用
    public int getDefaultLoginType() {
        // Example: available [1, 2, 3] with stored 2 returns 2; stored 4 (not available) or
        // nothing stored returns 3, the last entry.
        String userId = getUserId();
        if (StringUtils.isNotEmpty(userId)) {
            List<Integer> loginTypes = getAvailableLoginTypes();
            if (loginTypes != null) {
                int size = loginTypes.size();
                //手势和指纹均未开启，只能使用账号密码登录
                if (size <= 1) {
                    return TYPE_PASSWORD;
                }
                Integer cacheType = CacheManager.primaryCache.getTyped(DEFAULT_TYPE_KEY + userId, Integer.class);
                if (cacheType == null) {
                    //未设置默认登录方式时，取可用列表中的最后一种
                    return loginTypes.get(size - 1);
                }
                if (loginTypes.contains(cacheType)) {
                    return cacheType;
                }
                //缓存的默认登录方式已不可用时，取可用列表中的最后一种
                return loginTypes.get(size - 1);
            }
        }
        return TYPE_PASSWORD;
    }

    public String getLoginTypeName(Integer loginType) {
        // Compares unboxed values; any code outside the four constants yields null.
        if (loginType == TYPE_PASSWORD) {
            return "密码/验证码登录";
        } else if (loginType == TYPE_GESTURE) {
            return "手势登录";
        } else if (loginType == TYPE_FINGERPRINT) {
            return "指纹登录";
        } else if (loginType == TYPE_FACE) {
            return "面容登录";
        }
        return null;
    }

    //获取可用的登录方式
    public List<Integer> getAvailableLoginTypes() {
        // The order is fixed: password first, then gesture, fingerprint and face. This order is
        // what makes "last entry" in getDefaultLoginType mean the latest type in this sequence.
        List<Integer> loginTypes = new ArrayList<>();
        loginTypes.add(TYPE_PASSWORD);
        String userId = getUserId();
        if (StringUtils.isNotEmpty(userId)) {
            //已设置手势密码
            if (ServiceLocator.get(GesturePwdOperations.class).hasGesturePwd()) {
                loginTypes.add(TYPE_GESTURE);
            }
            //已开启指纹登录
            if (isFingerprintLoginOpened()) {
                loginTypes.add(TYPE_FINGERPRINT);
            }
            //面容登录可用
            if (isFaceLoginAvailable()) {
                loginTypes.add(TYPE_FACE);
            }
        }
        return loginTypes;
    }

    //获取尚未开启的手势/指纹登录方式
    public List<Integer> getSecondaryLoginTypes() {
        // Unlike getAvailableLoginTypes, this does not check for a signed-in user; fingerprint is
        // offered only when the hardware supports it.
        List<Integer> loginTypes = new ArrayList<>();
        if (!ServiceLocator.get(GesturePwdOperations.class).hasGesturePwd()) {
            loginTypes.add(TYPE_GESTURE);
        }
        if (FingerprintHelper.getInstance().isHardwareSupported(AppContext.getAppContext()) && !isFingerprintLoginOpened()) {
            loginTypes.add(TYPE_FINGERPRINT);
        }
        return loginTypes;
    }

    //指纹登录是否打开
    public boolean isFingerprintLoginOpened() {
        String userId = getUserId();
        if (StringUtils.isNotEmpty(userId)) {
            Boolean opened = CacheManager.primaryCache.getTyped(FINGERPRINT_OPENED_KEY + userId, Boolean.class);
            if (opened != null && opened) {
                //当前手机上的指纹不可用时，取消指纹登录的缓存
                if (FingerprintHelper.getInstance().isFingerprintAvailable(AppContext.getAppContext())) {
                    return true;
                } else {
                    setFingerprintLoginOpened(false);
                }
            }
        }
        return false;
    }

    //打开/关闭面容登录
    public void setFaceLoginOpened(boolean opened) {
        String userId = getUserId();
        if (StringUtils.isNotEmpty(userId)) {
            //记录该用户是否开启了人脸登录
            CacheManager.primaryCache.put(FACE_OPENED_KEY + userId, opened);
            //只有在关闭时，判断该人脸登录是否为默认登录方式，若是，清除默认登录方式
            if (!opened) {
                clearDefaultLoginType(TYPE_FACE);
            }
        }
    }

    //打开/关闭指纹登录
    public void setFingerprintLoginOpened(boolean opened) {
        String userId = getUserId();
        if (StringUtils.isNotEmpty(userId)) {
            //记录该用户是否开启了指纹登录
            CacheManager.primaryCache.put(FINGERPRINT_OPENED_KEY + userId, opened);
            //只有在关闭时，判断该指纹登录是否为默认登录方式，若是，清除默认登录方式
            if (!opened) {
                clearDefaultLoginType(TYPE_FINGERPRINT);
            }
        }
    }

    //根据登录方式清除默认登录方式
    public void clearDefaultLoginType(int loginType) {
        String userId = getUserId();
        if (StringUtils.isNotEmpty(userId)) {
            String key = DEFAULT_TYPE_KEY + userId;
            Integer cacheType = CacheManager.primaryCache.getTyped(key, Integer.class);
            // Removes the default only when it matches: with 3 stored, clearDefaultLoginType(3)
            // deletes it and clearDefaultLoginType(2) leaves it.
            if (cacheType != null && loginType == cacheType) {
                CacheManager.primaryCache.remove(key);
            }
        }
    }

    //设置默认登录方式
    public void setDefaultLoginType(int loginType) {
        String userId = getUserId();
        if (StringUtils.isNotEmpty(userId)) {
            // The type is not checked for availability here; getDefaultLoginType ignores a stored
            // type that is not in the available list.
            CacheManager.primaryCache.put(DEFAULT_TYPE_KEY + userId, loginType);
        }
    }

    //目前直接回调密码/验证码登录
    public void chooseLoginType(FragmentActivity activity, int defaultLoginType, LoginTypeCallback loginTypeCallback) {
        // activity and defaultLoginType are not used; the callback, if given, is invoked
        // synchronously with the password type.
        if (loginTypeCallback != null) {
            loginTypeCallback.onLoginTypeSelected(TYPE_PASSWORD);
        }
    }

    //面容登录是否可用，目前始终不可用
    public boolean isFaceLoginAvailable() {
        return false;
    }

    /**
     * List-dialog row pairing a type code with its display name; the JSONField names fix the keys
     * used when fastjson serializes it, and getText supplies the row label.
     */
    private static class LoginTypeItem implements ListDialogItem {

        @JSONField(name = "type")
        public int type;
        @JSONField(name = "name")
        public String name;

        public LoginTypeItem(int type, String name) {
            this.type = type;
            this.name = name;
        }

        @Override
        public String getText() {
            return name;
        }

    }

}
