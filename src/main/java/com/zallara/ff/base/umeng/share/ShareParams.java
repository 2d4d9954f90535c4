/*
 * Describes one share entry: platform id, share type, display title and icon, an optional target
 * app and the Umeng media. Each field maps to the JSON key of the same name, except iconRes, which
 * is read from "icon". Static helpers build entries and look them up in ShareManager's share map,
 * which is keyed by platform id.
 */
package com.zallara.ff.base.umeng.share;

import com.alibaba.fastjson.annotation.JSONField;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zallara.ff.base.umeng.share.model.ShareApp;
import com.zallara.ff.base.umeng.share.provider.ShareManager;

import java.util.ArrayList;
import java.util.List;

public class ShareParams {

    /**
     * 分享渠道标识
     */
    @JSONField(name = "platform")
    public String platform;

    /**
     * share type
     */
    @JSONField(name = "shareType")
    public String shareType;

    /**
     * 分享名字
     */
    @JSONField(name = "title")
    public String title;

    /**
     * 分享平台的icon
     */
    @JSONField(name = "icon")
    public int iconRes;

    /**
     * 分享目标应用
     */
    @JSONField(name = "shareApp")
    public ShareApp shareApp;

    /**
     * 分享平台，枚举类型
     */
    @JSONField(name = "media")
    public SHARE_MEDIA media;

    /**
     * ShareHelper sends WX_SESSION and WX_TIMELINE through buildMedia and COPY_LINK to the
     * clipboard, and gives any other id to ShareManager.
     */
    public static final String WX_SESSION = "ShareT_WxSession";
    public static final String WX_TIMELINE = "ShareT_WxTimeline";
    public static final String COPY_LINK = "ShareT_CopyLink";
    /**
     * Share types matched by ShareHelper.buildMedia; any other value adds no media. createWebShare
     * always uses WEB.
     */
    public static final String TEXT = "text";
    public static final String IMAGE = "image";
    public static final String WEB = "web";
    public static final String VIDEO = "video";
    public static final String MUSIC = "music";

    /**
     * A no-argument constructor lets fastjson create instances before it fills the annotated
     * fields.
     */
    public ShareParams() {
    }

    public static ShareParams createWebShare(String title, int icon, SHARE_MEDIA media, ShareApp shareApp, String platform) {
        return create(title, icon, media, shareApp, platform, WEB);
    }

    public static ShareParams create(String title, int icon, SHARE_MEDIA media, ShareApp shareApp, String platform, String shareType) {
        return new ShareParams(title, icon, media, shareApp, platform, shareType);
    }

    /**
     * Returns null when ShareManager has no map or the map has no entry for platform.
     */
    public static ShareParams getShare(String platform) {
        if (ShareManager.getInstance().getShareMap() == null) {
            return null;
        }
        return ShareManager.getInstance().getShareMap().get(platform);
    }

    /**
     * Copies the map's values into a new list, so changing the list leaves the map untouched.
     */
    public static List<ShareParams> getAllShares() {
        return new ArrayList<>(ShareManager.getInstance().getShareMap().values());
    }

    public ShareParams(String title, int iconRes, SHARE_MEDIA media, ShareApp shareApp, String platform, String shareType) {
        this.title = title;
        this.iconRes = iconRes;
        this.shareApp = shareApp;
        this.media = media;
        this.platform = platform;
        this.shareType = shareType;
    }

}
