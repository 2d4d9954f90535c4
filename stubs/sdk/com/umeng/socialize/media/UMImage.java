package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng share's image media (com.umeng.umsdk:share-core is served by no registry):
 * an image by URL or path.
 */
public class UMImage extends BaseMediaObject {

    public UMImage(Context context, String url) {
        super(url);
    }
}
