/*
 * Decides whether to open the login-type guide page and counts per account how often it has been
 * opened, storing the count in the primary cache under a key built from the session phone.
 * showGuideIfNeeded opens the page only while secondary login types exist and the count is below
 * 20; suppressGuide sets the count to 20 to stop further prompts.
 */
package com.ixlavel.trust.service.login.guide;

import android.content.Context;

import com.ixlavel.trust.service.login.type.LoginTypeManager;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.router.RouterNavigator;

/**
 * @description: 登录方式引导（手势密码或指纹登录）
 */
public class LoginTypeGuideManager {

    private static final String PROMPT_COUNT_KEY_PREFIX = "cache_key_open_login_type_prompt_count_";
    private static final int MAX_PROMPT_COUNT = 20;

    private static volatile LoginTypeGuideManager instance;

    private LoginTypeGuideManager() {

    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static LoginTypeGuideManager getInstance() {
        if (instance == null) {
            synchronized (LoginTypeGuideManager.class) {
                if (instance == null) {
                    instance = new LoginTypeGuideManager();
                }
            }
        }
        return instance;
    }

    private String getCurrentUserId() {
        return ServiceLocator.get(UserSession.class).getPhone();
    }

    private int getPromptCount() {
        Integer result = CacheManager.primaryCache.getTyped(PROMPT_COUNT_KEY_PREFIX + getCurrentUserId(), Integer.class);
        return result == null ? 0 : result;
    }

    /**
     * When the phone is empty, nothing is written.
     */
    private void savePromptCount(int promptCount) {
        String key = getCurrentUserId();
        if (StringUtils.isNotEmpty(key)) {
            CacheManager.primaryCache.put(PROMPT_COUNT_KEY_PREFIX + key, promptCount);
        }
    }

    public void showGuideIfNeeded(Context context) {
        if (LoginTypeManager.getInstance().getSecondaryLoginTypes().size() > 0) {
            int hasPromptCount = getPromptCount();
            // Example: a stored 19 opens the page and saves 20, and the next call reads 20 and
            // does nothing.
            if (hasPromptCount < MAX_PROMPT_COUNT) {
                RouterNavigator.startActivityClass(context, GuideOpenLoginTypeActivity.class);
                savePromptCount(hasPromptCount + 1);
            }
        }
    }

    public void suppressGuide() {
        savePromptCount(MAX_PROMPT_COUNT);
    }
}
