package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share's web-link media (com.umeng.umsdk:share-core is served by no
 * registry).
 */
public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
