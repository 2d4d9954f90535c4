package com.ixlavel.trust.base.config;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.base.R;
import com.ixlavel.trust.base.config.impl.PushConfigImpl;
import com.ixlavel.trust.base.web.WebActivity;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.LoadingView;
import com.renvonia.common.base.page.MessageDialog;
import com.renvonia.common.base.page.OnRetryClickListener;
import com.renvonia.common.base.page.PageStateListener;
import com.renvonia.common.base.page.PageToast;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.ISchemeHandler;
import com.renvonia.common.router.OnActivityResult;
import com.renvonia.common.router.OnRouterResult;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.net.config.ConfigProvider;
import com.zallara.ff.base.net.sign.SignResult;
import com.zallara.ff.base.page.theme.PageColorProvider;
import com.zallara.ff.base.page.theme.PageStyleProvider;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.scheme.SchemeConfig;
import com.zallara.ff.base.umeng.share.ShareParams;
import com.zallara.ff.base.umeng.share.callback.ShareCallback;
import com.zallara.ff.base.umeng.share.model.PlatformKeys;
import com.zallara.ff.base.umeng.share.model.ShareRequest;
import com.zallara.ff.base.umeng.share.provider.ShareProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.build.config.core.DefaultConfig;
import app.channel.meta.reader.ChannelReader;
import okhttp3.Interceptor;

/**
 * Gives the base framework the app's providers (target init_ff_center, after the template config
 * that TemplateAutoBowArrow sets): the HTTP settings, the route scheme with web links opened in
 * WebActivity, the page colours and style, the share targets and the push host.
 */
public class FastFrameConfig implements IAutoBowArrow {

    @Override
    public void shoot() {
        com.zallara.ff.base.config.ServiceLocator.getInstance().getServices()
                .setConfigProvider(new HttpConfig())
                .setSchemeConfig(new RouteScheme())
                .setPageColorProvider(new PageColorsConfig())
                .setPageStyleProvider(new PageStyleConfig())
                .setShareProvider(new ShareTargets())
                .setPushHost(new PushConfigImpl());
    }

    /**
     * Requests go to the base URL setting and are signed by the framework's default signer. The
     * user id and token of a session kept from an earlier run are read once, at the first request;
     * later logins reach the HTTP layer through EventConfig.
     */
    private static class HttpConfig implements ConfigProvider {

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public List<String> getWhiteList() {
            return null;
        }

        @Override
        public float getScale() {
            return 0;
        }

        /**
         * GlobalConfig takes the session token from here.
         */
        @Override
        public String getToken() {
            return ServiceLocator.get(UserSession.class).getToken();
        }

        @Override
        public String getAppKey() {
            return null;
        }

        @Override
        public String getBaseUrl() {
            return AppConfig.BASE_URL;
        }

        @Override
        public String getApiHost() {
            return DefaultConfig.getApiHost();
        }

        @Override
        public SignResult signRequest(Map<String, Object> exts, Map<String, Object> params) {
            return null;
        }

        @Override
        public Map<String, Object> getExtras() {
            return null;
        }

        @Override
        public String getUserId() {
            return ServiceLocator.get(UserSession.class).getUserId();
        }

        @Override
        public Interceptor getInterceptor() {
            return null;
        }

        @Override
        public String getChannel() {
            return ChannelReader.getChannel();
        }

        @Override
        public boolean checkPermission(int module, String permission) {
            return false;
        }

        @Override
        public boolean isDisabled() {
            return false;
        }
    }

    /**
     * The app's links are sxxt://app.example/<path>; http and https links open as web pages.
     */
    private static class RouteScheme implements SchemeConfig {

        @NonNull
        @Override
        public String getScheme() {
            return "sxxt";
        }

        @NonNull
        @Override
        public String getHost() {
            return "app.example";
        }

        @Override
        public String resolve(String url) {
            return url;
        }

