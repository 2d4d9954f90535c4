/*
 * Static helpers that check for an http or https URL prefix and return a fixed version string.
 */
package com.zallara.ff.base.webview;

import com.syvilor.common.util.StringUtils;

public class WebUtils {

    public static boolean isHttpUrl(String url) {
        return StringUtils.startsWith(url, "http://") || StringUtils.startsWith(url, "https://");
    }


    public static String getVersion() {
        return "3.0.0";
    }
}
