/*
 * Feeds a template container a JSON list of four nodes and checks the views it builds. The unknown
 * liveShow node is left out, and a banner whose content arrives as a JSON string is parsed into
 * two items. The announcement text is shown, and a text-only newsPlus item hides its image views.
 */
package com.ixlavel.trust.home.template;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.ixlavel.trust.home.HomeStart;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.template.banner.view.BannerView;
import com.syvilor.common.template.TemplateContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateRegistryTest {

    @Test
    public void aNodeOfUnknownTypeIsLeftOutAndContentSentAsTextIsParsed() throws Exception {
        HomeStart.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        // The container adds one child view to parent for each template it can build, which is
        // what getChildCount checks below.
        TemplateContainer container = com.syvilor.common.template.TemplateRegistry.createContainer(parent);

        // Banner and newsPlus send their content as an escaped JSON string, while announcement and
        // liveShow send an object, so both forms are exercised.
        container.setTemplates(JSON.parseArray("["
                + "{\"templateId\":\"a\",\"templateType\":\"banner\",\"templateData\":{\"content\":"
                + "\"[{\\\"picUrl\\\":\\\"p1\\\",\\\"link\\\":\\\"l1\\\"},{\\\"picUrl\\\":\\\"p2\\\",\\\"link\\\":\\\"l2\\\"}]\"}},"
                + "{\"templateId\":\"b\",\"templateType\":\"liveShow\",\"templateData\":{\"content\":{\"title\":\"x\"}}},"
                + "{\"templateId\":\"c\",\"templateType\":\"announcement\",\"templateData\":{\"content\":{\"title\":\"公告\"}}},"
                + "{\"templateId\":\"d\",\"templateType\":\"newsPlus\",\"templateData\":{\"content\":"
                + "\"[{\\\"showType\\\":\\\"NO_IMG\\\",\\\"title\\\":\\\"周报\\\"}]\"}}]"));

        // Four nodes with liveShow dropped leave three children.
        assertEquals(3, parent.getChildCount());
        // The banner's two items came from the text: with more than one, the pager loops.
        BannerView banner = parent.getChildAt(0).findViewById(R.id.bv_banner_banner);
        // An adapter count of Integer.MAX_VALUE is how the looping pager shows up, and it needs at
        // least two parsed items.
        assertEquals(Integer.MAX_VALUE, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // Index 1 is the announcement, because the dropped liveShow node took no slot.
        TextView notice = parent.getChildAt(1).findViewById(R.id.tv_announcement_content);
        assertEquals("公告", notice.getText().toString());
        // A text-only news item with no picture list shows none of the image views.
        View news = parent.getChildAt(2);
        assertEquals(View.GONE, news.findViewById(R.id.iv_news_pic).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.iv_news_large).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.ll_three_pic).getVisibility());
    }
}
