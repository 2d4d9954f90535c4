package com.umeng.socialize;

/**
 * Stand-in for Umeng share's PlatformConfig (com.umeng.umsdk:share-core is served by no
 * registry): holds the WeChat and QQ keys and the file-provider authorities they were given.
 */
public class PlatformConfig {
    public static String weixinKey;
    public static String weixinSecret;
    public static String qqZoneKey;
    public static String qqZoneSecret;
    public static String wxFileProvider;
    public static String qqFileProvider;

    public static void setWeixin(String key, String secret) {
        weixinKey = key;
        weixinSecret = secret;
    }

    public static void setQQZone(String key, String secret) {
        qqZoneKey = key;
        qqZoneSecret = secret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
