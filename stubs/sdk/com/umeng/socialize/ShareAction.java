package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Umeng share's ShareAction (com.umeng.umsdk:share-core is served by no registry).
 * No platform app is reached: share() records this action in SHARED and answers the listener as a
 * completed share does, onStart then onResult.
 */
public class ShareAction {
    /**
     * Every action shared so far, oldest first.
     */
    public static final List<ShareAction> SHARED = Collections.synchronizedList(new ArrayList<>());

    public final Activity activity;
    public SHARE_MEDIA platform;
    public String text;
    public final List<BaseMediaObject> medias = new ArrayList<>();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        medias.add(media);
        return this;
    }

    public ShareAction withMedias(UMImage... images) {
        Collections.addAll(medias, images);
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        SHARED.add(this);
        if (listener != null) {
            listener.onStart(platform);
            listener.onResult(platform);
        }
    }
}
