package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share's video media (com.umeng.umsdk:share-core is served by no registry).
 */
public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
        super(url);
    }
}
