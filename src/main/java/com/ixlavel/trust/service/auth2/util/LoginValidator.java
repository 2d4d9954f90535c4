/*
 * Static helpers for the login screens: a password rule, and the disclaimer text taken from
 * AppConfig or a built-in fallback.
 */
package com.ixlavel.trust.service.auth2.util;

import com.ixlavel.trust.service.config.AppConfig;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;

import java.util.regex.Pattern;

public class LoginValidator {

    public static boolean isValidPassword(String password) {
        if (StringUtils.isEmpty(password)) {
            return false;
        }
        // Needs at least one digit and one ASCII letter, 8 to 20 characters, and no space:
        // abc12345 passes, while abcdefgh fails for lacking a digit.
        if (!Pattern.matches("^(?=.*\\d)(?=.*[a-zA-Z]).{8,20}$", password) || StringUtils.contains(password, " ")) {
            return false;
        }
        return true;
    }

    public static String getDisclaimerText() {
        final String disclaimer = ServiceLocator.get(AppConfig.class).getLoginDesc();
        // A null or empty configured text falls back to the built-in HTML-formatted notice.
        if (StringUtils.isEmpty(disclaimer)) {
            return "根据监管法规，信托产品不得进行公开营销宣传，须采取私募方式，向合格投资者非公开发行，请先注册成为星河财富APP用户后，登录了解信托产品具体信息！\n\n<font color='#333333'>特别提示：本APP内展示的资料信息，仅供您阅读使用，请不要扩散传播，否则可能要承担相应法律责任！</font>\n\n如果您同意，请继续注册或登录。 如果您不同意，点击 <a href='exit'>退出</a>";
        }
        return disclaimer;
    }
}
