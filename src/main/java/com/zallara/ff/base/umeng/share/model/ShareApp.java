/*
 * Lists the apps a share can target, each pairing an Android package name with a display name.
 */
package com.zallara.ff.base.umeng.share.model;

/**
 * 分享目标 app enum
 */
public enum  ShareApp {

    wechat("com.tencent.mm", "微信"),
    qq("com.tencent.mobileqq", "QQ"),
    ;

    public String packageName;

    public String appName;

    ShareApp(String packageName, String appName) {
        this.appName = appName;
        this.packageName = packageName;
    }
}
