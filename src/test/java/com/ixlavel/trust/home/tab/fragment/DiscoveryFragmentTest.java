/*
 * Opens the discovery tab for a logged-in user and checks the banner, the board grid and the post
 * list. It then taps a board and a post and checks which web page each opens. Last, it switches to
 * another tab and back, and checks that the banner still pages forward as the clock moves.
 */
package com.ixlavel.trust.home.tab.fragment;

import static com.ixlavel.trust.home.HomeStart.await;
import static com.ixlavel.trust.home.HomeStart.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.ixlavel.trust.base.web.WebActivity;
import com.ixlavel.trust.home.HomeStart;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.tab.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DiscoveryFragmentTest {

    @Test
    public void theDiscoveryTabShowsBannersBoardsAndPostsThatOpenTheirLinks() throws Exception {
        HomeStart.login(HomeStart.start());
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Index 2 is the discovery tab.
        HomeStart.tapTab(tabs, 2);
        ListView posts = tabs.findViewById(R.id.lv_discovery_contents);
        // The header and the two posts.
        await(() -> posts.getAdapter().getCount() == 3 && posts.getChildCount() == 3);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.layout_community_header_banner_container).getVisibility());
        GridView boards = tabs.findViewById(R.id.gv_community_header_board);
        assertEquals(2, boards.getAdapter().getCount());
        // Drains the starts so far, so each assertion below sees only its own click.
        started();

        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 is the second board, whose link is bbs_board_2.
        boards.getChildAt(1).performClick();
        assertEquals(List.of(WebActivity.class.getName() + " " + HomeStart.page("bbs_board_2")), started());
        // The list's child 0 is the header, so child 1 is the first post.
        posts.getChildAt(1).findViewById(R.id.cpv_community_post_item_post).performClick();
        assertEquals(List.of(WebActivity.class.getName() + " " + HomeStart.page("bbs_post_1")), started());

        // Shown again after another tab, the banner goes on turning its pages.
        HomeStart.tapTab(tabs, 0);
        HomeStart.tapTab(tabs, 2);
        ViewPager banner = (ViewPager) ((ViewGroup) tabs.findViewById(R.id.layout_community_header_banner_container)
                .findViewById(R.id.bv_banner_banner)).getChildAt(0);
        int page = banner.getCurrentItem();
        // 5 s of looper clock is long enough for the automatic turn to move at least one page
        // forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(banner.getCurrentItem() > page);
    }
}
