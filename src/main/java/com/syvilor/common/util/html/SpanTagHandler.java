package com.syvilor.common.util.html;

import android.content.res.Resources;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;

import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * 文本样式标签处理类，处理 HTML 中的样式标签
 * <p>
 * 支持字体大小 (&lt;font size="x"&gt;) 和删除线 (&lt;del&gt;) 的解析
 */
class SpanTagHandler implements HtmlTagHandler.TagCallback {

    // 存储标签起始位置的栈
    private Stack<Integer> positionStack;
    // 存储字体大小的栈
    private Stack<String> sizeStack;
    // 屏幕密度，用于 dp 与 px 的转换
    private float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * 将 dp 转换为 px
     *
     * @param dp dp 值
     * @return 转换后的 px 值
     */
    private int dpToPx(float dp) {
        // Rounds to the nearest pixel. For example, 9 dp at density 2.75 gives 24.75 + 0.5, which
        // is truncated to 25 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 判断是否是删除线标签
     *
     * @param tag 标签名
     * @return 如果是删除线标签返回 true，否则返回 false
     */
    private boolean isDelTag(String tag) {
        // True makes HtmlTagHandler keep both <del> events from Html, so the StrikethroughSpan set
        // here is the only handling. The match ignores case.
        return tag.equalsIgnoreCase("del");
    }

    /**
     * 应用删除线样式到编辑器内容
     *
     * @param output 编辑器内容
     */
    private void applyStrike(Editable output) {
        // 应用删除线样式
        output.setSpan(new StrikethroughSpan(), positionStack.pop(), output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 应用字体大小样式到编辑器内容
     *
     * @param output 编辑器内容
     */
    private void applyAbsoluteSize(Editable output) {
        // 确保字体大小栈不为空
        if (sizeStack.isEmpty()) return;
        // A missing or non-numeric size throws inside this block, and that font's size is dropped
        // without notice. Font colour is still applied, because <font> is forwarded to Html.
        try {
            // Both stacks are popped before parsing so they stay in step even when parsing fails.
            // Starts are shared with <del>, which relies on the tags being properly nested. The
            // value is halved with integer division and then treated as dp: "28" gives 14 dp (42
            // px at density 3), and "29" also gives 14.
            String sizeValue = sizeStack.pop();
            // 先取出起始位置，避免字体大小无效时位置残留在栈中
            int start = positionStack.pop();
            // 解析字体大小并转换为 px
            int size = dpToPx(Integer.parseInt(sizeValue) / 2);
            // 应用字体大小样式
            output.setSpan(new AbsoluteSizeSpan(size), start, output.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            // 捕获异常，不处理
        }
    }

    /**
     * 处理结束标签
     *
     * @param tag        标签名
     * @param output     编辑器内容
     * @param attributes 标签属性
     */
    private void handleEndTag(String tag, Editable output, Attributes attributes) {
        // 如果是字体标签
        if (tag.equalsIgnoreCase("font")) {
            // 应用字体大小样式
            applyAbsoluteSize(output);
        } else if (tag.equalsIgnoreCase("del")) {
            // 应用删除线样式
            applyStrike(output);
        }
    }

    /**
     * 处理删除线标签的起始位置
     *
     * @param output 编辑器内容
     */
    private void pushStrikeStart(Editable output) {
        // 初始化位置栈
        if (positionStack == null)
            positionStack = new Stack<>();
        // 将当前位置压入栈
        positionStack.push(output.length());
    }

    /**
     * 处理字体标签的起始位置和属性
     *
     * @param output     编辑器内容
     * @param attributes 标签属性
     */
    private void pushFontStart(Editable output, Attributes attributes) {
        // 初始化位置栈
        if (positionStack == null)
            positionStack = new Stack<>();
        // 将当前位置压入栈
        positionStack.push(output.length());
        // 初始化字体大小栈
        if (sizeStack == null)
            sizeStack = new Stack<>();
        // 将字体大小属性压入栈
        sizeStack.push(HtmlTagHandler.getAttributeValue(attributes, "size"));
    }

    /**
     * 处理起始标签
     *
     * @param tag        标签名
     * @param output     编辑器内容
     * @param attributes 标签属性
     */
    private void handleStartTag(String tag, Editable output, Attributes attributes) {
        // 如果是字体标签
        if (tag.equalsIgnoreCase("font")) {
            // 处理字体标签的起始位置和属性
            pushFontStart(output, attributes);
        } else if (tag.equalsIgnoreCase("del")) {
            // 处理删除线标签的起始位置
            pushStrikeStart(output);
        }
    }

    /**
     * 处理标签
     *
     * @param opening    是否是起始标签
     * @param tag        标签名
     * @param output     编辑器内容
     * @param attributes 标签属性
     * @return 如果是删除线标签返回 true，否则返回 false
     */
    @Override
    public boolean onTag(boolean opening, String tag, Editable output, Attributes attributes) {
        // 如果是起始标签
        if (opening) {
            // 处理起始标签
            handleStartTag(tag, output, attributes);
        } else {
            // 处理结束标签
            handleEndTag(tag, output, attributes);
        }
        // 判断是否是删除线标签
        return isDelTag(tag);
    }
}
