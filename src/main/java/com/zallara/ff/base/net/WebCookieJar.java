/*
 * Singleton OkHttp CookieJar that keeps API cookies and the WebView cookie store in step. Response
 * cookies are kept per host in a static map and copied into the WebView CookieManager. For each
 * request it combines that host's saved cookies, one cookie per GlobalConfig header, and the
 * WebView cookies for the URL. syncWebCookies pushes the headers into the WebView, and shared
 * state is guarded by the lock on cookiesByDomain.
 */
package com.zallara.ff.base.net;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.net.config.GlobalConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class WebCookieJar implements CookieJar {

    private static volatile WebCookieJar instance;

    private static HashMap<String, List<Cookie>> cookiesByDomain = new HashMap<String, List<Cookie>>();
    /**
     * These are the suffixes getCookieDomain treats as endings; multi-part entries such as com.cn
     * stop the search one label above them.
     */
    private static final Set<String> topLevelDomains = new HashSet<>(Arrays.asList("com|org|net|gov|edu|co|tv|mobi|info|asia|xxx|onion|cn|com.cn|edu.cn|gov.cn|net.cn|org.cn|jp|kr|tw|com.hk|hk|com.hk|org.hk|se|com.se|org.se".split("\\|")));
    /**
     * Matches a whole host of four dot-separated groups of one to three digits, so IPv4-style
     * hosts skip the suffix search.
     */
    private static Pattern ipPattern = Pattern.compile("(\\d{1,3}\\.){3}(\\d{1,3})");
    /**
     * This list is built by the latest loadForRequest and exposed by getCookies under the key
     * appAdd.
     */
    private List<Cookie> cookieList = new ArrayList<>();

    private WebCookieJar() {
    }

    private boolean isExcludedCookie(String name) {
        Map<String, String> headers = GlobalConfig.getInstance().getHeaders();
        if (headers.isEmpty()) {
            return false;
        }
        return headers.containsKey(name);
    }

    private String getCookieDomain(URL url) {
        String host = url.getHost();
        if (host.endsWith(".")) {
            host = host.substring(0, host.length() - 1);
        }
        if (ipPattern.matcher(host).matches()) {
            return host;
        }
        // Strips leading labels until the part after the first dot is a known suffix. For
        // a.b.example.com.cn it checks b.example.com.cn, then example.com.cn, then matches com.cn
        // and returns example.com.cn. When no dot is left, the remaining label is returned.
        int index = 0;
        while (index >= 0) {
            index = host.indexOf('.');
            String topLevel = host.substring(index + 1);
            if (topLevelDomains.contains(topLevel)) {
                return host;
            }
            host = topLevel;
        }
        return host;
    }

    public static WebCookieJar getInstance() {
        if (instance == null) {
            synchronized (WebCookieJar.class) {
                if (instance == null) {
                    instance = new WebCookieJar();
                }
            }
        }
        return instance;
    }

    private Cookie parseCookie(String domain, String cookieStr) {
        if (StringUtils.isNotEmpty(domain) && StringUtils.contains(cookieStr, "=")) {
            // The string is split at the first equals sign only, so a=b=c yields name a and value
            // b=c; nothing after the sign gives null.
            String[] split = cookieStr.split("=", 2);
            if (split.length > 1 && !split[1].isEmpty()) {
                return new Cookie.Builder().name(split[0].trim()).value(split[1].trim()).domain(domain).build();
            }
        }
        return null;
    }

    private void addLocalCookies(String domain, List<Cookie> cookies) {
        Map<String, String> headers = GlobalConfig.getInstance().getHeaders();
        if (headers.isEmpty()) {
            return;
        }
        Set<Map.Entry<String, String>> entries = headers.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            cookies.add(new Cookie.Builder().name(entry.getKey()).value(entry.getValue()).domain(domain).build());
        }
    }

    private void setWebCookie(Context context, String url, String cookie) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    public HashMap<String, List<Cookie>> getCookies() {
        HashMap<String, List<Cookie>> cookies = new HashMap<>();
        synchronized (cookiesByDomain) {
            // The returned map is new, but the lists inside are the same objects the jar holds.
            cookies.put("appAdd", cookieList);
            cookies.putAll(cookiesByDomain);
        }
        return cookies;
    }

    /**
     * 同步web的cookie
     */
    public void syncWebCookies(Context context, String url) {
        Map<String, String> headers = GlobalConfig.getInstance().getHeaders();
        if (headers.isEmpty()) {
            return;
        }
        Set<Map.Entry<String, String>> entries = headers.entrySet();
        List<String> webDomainList = GlobalConfig.getInstance().getWhiteList();
        for (Map.Entry<String, String> entry : entries) {
            String cookie = entry.getKey() + "=" + entry.getValue();
            // With no whitelist, the cookie goes to the domain derived from url with an empty
            // domain attribute; a malformed url silently skips that header.
            if (webDomainList.isEmpty()) {
                cookie = cookie + ";path=/;domain=;";
                try {
                    setWebCookie(context, getCookieDomain(new URL(url)), cookie);
                } catch (MalformedURLException e) {
                }
            } else {
                // With a whitelist, the url argument is not used; each listed domain gets the
                // cookie with its own domain attribute.
                for (String domain : webDomainList) {
                    setWebCookie(context, domain, cookie + ";path=/;domain=" + domain + ";");
                    LogUtil.debug("set cookie to url - " + domain);
                }
            }
        }
    }

    /**
     * 获取需要添加到api请求中的cookie
     *
     * @return api请求cookie
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Cookies are added in this order: saved, then local headers, then WebView. WebView
        // cookies whose names match a local header are dropped, so a header value is not
        // duplicated from the WebView.
        ArrayList<Cookie> cookies = new ArrayList<>();
        List<Cookie> saved;
        synchronized (cookiesByDomain) {
            saved = cookiesByDomain.get(url.host());
        }
        if (saved != null) {
            cookies.addAll(saved);
        }
        /*加载本地cookie*/
        addLocalCookies(url.host(), cookies);
        // Any failure while reading WebView cookies is only logged, so the saved and local cookies
        // are still returned.
        try {
            CookieSyncManager.createInstance(AppContext.getApplication());
            /*加载webview cookie*/
            String cookie = CookieManager.getInstance().getCookie(url.url().toString());
            Cookie parse;
            if (StringUtils.isNotEmpty(cookie)) {
                if (StringUtils.contains(cookie, ";")) {
                    String[] cookieArr = cookie.split(";");
                    for (String str : cookieArr) {
                        parse = parseCookie(url.host(), str);
                        if (parse != null && !isExcludedCookie(parse.name())) {
                            cookies.add(parse);
                        }
                    }
                } else if ((parse = parseCookie(url.host(), cookie)) != null && !isExcludedCookie(parse.name())) {
                    cookies.add(parse);
                }
            }
        } catch (Throwable e) {
            LogUtil.error("加载web cookie出错!!!");
        }
        synchronized (cookiesByDomain) {
            cookieList = cookies;
        }
        return cookies;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // An empty or null list leaves the host's saved cookies unchanged; a non-empty one
        // replaces them entirely.
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        synchronized (cookiesByDomain) {
            cookiesByDomain.put(url.host(), cookies);
        }
        Context context = AppContext.getApplication();
        for (Cookie cookie : cookies) {
            // Each cookie is mirrored into the WebView with path / and its own domain, using that
            // domain as the cookie URL.
            String cookieStr = cookie.name() + "=" + cookie.value() + ";path=/;domain=" + cookie.domain() + ";";
            setWebCookie(context, cookie.domain(), cookieStr);
        }
    }
}
