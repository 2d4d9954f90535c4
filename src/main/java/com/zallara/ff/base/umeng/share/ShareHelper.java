/*
 * Runs Umeng shares from a ShareParams entry and a ShareRequest. share first checks that the
 * target app is installed, with SINA exempt; doShare then gets a ShareAction from
 * createShareAction and starts it with a ShareListener. createShareAction fills media for the WX
 * session and timeline platforms through buildMedia, copies the link for copy-link, and hands
 * every other platform to ShareManager. onActivityResult and releaseShare pass the activity's
 * result and its release on to UMShareAPI.
 */
package com.zallara.ff.base.umeng.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.syvilor.common.util.AppUtils;
import com.syvilor.common.util.DeviceUtils;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.page.state.ToastUtils;
import com.zallara.ff.base.umeng.share.callback.ShareCallback;
import com.zallara.ff.base.umeng.share.callback.ToastShareCallback;
import com.zallara.ff.base.umeng.share.model.ShareApp;
import com.zallara.ff.base.umeng.share.model.ShareRequest;
import com.zallara.ff.base.umeng.share.provider.ShareManager;

public class ShareHelper {
    /**
     * Created lazily by getShareHandler and guarded by that method's static lock.
     */
    private static ShareCallback handler;

    /**
     * Adds content for shareType to the action; an unknown type adds nothing, leaving only the
     * platform. target is the platform id and is used only by WEB.
     */
    private static void buildMedia(FragmentActivity context, ShareAction shareAction, String shareType, String target, @NonNull ShareRequest.Builder builder) {
        switch (shareType) {
            case (ShareParams.TEXT):
                shareAction.withText(builder.content);
                break;

            case (ShareParams.IMAGE):
                // With an image list, each path becomes its own image and serves as its own
                // thumbnail. With no list, builder.summary is used as the single image source.
                if (builder.images != null && !builder.images.isEmpty()) {
                    for (String path : builder.images) {
                        UMImage image = new UMImage(context, path);
                        image.setThumb(image);
                        shareAction.withMedias(image);
                    }
                    shareAction.withText(builder.content);
                } else {
                    UMImage image = new UMImage(context, builder.summary);
                    image.setThumb(image);
                    shareAction.withMedia(image).withText(builder.content);
                }

                break;
            case (ShareParams.MUSIC):
                // MUSIC uses link as the music URL, summary as the thumbnail source and imagePath
                // as the target URL.
                UMusic music = new UMusic(builder.link);
                music.setTitle(builder.title);
                music.setThumb(new UMImage(context, builder.summary));
                music.setDescription(builder.content);
                music.setmTargetUrl(builder.imagePath);
                shareAction.withMedia(music);
                break;
            case (ShareParams.VIDEO):
                UMVideo video = new UMVideo(builder.link);
                video.setTitle(builder.title);
                video.setThumb(new UMImage(context, builder.summary));
                video.setDescription(builder.content);
                shareAction.withMedia(video);
                break;
            case (ShareParams.WEB):
                // The link gets the platform id appended as shareChannel. An empty content falls
                // back to title for the description.
                UMWeb web = new UMWeb(appendChannel(builder.link, target));
                web.setTitle(builder.title);
                web.setThumb(new UMImage(context, builder.summary));
                web.setDescription(TextUtils.isEmpty(builder.content) ? builder.title : builder.content);
                shareAction.withMedia(web);
                break;
        }
    }


    public static void releaseShare(Activity context) {
        UMShareAPI.get(context).release();
    }

    public static void share(FragmentActivity activity, ShareParams platform, ShareRequest request, ShareCallback callback) {
        ShareApp shareApp = platform.shareApp;
        // A missing app blocks the share only when the entry names one and the media is not SINA;
        // with shareApp null the share always goes ahead.
        if (shareApp != null
                && !AppUtils.isAppInstalled(AppContext.getAppContext(), shareApp.packageName)
                && !SHARE_MEDIA.SINA.equals(platform.media)) {
            // Toast text: the named app is not installed, so the share cannot be completed.
            ToastUtils.showToastMessage(String.format("未安装%s，无法完成分享", shareApp.appName));
        } else {
            doShare(activity, platform, request, callback);
        }
    }

    private static void doShare(FragmentActivity activity, ShareParams platform, ShareRequest request, ShareCallback callback) {
        ShareAction shareAction = createShareAction(activity, platform, request, callback);
        if (shareAction != null && request.builder == null && callback != null) {
            // Nothing to share: the caller hears of it as the SDK's error would tell it.
            callback.onFailure(platform.platform);
        } else if (shareAction != null && request.builder != null
                && !ShareParams.COPY_LINK.equals(platform.platform)) {
            // COPY_LINK is kept out of this branch because createShareAction has already done the
            // copy. The listener is set before share() so the SDK's outcome reaches the callback.
            shareAction.setCallback(new ShareListener(callback, platform));
            shareAction.share();
        }
    }

    public synchronized static ShareCallback getShareHandler() {
        if (handler == null) {
            handler = new ToastShareCallback();
        }
        return handler;
    }

    /**
     * Always returns a non-null action, even with no builder, where it shows a "bad share
     * parameters" toast first. Callers tell the cases apart by checking request.builder, as
     * doShare does.
     */
    public static ShareAction createShareAction(FragmentActivity activity, @NonNull ShareParams shareParams, @NonNull ShareRequest request, ShareCallback callback) {
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(shareParams.media);
        ShareRequest.Builder builder = request.builder;
        if (builder == null) {
            ToastUtils.showToastMessage("分享参数有误");
            return shareAction;
        }

        // Both WX ids take the same buildMedia path and differ only in the shareChannel value
        // added to web links.
        switch (shareParams.platform) {
            case ShareParams.WX_SESSION:
                buildMedia(activity, shareAction, shareParams.shareType, shareParams.platform, request.builder);
                break;
            case ShareParams.WX_TIMELINE:
                buildMedia(activity, shareAction, shareParams.shareType, shareParams.platform, request.builder);
                break;
            case ShareParams.COPY_LINK:
                // An empty link shows a copy-failed toast instead of copying. Either way the
                // callback gets onResult(false, COPY_LINK) below.
                if (StringUtils.isNotEmpty(builder.link)) {
                    DeviceUtils.copyToClipboard(activity, builder.link);
                    ToastUtils.showToastMessage("链接已复制成功");
                } else {
                    ToastUtils.showToastMessage("复制链接失败");
                }
                if (callback != null) {
                    callback.onResult(false, ShareParams.COPY_LINK);
                }
                break;
            default:
                // Other platforms are handed to ShareManager together with the same action and
                // callback.
                ShareManager.getInstance().share(activity, shareAction, shareParams, request, callback);
                break;
        }

        return shareAction;
    }

    private static String appendChannel(String url, String channel) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("?")) {
            return url + "&shareChannel=" + channel;
        }
        return url + "?shareChannel=" + channel;
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

}
