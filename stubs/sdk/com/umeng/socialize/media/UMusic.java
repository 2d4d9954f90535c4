package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share's music media (com.umeng.umsdk:share-core is served by no registry):
 * the music URL, and the page it links to.
 */
public class UMusic extends BaseMediaObject {
    public String targetUrl;

    public UMusic(String url) {
        super(url);
    }

    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
