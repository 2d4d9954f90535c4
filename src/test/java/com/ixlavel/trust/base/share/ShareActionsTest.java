/*
 * Calls the page's share actions through WebPage and checks what reached ShareAction, whose static
 * SHARED list records each share in order. This makes indexes 0, 1 and 2 the three share calls
 * below. The last step is answered later: showMenu opens a ChannelPickerDialog, and onPick is
 * answered only after a channel is tapped.
 */
package com.ixlavel.trust.base.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.ixlavel.trust.base.R;
import com.ixlavel.trust.base.sharedialog.ChannelPickerDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zallara.ff.base.web.WebPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareActionsTest {

    @Test
    public void sharesReachTheShareSdkWithTheirChannel() {
        WebPage page = WebPage.open("https://pages.example/fund.html");
        // SHARED is static and outlives other tests, so it is cleared first for the indexes below
        // to hold.
        ShareAction.SHARED.clear();

        JSONObject link = page.call("share", "share", "{\"channel\":\"ShareT_WxSession\",\"title\":\"稳健理财\","
                + "\"desc\":\"每日计息\",\"link\":\"https://pages.example/p/9\",\"image\":\"https://pages.example/p/9.png\"}");
        assertEquals(0, link.getIntValue("code"));
        assertEquals("ShareT_WxSession", link.getJSONObject("response").getString("channel"));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.SHARED.get(0).platform);
        UMWeb web = (UMWeb) ShareAction.SHARED.get(0).medias.get(0);
        // The shared link gets a shareChannel query parameter that names the channel.
        assertEquals("https://pages.example/p/9?shareChannel=ShareT_WxSession", web.url);
        assertEquals("稳健理财", web.title);

        // ShareT_WxTimeline maps to WEIXIN_CIRCLE. Each image becomes its own UMImage in list
        // order, so b.png is media 1.
        JSONObject image = page.call("share", "shareImage", "{\"channel\":\"ShareT_WxTimeline\",\"images\":[\"a.png\",\"b.png\"]}");
        assertEquals("ShareT_WxTimeline", image.getJSONObject("response").getString("channel"));
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.SHARED.get(1).platform);
        assertEquals("b.png", ((UMImage) ShareAction.SHARED.get(1).medias.get(1)).url);
        // a link on the channel of that image share is still a link
        page.call("share", "share", "{\"channel\":\"ShareT_WxTimeline\",\"title\":\"稳健理财\",\"link\":\"https://pages.example/p/9\"}");
        assertTrue(ShareAction.SHARED.get(2).medias.get(0) instanceof UMWeb);

        // Uses postMessage rather than call because the answer comes only after a pick. The test
        // therefore idles, taps, and reads onPick afterwards.
        page.appJS().postMessage("share", "showMenu", "{\"channels\":[\"ShareT_WxSession\",\"ShareT_WxTimeline\"]}", "onPick");
        WebPage.idle();
        ChannelPickerDialog picker = null;
        // If several ChannelPickerDialog fragments are present, the last one found is used.
        for (Fragment fragment : page.activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChannelPickerDialog) {
                picker = (ChannelPickerDialog) fragment;
            }
        }
        GridView grid = picker.getDialog().findViewById(R.id.share_gridview);
        // Position 1 is the second listed channel, so the picker answers ShareT_WxTimeline.
        // getView builds that cell on the spot, and its click makes the pick.
        grid.getAdapter().getView(1, null, grid).performClick();
        WebPage.idle();
        assertEquals("ShareT_WxTimeline", page.answer("onPick").getJSONObject("response").getString("channel"));
    }
}
