/*
 * Collects static helpers for styled text, number and money formatting, symmetric string
 * encryption, login-gated routing and small view adjustments. The span builders locate substrings
 * with indexOf on the source text and attach color or absolute-size spans over those ranges. The
 * number and percentage finders feed them token lists extracted by regular expressions.
 * highlightPercentages chains two of them on one builder, so both sets of spans land on the same
 * text. The encrypt and decrypt pairs read the key and IV from CipherKeys on every call and turn
 * any failure into a default chosen by the caller.
 */
package com.ixlavel.trust.base.text;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.security.cipher.keys.CipherKeys;

import com.ixlavel.trust.service.auth2.LoginCallback;
import com.ixlavel.trust.service.auth2.LoginService;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.crypto.DesUtil;
import com.zallara.ff.base.router.RouterNavigator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper {
    /**
     * 字体颜色和大小突出
     *
     * @param color 32 位带符号颜色指定颜色，例如 0xFFFF0000 表示采用不透明的红色。
     * @param isDip 是否以dp(像素）为单位计算
     */
    public static SpannableStringBuilder applyHighlight(String src, ArrayList<String> regex, int color, int size, boolean isDip) {
        // Each string gets color and size spans only on its first occurrence in src, and strings
        // that are not found are skipped. The result always holds the full src text.
        SpannableStringBuilder builder = new SpannableStringBuilder(src);
        int start;

        Iterator it = regex.iterator();
        while (it.hasNext()) {
            String s = (String) it.next();
            if ((start = StringUtils.indexOf(src, s)) == -1) {
                continue;
            }

            builder.setSpan(new ForegroundColorSpan(color), start, start + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(size, isDip), start, start + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }


    public static SpannableStringBuilder applyAbsoluteSizeSpans(String str, ArrayList<String> substrs, int size, boolean isDip) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        if (substrs == null || substrs.isEmpty()) {
            return builder;
        }
        int start;

        Iterator it = substrs.iterator();
        while (it.hasNext()) {
            String s = (String) it.next();
            // Unlike applyHighlight, this styles every occurrence. The search resumes one
            // character after the previous start, so overlapping hits count too: "aa" in "aaa"
            // spans 0-2 and 1-3.
            start = str.indexOf(s);
            if (start == -1) {
                continue;
            }
            while (start != -1) {
                builder.setSpan(new AbsoluteSizeSpan(size, isDip), start, start + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = str.indexOf(s, start + 1);
            }
        }

        return builder;
    }


    public static SpannableStringBuilder applyColorSpans(String src, SpannableStringBuilder builder, ArrayList<String> substrs, int color) {
        // A builder that is passed in is reused, so spans accumulate on it. Its text must match
        // src, because the offsets are computed from src.
        builder = builder == null ? new SpannableStringBuilder(src) : builder;
        int start;
        for (String s : substrs) {
            if ((start = StringUtils.indexOf(src, s)) == -1) {
                continue;
            }
            //高亮
            builder.setSpan(new ForegroundColorSpan(color), start, start + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }


    public static SpannableStringBuilder applyColorToKeyword(String str, String keyword, int color) {
        ArrayList<String> strings = new ArrayList<>();
        strings.add(keyword);

        return applyColorSpans(str, null, strings, color);
    }

    /**
     * 自动找出数字并突出显示
     *
     * @param color 32 位带符号颜色指定颜色，例如 0xFFFF0000 表示采用不透明的红色。
     */
    public static SpannableStringBuilder highlightNumbers(String src, int color, int size, boolean isDip) {
        return applyHighlight(src, findNumberTokens(src), color, size, isDip);
    }

    public static SpannableStringBuilder sizeNumbers(String src, int size, boolean isDip) {
        return buildSizeSpans(src, findNumberTokens(src), size, isDip);
    }

    /**
     * 数字设置字号，百分比设置颜色
     */
    public static SpannableStringBuilder highlightPercentages(String src, int color, int size, boolean isDip) {
        // For "3.5% of 20", findNumberTokens returns only "3.5" because a decimal exists, and it
        // is sized over 0-3. extractPercentages returns "3.5%", which is colored over 0-4 on the
        // same builder.
        SpannableStringBuilder result = buildSizeSpans(src, findNumberTokens(src), size, isDip);
        result = applyColorSpans(src, result, extractPercentages(src), color);
        return result;
    }

    private static SpannableStringBuilder buildSizeSpans(String src, ArrayList<String> regex, int size, boolean isDip) {
        SpannableStringBuilder builder = new SpannableStringBuilder(src);
        int start;

        Iterator it = regex.iterator();
        while (it.hasNext()) {
            String s = (String) it.next();
            if ((start = StringUtils.indexOf(src, s)) == -1) {
                continue;
            }

            builder.setSpan(new AbsoluteSizeSpan(size, isDip), start, start + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * @return hasNavigationBar：true 有导航栏，false 无导航栏
     */
    public static boolean hasNavigationBar(Activity activity) {

        if (activity == null) {
            return false;
        } else {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

            for (int i = 0; i < decorView.getChildCount(); i++) {
                final View child = decorView.getChildAt(i);
                final String id = child.getContext().getPackageName();
                // Children with id -1 have no resource entry, and getResourceEntryName would throw
                // for them, so they are skipped. Only direct children of the decor view are
                // checked.
                if (child.getId() != -1 && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(child.getId()))) {
                    return true;
                }
            }

            return false;
        }
    }

    private static ArrayList<String> findNumberTokens(String src) {
        ArrayList<String> regex = new ArrayList<>();
        // The pattern requires a fraction part, so only decimals such as 12.5 match here, and only
        // the first one is kept. When none exists, every integer run is returned instead, so
        // "a12b3" gives [12, 3].
        Pattern p = Pattern.compile("\\d+(\\.\\d+)");
        Matcher m = p.matcher(src);
        if (m.find()) {
            if (m.groupCount() >= 1) {
                regex.add(m.group(0));
            }

            return regex;
        } else {
            return extractNumbers(src);
        }
    }

    public static ArrayList<String> extractNumbers(String src) {
        ArrayList<String> regex = new ArrayList<>();
        Pattern p = Pattern.compile("\\d+");
        while (src != null && src.length() > 0) {
            Matcher m = p.matcher(src);
            if (m.find()) {
                String numStr = m.group(0);
                regex.add(numStr);

                // Trims src past the token just found so the next find starts after it. src holds
                // no digits before the match, so indexOf lands on the match itself.
                int nextStart = src.indexOf(numStr) + numStr.length();
                src = src.substring(nextStart);
            } else {
                src = "";
            }
        }
        return regex;
    }


    public static ArrayList<String> extractPercentages(String src) {
        ArrayList<String> regex = new ArrayList<>();
        // Only the first percentage is taken, so "rate 3.5% up 2%" yields [3.5%].
        Pattern p = Pattern.compile("\\d+(\\.\\d+)?%");
        Matcher m = p.matcher(src);
        if (m.find()) {
            if (m.groupCount() >= 1) {
                regex.add(m.group(0));
            }
        }
        return regex;
    }

    public static String formatAmount(double amount) {
        // Groups by thousands and always shows exactly two decimals, so 1234567.891 becomes
        // 1,234,567.89. DecimalFormat rounds half-even by default.
        return newDecimalFormat("###,###,###,##0.00").format(amount);
    }

    public static String formatAmountString(String amount) {
        // The string is parsed with 0.0 passed as the fallback argument before it is formatted.
        return formatAmount(StringUtils.toDouble(amount, 0.0));
    }

    public static String formatInteger(double amount) {
        // No decimals are shown: 1234.5 rounds half-even to 1,234, and 1235.5 rounds to 1,236.
        return newDecimalFormat("###,###,###,##0").format(amount);
    }

    public static String formatIntegerString(String amount) {
        return formatInteger(StringUtils.toDouble(amount, 0.0));
    }

    private static DecimalFormat newDecimalFormat(String pattern) {
        // CHINESE symbols keep the comma as the grouping separator and the period as the decimal
        // point, whatever the device locale.
        DecimalFormat decimalFormat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.CHINESE));
        return decimalFormat;
    }

    //安全解密 添加key
    public static String decrypt(String src) {
        // An empty result can mean either a failed decryption or empty plaintext. The two cases
        // can only be told apart through decryptOrDefault with a distinct default.
        return decryptOrDefault(src, "");
    }

    public static String decryptOrDefault(String src, String defaultRet) {
        String key = CipherKeys.getKey();
        String iv = CipherKeys.getIv();
        try {

            // Any exception from DesUtil, such as one caused by malformed input, is swallowed, and
            // defaultRet is returned instead.
            return DesUtil.decrypt(key, iv, src);
        } catch (Exception ignored) {
        }
        return defaultRet;
    }


    public static String encrypt(String src) {
        return encryptOrDefault(src, "");
    }

    public static String encryptOrDefault(String src, String defaultRet) {
        String key = CipherKeys.getKey();
        String iv = CipherKeys.getIv();
        try {
            // Encryption failures are handled the same way as in decryption: the exception is
            // swallowed and defaultRet comes back.
            return DesUtil.encrypt(key, iv, src);
        } catch (Exception ignored) {
        }

        return defaultRet;
    }

    public static void openRouteAfterLogin(FragmentActivity act, String route) {
        if (StringUtils.isEmpty(route)) return;

        // A logged-in user goes straight to the route. Otherwise the login flow runs first and the
        // route opens only on success, while failure or cancel leave the user where they were.
        if (ServiceLocator.getService(UserSession.class).isLoggedIn()) {
            RouterNavigator.navigateSimple(route);
        } else {
            ServiceLocator.getService(LoginService.class).requireLogin(act, new LoginCallback() {
                @Override
                public void onSuccess() {
                    RouterNavigator.navigateSimple(route);
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onCancel() {

                }
            });

        }
    }

    public static void setTextOrHide(TextView view, CharSequence text) {
        if (view == null) return;
        // Null or empty text hides the view entirely. Non-empty text also forces the view visible
        // again, so the same view can toggle between the two states.
        if (text == null || StringUtils.isEmpty(text.toString())) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setTextWithFallback(TextView view, String text, String emptyValue) {
        if (view == null) {
            return;
        }
        if (StringUtils.isEmpty(text)) {
            // Unlike setTextOrHide, this never changes visibility. A null or empty fallback clears
            // the text.
            view.setText(StringUtils.isEmpty(emptyValue) ? "" : emptyValue);
        } else {
            view.setText(text);
        }
    }

    public static void setViewSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params has nothing to resize, so the call is ignored rather than
        // creating new params.
        if (params == null) {
            return;
        }

        // Skipping equal sizes avoids calling setLayoutParams, which requests a new layout pass.
        if (params.height == height && params.width == width) {
            return;
        }

        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * 遍历插入
     */
    public static String insertSeparators(String target, String insertStr, int... positions) {
        // Positions are indices into the original target and must ascend. For example,
        // ("13812345678", " ", 3, 7) appends 138, a space, 1234, a space, then 5678. Any
        // exception, such as one from an out-of-range or descending position, leaves target
        // unassigned, so the input comes back unchanged.
        try {
            StringBuilder s = new StringBuilder();
            int last = 0;
            int i = 0;
            for (; i < positions.length; i++) {
                s.append(target.subSequence(last, positions[i]));
                s.append(insertStr);
                last = positions[i];
            }
            s.append(target.substring(last));
            target = s.toString();
        } catch (Exception e) {
        }
        return target;
    }


}
