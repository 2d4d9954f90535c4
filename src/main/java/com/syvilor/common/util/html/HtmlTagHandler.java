/*
 * Makes every start and end element inside Html.fromHtml pass through a TagCallback.
 * fromHtmlWithCallback puts an empty <app/> tag in front of the text. Html does not know that tag,
 * so it calls handleTag, which records the output Editable, keeps the reader's existing content
 * handler as delegate and installs this object in its place. After that, every SAX event arrives
 * here. Most events are forwarded unchanged. startElement asks the callback first and records
 * whether the element was consumed, and endElement uses that record to decide whether the delegate
 * sees the end.
 */
package com.syvilor.common.util.html;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import java.util.ArrayDeque;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 自定义 Html 标签解析处理器，用于解析 HTML 标签并提供回调接口处理特定标签
 * <p>
 * 借助文本开头的 &lt;app/&gt; 标签取得 XMLReader，之后由本类接管全部 SAX 事件：
 * <p>
 * 每个开始、结束标签都会先交给 TagCallback 处理，开始标签的回调返回 true 时，
 * 该标签的开始和结束都不再交给原有的内容处理器
 */
class HtmlTagHandler implements Html.TagHandler, ContentHandler {
    private final TagCallback callback;
    /**
     * One flag per open element: true means the callback consumed the start, so the matching end
     * is withheld too. Push and pop pair up because SAX reports elements in nested order.
     */
    private ArrayDeque<Boolean> tagStack = new ArrayDeque<>();
    private Editable editable;
    /**
     * Set on the first handleTag call; every forwarding method relies on it being set.
     */
    private ContentHandler delegate;

    /**
     * 构造函数，初始化标签处理器
     *
     * @param callback 标签回调接口
     */
    private HtmlTagHandler(TagCallback callback) {
        this.callback = callback;
    }

    /**
     * 将 HTML 文本转换为带有标签处理回调的 Spanned
     *
     * @param html     HTML 文本
     * @param callback 标签回调接口
     * @return 处理后的 Spanned
     */
    public static Spanned fromHtmlWithCallback(String html, TagCallback callback) {
        // Because <app/> comes first, the handler swap happens before any of the caller's markup
        // is parsed. The null argument means no image getter is used.
        return Html.fromHtml("<app/>" + html, null, new HtmlTagHandler(callback));
    }

    /**
     * 获取 XML 属性值
     *
     * @param attrs 属性集合
     * @param name  属性名
     * @return 属性值，如果不存在则返回 null
     */
    public static String getAttributeValue(Attributes attrs, String name) {
        // Matches on local name only and returns the first match.
        for (int i = 0, len = attrs.getLength(); i < len; i++) {
            if (name.equals(attrs.getLocalName(i)))
                return attrs.getValue(i);
        }
        return null;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        delegate.characters(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        delegate.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Pops the flag pushed for the matching start; for <app/> this is the false pushed in
        // handleTag, so its end goes to the delegate.
        if (!tagStack.removeLast())
            delegate.endElement(uri, localName, qName);
        // Runs for every end tag, consumed or not, with null attributes.
        callback.onTag(false, localName, editable, null);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        delegate.endPrefixMapping(prefix);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // 首次回调（开头的 <app/> 标签）时接管 XMLReader 的内容处理器
        if (delegate == null) {
            editable = output;
            delegate = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
            // The start of <app/> was already handled before the swap, so this false gives its end
            // event a matching entry.
            tagStack.addLast(false);
        }
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        delegate.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        delegate.processingInstruction(target, data);
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        delegate.setDocumentLocator(locator);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        delegate.skippedEntity(name);
    }

    @Override
    public void startDocument() throws SAXException {
        delegate.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // For example, if this returns true for "del", the delegate never sees that element's
        // start or end.
        boolean stop = callback.onTag(true, localName, editable, attributes);
        tagStack.addLast(stop);
        if (!stop)
            delegate.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        delegate.startPrefixMapping(prefix, uri);
    }

    /**
     * 标签回调接口
     */
    public interface TagCallback {
        /**
         * 处理标签回调
         *
         * @param opening    是否是开始标签
         * @param tag        标签名称
         * @param output     输出的 Editable 对象
         * @param attributes 属性集合（仅在开始标签时有效）
         * @return 开始标签时返回 true 表示该标签不再交给原有的处理器
         */
        boolean onTag(boolean opening, String tag, Editable output, Attributes attributes);
    }
}
