package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platform enum (com.umeng.umsdk:share-core is served by no
 * registry): the platforms this app shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA,
    SMS
}
