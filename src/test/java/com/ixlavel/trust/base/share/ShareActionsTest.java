package com.ixlavel.trust.base.share;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.ixlavel.trust.base.R;
import com.ixlavel.trust.base.sharedialog.ChannelPickerDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zallara.ff.base.config.ServiceLocator;
import com.zallara.ff.base.umeng.share.ShareParams;
import com.zallara.ff.base.umeng.share.callback.ShareCallback;
import com.zallara.ff.base.umeng.share.model.PlatformKeys;
import com.zallara.ff.base.umeng.share.model.ShareRequest;
import com.zallara.ff.base.umeng.share.provider.ShareProvider;
import com.zallara.ff.base.web.WebPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.web.common.core.registry.BridgeEntry;
import jsbridge.core.api.plugin.manager.BridgeManager;

@RunWith(RobolectricTestRunner.class)
public class ShareActionsTest {

    /**
     * The app's share targets as a share provider lists them: WeChat friends and moments, which
     * ShareHelper shares itself.
     */
    private static final class WeChatTargets implements ShareProvider {
        @Override
        public void share(FragmentActivity activity, ShareAction action, ShareParams shareParams, ShareRequest shareRequest, ShareCallback callback) {
        }

        @Override
        public Map<String, ShareParams> getShareMap() {
            Map<String, ShareParams> map = new HashMap<>();
            map.put(ShareParams.WX_SESSION, ShareParams.createWebShare("微信好友", R.drawable.ic_share_wx, SHARE_MEDIA.WEIXIN, null, ShareParams.WX_SESSION));
            map.put(ShareParams.WX_TIMELINE, ShareParams.createWebShare("朋友圈", R.drawable.ic_share_wxcircle, SHARE_MEDIA.WEIXIN_CIRCLE, null, ShareParams.WX_TIMELINE));
            return map;
        }

        @Override
        public PlatformKeys getShareConfig() {
            return null;
        }
    }

    @Test
    public void sharesReachTheShareSdkWithTheirChannel() {
        ServiceLocator.getInstance().getServices().setShareService(new WeChatTargets());
        // The share entries of AppBridgeRegistry, which also lists handlers of other modules.
        BridgeManager.getInstance().register(() -> Arrays.asList(
                new BridgeEntry(ShareLinkAction.class, "share", "share"),
                new BridgeEntry(ShareImageAction.class, "share", "shareImage"),
                new BridgeEntry(ShareChannelsAction.class, "share", "showMenu")));
        WebPage page = WebPage.open("https://pages.example/fund.html");
        ShareAction.SHARED.clear();

        JSONObject link = page.call("share", "share", "{\"channel\":\"ShareT_WxSession\",\"title\":\"稳健理财\","
                + "\"desc\":\"每日计息\",\"link\":\"https://pages.example/p/9\",\"image\":\"https://pages.example/p/9.png\"}");
        assertEquals(0, link.getIntValue("code"));
        assertEquals("ShareT_WxSession", link.getJSONObject("response").getString("channel"));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.SHARED.get(0).platform);
        UMWeb web = (UMWeb) ShareAction.SHARED.get(0).medias.get(0);
        assertEquals("https://pages.example/p/9?shareChannel=ShareT_WxSession", web.url);
        assertEquals("稳健理财", web.title);

        JSONObject image = page.call("share", "shareImage", "{\"channel\":\"ShareT_WxTimeline\",\"images\":[\"a.png\",\"b.png\"]}");
        assertEquals("ShareT_WxTimeline", image.getJSONObject("response").getString("channel"));
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.SHARED.get(1).platform);
        assertEquals("b.png", ((UMImage) ShareAction.SHARED.get(1).medias.get(1)).url);

        page.appJS().postMessage("share", "showMenu", "{\"channels\":[\"ShareT_WxSession\",\"ShareT_WxTimeline\"]}", "onPick");
        WebPage.idle();
        ChannelPickerDialog picker = null;
        for (Fragment fragment : page.activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChannelPickerDialog) {
                picker = (ChannelPickerDialog) fragment;
            }
        }
        GridView grid = picker.getDialog().findViewById(R.id.share_gridview);
        grid.getAdapter().getView(1, null, grid).performClick();
        WebPage.idle();
        assertEquals("ShareT_WxTimeline", page.answer("onPick").getJSONObject("response").getString("channel"));
    }
}
