package com.ixlavel.trust.base.text;

import android.view.View;
import android.widget.TextView;

import com.syvilor.common.util.StringUtils;

/**
 * 提供TextView相关的便捷方法
 */
public class TextViewHelper {

    /**
     * 安全设置TextView文本，自动处理null情况
     *
     * <p>当text为null时，显示空字符串</p>
     *
     * @param textView TextView
     * @param text 要设置的文本，可为null
     */
    public static void setTextSafe(TextView textView, CharSequence text) {
        String finalText = text != null ? text.toString() : "";
        setTextAndVisibility(textView, finalText, false);
    }

    /**
     * 设置TextView文本，如果文本为空则显示默认值
     *
     * @param textView TextView
     * @param text 要设置的文本，可为null或空
     * @param defaultValue 默认值
     */
    public static void setTextWithDefault(TextView textView, String text, String defaultValue) {
        String finalText = StringUtils.isEmpty(text) ? defaultValue : text;
        setTextAndVisibility(textView, finalText, false);
    }

    /**
     * 设置TextView文本，并根据是否为空控制可见性
     *
     * @param textView TextView
     * @param text 要设置的文本，可为null或空
     * @param hideIfEmpty 是否在文本为空时隐藏TextView
     */
    public static void setTextAndVisibility(TextView textView, String text, boolean hideIfEmpty) {
        if (textView == null) {
            return;
        }

        if (StringUtils.isEmpty(text)) {
            if (hideIfEmpty) {
                // 隐藏整个TextView
                textView.setVisibility(View.GONE);
            } else {
                // 显示空文本
                textView.setText("");
            }
        } else {
            textView.setText(text);
            if (hideIfEmpty) {
                // 确保TextView可见
                textView.setVisibility(View.VISIBLE);
            }
        }
    }
}
