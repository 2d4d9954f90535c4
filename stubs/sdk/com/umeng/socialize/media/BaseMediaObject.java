package com.umeng.socialize.media;

/**
 * Stand-in for the base of Umeng share's media (com.umeng.umsdk:share-core is served by no
 * registry): a URL with a title, a thumbnail and a description.
 */
public abstract class BaseMediaObject {
    public final String url;
    public String title;
    public String description;
    public UMImage thumb;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
