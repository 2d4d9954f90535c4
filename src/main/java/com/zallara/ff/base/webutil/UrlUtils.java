/*
 * Splits web addresses into an origin (scheme, host and optional port) and a directory, and
 * resolves a possibly relative path against a page address. getOrigin underlies the rest:
 * getDirectory strips the origin and cuts at the last slash, getBaseUrl joins the two, and
 * resolveUrl uses both to handle absolute, root-relative and ./ or ../ prefixed paths. Any address
 * that java.net.URL cannot parse yields an empty origin.
 */
package com.zallara.ff.base.webutil;

import com.syvilor.common.util.StringUtils;

import java.net.URL;

/**
 * URL 路径处理工具
 */
public class UrlUtils {

    private static final String SLASH = "/";
    private static final String CURRENT_DIR = "./";
    private static final String PARENT_DIR = "../";

    public static String getDirectory(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }

        String origin = getOrigin(url);
        if (StringUtils.isEmpty(origin)) {
            return "";
        }

        String wxDir = StringUtils.removeStart(url,origin);
        int i = StringUtils.lastIndexOf(wxDir, SLASH);
        if (i >= 0) {
            return StringUtils.substring(wxDir, 0, i, "");
        } else {
            return "";
        }
    }

    /**
     * 解析 main 路径
     */
    public static String resolveUrl(String url, String main) {
        // A main that parses as a full URL is already absolute, so it is returned unchanged.
        if (!StringUtils.isEmpty(getOrigin(main))) {
            return main;
        }
        // Collapses doubled slashes, so a scheme-less main such as //cdn/x becomes /cdn/x and
        // falls into the root-relative branch below.
        main = StringUtils.replace(main, "//", "/");
        String base = url;
        if (StringUtils.endsWith(url, SLASH)) {
            url = StringUtils.removeEnd(url, SLASH);
        }
        String origin = getOrigin(url);

        // main "/" 开头，说明是需要以站点根目录为参考基准
        if (StringUtils.startsWith(main, SLASH)) {
            return origin + main;
        }

        // main 是以相对路径相对当前页面路径
        String dir = getDirectory(base);
        while (StringUtils.startsWithAny(main, CURRENT_DIR, PARENT_DIR)) {
            if (StringUtils.startsWith(main, CURRENT_DIR)) {
                main = StringUtils.removeStart(main, CURRENT_DIR);
            } else if (StringUtils.startsWith(main, PARENT_DIR)) {
                main = StringUtils.removeStart(main, PARENT_DIR);
                dir = StringUtils.substring(dir, 0, StringUtils.lastIndexOf(dir, SLASH), "");
            }
        }

        // Adds a joining slash unless dir already ends in one; an empty dir also gets the slash,
        // so main lands directly under the origin.
        return origin + dir + (StringUtils.endsWith(dir, SLASH) ? "" : "/") + main;
    }

    /**
     * 获取地址 origin 部分，诸如 scheme 部分，端口号 host 等
     */
    public static String getOrigin(String url) {
        try {
            URL u = new URL(url);
            if (u.getPort() < 0) {
                return u.getProtocol() + "://" + u.getHost();
            } else {
                return u.getProtocol() + "://" + u.getHost() + ":" + u.getPort();
            }
        } catch (Exception e) {
            // Input that cannot be parsed gives an empty string, which the other methods treat as
            // not an absolute URL.
            return "";
        }
    }

    public static String getBaseUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            // Empty input is returned exactly as given rather than as a new empty string.
            return url;
        }

        return getOrigin(url) + getDirectory(url);
    }
}