        @NonNull
        @Override
        public ISchemeHandler getSchemeHandler() {
            return new ISchemeHandler() {
                @Override
                public void handle(Context context, String url, OnRouterResult result) {
                    // A caller that waits for the page's result gets it, as routes to screens do.
                    if (result instanceof OnActivityResult && context instanceof FragmentActivity) {
                        RouterNavigator.startActivityForResultDefault((FragmentActivity) context,
                                WebActivity.getIntent(context, url), (OnActivityResult) result);
                    } else {
                        RouterNavigator.startIntent(context, WebActivity.getIntent(context, url));
                    }
                    if (result != null) {
                        result.onSuccess();
                    }
                }
            };
        }
    }

    private static class PageColorsConfig implements PageColorProvider {

        @Override
        public int getPrimaryColor() {
            return color(R.color.color_07);
        }

        @Override
        public int getHintColor() {
            return color(R.color.color_03);
        }

        @Override
        public int getBackgroundColor() {
            return color(R.color.color_08);
        }

        @Override
        public int getSubTextColor() {
            return color(R.color.color_02);
        }

        @Override
        public int getTitleColor() {
            return color(R.color.color_01);
        }

        @Override
        public int getDividerColor() {
            return color(R.color.color_04);
        }
    }

    /**
     * The app's back arrow, empty-page picture and title colours; the views themselves are the
     * framework's (null and 0 keep its defaults).
     */
    private static class PageStyleConfig implements PageStyleProvider {

        @Override
        public boolean isTranslucentTitleBar() {
            return false;
        }

        @Override
        public int getEmptyImage() {
            return R.drawable.ic_no_data;
        }

        @Override
        public PageStateListener createEmptyView(@NonNull ViewGroup parent) {
            return null;
        }

        @Override
        public int getNetworkErrorImage() {
            return 0;
        }

        @Override
        public int getLoadingImage() {
            return 0;
        }

        @Override
        public LoadingView createLoadingView(@Nullable FragmentActivity activity, @NonNull ViewGroup parent) {
            return null;
        }

        @Override
        public MessageDialog createMessageDialog(FragmentActivity activity) {
            return null;
        }

        @Override
        public RetryView createRetryView(@NonNull ViewGroup parent, @Nullable OnRetryClickListener closeable) {
            return null;
        }

        @Override
        public int getBackNavigationIcon() {
            return R.drawable.ic_arrow_back;
        }

        /**
         * BizActivity paints the title bar in this colour; 0 keeps the framework's white bar under
         * the dark title.
         */
        @Override
        public int getTitleBarBackgroundColor() {
            return 0;
        }

        @Override
        public int getTextColor() {
            return color(R.color.color_01);
        }

        @Override
        public int getCustomDrawableRes() {
            return 0;
        }

        @Override
        public PageToast getToast() {
            return null;
        }

        @Override
        public boolean isLightTitleBar() {
            return true;
        }

        @Override
        public void onStyleReset() {
        }
    }

    /**
     * The app shares to WeChat friends and moments, which ShareHelper shares itself, so no share
     * reaches share(). The platforms' keys are not in this build: null leaves them unset.
     */
    private static class ShareTargets implements ShareProvider {

        @Override
        public void share(FragmentActivity activity, @NonNull ShareAction action, @NonNull ShareParams shareParams,
                          @NonNull ShareRequest shareRequest, ShareCallback callback) {
        }

        @Override
        public Map<String, ShareParams> getShareMap() {
            Map<String, ShareParams> targets = new LinkedHashMap<>();
            targets.put(ShareParams.WX_SESSION, ShareParams.createWebShare("微信好友", R.drawable.ic_share_wx,
                    SHARE_MEDIA.WEIXIN, null, ShareParams.WX_SESSION));
            targets.put(ShareParams.WX_TIMELINE, ShareParams.createWebShare("朋友圈", R.drawable.ic_share_wxcircle,
                    SHARE_MEDIA.WEIXIN_CIRCLE, null, ShareParams.WX_TIMELINE));
            return targets;
        }

        @Override
        public PlatformKeys getShareConfig() {
            return null;
        }
    }

    private static int color(int resId) {
        return ContextCompat.getColor(AppContext.getAppContext(), resId);
    }
}
