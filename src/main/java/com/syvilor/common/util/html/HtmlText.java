package com.syvilor.common.util.html;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvilor.common.util.thread.ThreadUtil;

/**
 * HTML 文本处理工具类
 * <p>
 * 提供 HTML 文本转换、样式应用、点击事件处理等功能
 */
public class HtmlText {
    /**
     * 将 HTML 字符串转换为 Spanned 对象
     *
     * @param text HTML 字符串
     * @return 转换后的 Spanned 对象
     */
    public static Spanned toSpanned(String text) {
        // Links still become ClickableSpans. With no listener a click does nothing, and with no
        // styler links use the default colour.
        return buildSpanned(text, null, null);
    }

    /**
     * 将 HTML 字符串转换为带有链接点击监听器的 Spanned 对象
     *
     * @param text     HTML 字符串
     * @param listener 链接点击监听器
     * @return 转换后的 Spanned 对象
     */
    public static Spanned toSpannedWithListener(String text, LinkClickListener listener) {
        return buildSpanned(text, listener, null);
    }

    /**
     * 构建 Spanned 对象，包含链接点击事件和文本样式
     *
     * @param text     HTML 字符串
     * @param listener 链接点击监听器
     * @param styler   文本样式应用器
     * @return 处理后的 Spanned 对象
     */
    public static Spanned buildSpanned(String text, LinkClickListener listener, TextPaintStyler styler) {
        // 如果文本为空，返回空的 SpannedString
        if (TextUtils.isEmpty(text)) return new SpannedString("");
        // A raw newline is plain whitespace to Html, so each line break becomes <br />. "\r\n" and
        // "\n\r" are listed first so each counts as one break, not two. If anything fails, the
        // catch returns the text after this replacement, with the <br /> tags visible as
        // characters.
        try {
            // 替换换行符为 HTML 换行标签
            text = text.replaceAll("(\\r\\n|\\n\\r|\\r|\\n)", "<br />");
            // 转换 HTML 文本为 Spanned 对象
            Spanned sequence = HtmlTagHandler.fromHtmlWithCallback(text, new SpanTagHandler());
            // 创建 SpannableStringBuilder 对象
            SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
            // 获取 Spanned 长度
            int end = sequence.length();
            // 获取所有 URLSpan 标签
            URLSpan[] urls = builder.getSpans(0, end, URLSpan.class);
            // 遍历所有 URLSpan 标签
            for (final URLSpan span : urls) {
                // 获取 URL
                final String url = span.getURL();
                // 获取 Span 起始位置
                int start = builder.getSpanStart(span);
                // 获取 Span 结束位置
                int spanEnd = builder.getSpanEnd(span);
                // 获取 Span 标志
                int flags = builder.getSpanFlags(span);
                // 创建新的 ClickableSpan 对象
                ClickableSpan clickableSpan = new ClickableSpan() {
                    // 最后点击的视图 ID
                    private int lastViewId;
                    // 最后点击的时间
                    private long time;
                    // 防抖动间隔，单位为毫秒
                    private int duration = 1000;

                    @Override
                    public CharacterStyle getUnderlying() {
                        return super.getUnderlying();
                    }

                    // Debounce state is kept per span. A repeat click from the same view id within
                    // 1000 ms is dropped. A click from a different view id always fires and
                    // restarts the timer.
                    @Override
                    public void onClick(@NonNull View view) {
                        // 如果监听器不为空
                        if (listener != null) {
                            // 如果是同一个视图
                            if (view.getId() == lastViewId) {
                                // 如果超过防抖动间隔
                                if ((System.currentTimeMillis() - time) > duration) {
                                    // 调用链接点击监听器
                                    listener.onLinkClick(url);
                                    // 更新最后点击时间
                                    time = System.currentTimeMillis();
                                    // 更新最后点击的视图 ID
                                    lastViewId = view.getId();
                                }
                            } else {
                                // 更新最后点击时间
                                time = System.currentTimeMillis();
                                // 更新最后点击的视图 ID
                                lastViewId = view.getId();
                                // 调用链接点击监听器
                                listener.onLinkClick(url);
                            }
                        }
                    }

                    // super is not called, so ClickableSpan's link colour and underline are not
                    // applied. Without a styler, links are only coloured and not underlined.
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // 如果样式应用器不为空
                        if (styler != null)
                            // 应用自定义样式
                            styler.applyStyle(ds);
                        else
                            // 默认颜色为蓝色
                            ds.setColor(Color.parseColor("#27a7ff"));
                    }
                };
                // 移除原始的 URLSpan
                builder.removeSpan(span);
                // 添加新的 ClickableSpan
                builder.setSpan(clickableSpan, start, spanEnd, flags);
            }
            // Each URLSpan has been replaced by a ClickableSpan covering the same range with the
            // same flags.
            return builder;
        } catch (Exception e) {
            // 捕获异常，返回原始文本的 SpannedString
            return new SpannedString(text);
        }
    }

    /**
     * 将文本转换为带颜色的 HTML 字符串
     *
     * @param text  文本内容
     * @param color 颜色值
     * @return 带颜色的 HTML 字符串
     */
    public static String colorHtml(final String text, final String color) {
        if (TextUtils.isEmpty(text)) return "";
        // The colour and text are inserted as given, so markup inside the text is parsed. "\n" and
        // "\r" are replaced separately, so "a\r\nb" becomes "a<br><br>b", a double break, unlike
        // buildSpanned.
        return String.format("<font color='%s'>%s</font>", color, text.replaceAll("\\n", "<br>").replaceAll("\\r", "<br>"));
    }

    /**
     * 将文本转换为带颜色和大小的 HTML 字符串
     *
     * @param text  文本内容
     * @param color 颜色值
     * @param size  字体大小
     * @return 带颜色和大小的 HTML 字符串
     */
    public static String sizedHtml(final String text, final String color, final int size) {
        return sizedHtmlWithBold(text, color, size, false);
    }

    /**
     * 将文本转换为带颜色、大小和加粗的 HTML 字符串
     *
     * @param text   文本内容
     * @param color  颜色值
     * @param size   字体大小
     * @param isBold 是否加粗
     * @return 带颜色、大小和加粗的 HTML 字符串
     */
    public static String sizedHtmlWithBold(final String text, final String color, final int size, final boolean isBold) {
        if (TextUtils.isEmpty(text)) return "";
        // Same newline handling as colorHtml: "\r\n" produces two <br> tags.
        final String spannedText = text.replaceAll("\\n", "<br>").replaceAll("\\r", "<br>");
        // The size is written unquoted. SpanTagHandler halves it and reads it as dp, so size 28 is
        // drawn as 14 dp.
        return isBold
                ? String.format("<font color='%s' size=%s><b>%s</b></font>", color, size, spannedText)
                : String.format("<font color='%s' size=%s>%s</font>", color, size, spannedText);
    }

    /**
     * 设置 TextView 的 HTML 内容和链接点击事件
     *
     * @param tv       目标 TextView
     * @param html     HTML 字符串
     * @param listener 链接点击监听器
     */
    public static void setHtml(TextView tv, final String html, final LinkClickListener listener) {
        if (tv == null) return;
        setHtmlWithStyle(tv, html, listener, null);
    }

    /**
     * 设置 TextView 的 HTML 内容、链接点击事件和文本样式
     *
     * @param tv       目标 TextView
     * @param html     HTML 字符串
     * @param listener 链接点击监听器
     * @param styler   文本样式应用器
     */
    public static void setHtmlWithStyle(TextView tv, final String html, final LinkClickListener listener, final TextPaintStyler styler) {
        // LinkMovementMethod is required for clicks to reach ClickableSpan.onClick. A highlight
        // colour of 0 is transparent, so a pressed link shows no highlight background.
        if (tv == null) return;
        // 设置 TextView 的文本内容
        tv.setText(HtmlText.buildSpanned(html, listener, styler));
        // 设置 LinkMovementMethod，以便点击链接
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置高亮颜色为透明
        tv.setHighlightColor(0);
    }

    /**
     * 异步设置 TextView 的 HTML 内容、链接点击事件和文本样式
     *
     * @param tv       目标 TextView
     * @param html     HTML 字符串
     * @param listener 链接点击监听器
     * @param styler   文本样式应用器
     */
    public static void setHtmlAsync(final TextView tv, final String html, final LinkClickListener listener, final TextPaintStyler styler) {
        if (tv == null) return;
        // The HTML is parsed off the UI thread. The TextView is touched only in the inner runnable
        // on the UI thread.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // 构建 Spanned 对象
                final Spanned spanned = buildSpanned(html, listener, styler);
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // 设置 TextView 的文本内容
                        tv.setText(spanned);
                        // 设置 LinkMovementMethod，以便点击链接
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        // 设置高亮颜色为透明
                        tv.setHighlightColor(0);
                    }
                });
            }
        });
    }

    /**
     * 链接点击监听器接口
     */
    public interface LinkClickListener {
        /**
         * 链接点击回调
         *
         * @param url 点击的链接地址
         */
        void onLinkClick(String url);
    }

    /**
     * 文本样式应用器接口
     */
    public interface TextPaintStyler {
        /**
         * 应用文本样式
         *
         * @param ds 文本画笔
         */
        void applyStyle(TextPaint ds);
    }
}
