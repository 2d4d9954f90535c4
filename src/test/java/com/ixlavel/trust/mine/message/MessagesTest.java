/*
 * Drives the message screens of a booted test app and checks that the unread count the tab
 * receives through MessageNavigator follows what the user does. Each test signs up a fresh phone,
 * whose account starts with three unread messages (two trade, one system). It then registers a
 * callback into tabCount through showTab and waits for that first count before opening any screen.
 * The first test reads one trade message and sees the count drop to two. The second marks all read
 * and sees zero, then logs out and sees zero delivered again.
 */
package com.ixlavel.trust.mine.message;

import static com.ixlavel.trust.mine.MineTestApp.await;
import static com.ixlavel.trust.mine.MineTestApp.next;
import static com.ixlavel.trust.mine.MineTestApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavel.trust.mine.MineTestApp;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;
import com.zallara.ff.base.router.RouteUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * One-element array so the lambda in showTab can write to it. The value -1 means no count has
     * arrived yet, which is why the logged-out check resets it before asking again.
     */
    private final int[] tabCount = {-1};

    @Before
    public void setUp() throws Exception {
        MineTestApp.boot();
    }

    /** What the tabs do on showing: register for the count, then ask for it. */
    private void showTab() {
        MessageNavigator navigator = ServiceLocator.getService(MessageNavigator.class);
        // Registered before refreshUnread, in the order the tabs use, so the count from this
        // refresh lands in tabCount.
        navigator.setUnreadCountCallback(count -> tabCount[0] = count);
        navigator.refreshUnread(RuntimeEnvironment.getApplication());
    }

    /** The list row (a child of the list) that shows the text, once the list has laid it out. */
    private static View row(ListView list, String text) {
        // Climbs from the matched text view until its parent is the list itself. The text must sit
        // inside the list, since the loop stops only at a direct child of it.
        View row = MineTestApp.text(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void openingAMessageMarksItReadAndTheTabCountDrops() {
        MineTestApp.signUp(MineTestApp.newPhone(), "abc12345");
        showTab();
        // Three is the sum of the type badges checked below: two trade and one system.
        await(() -> tabCount[0] == 3);

        MineTestApp.HostActivity host = Robolectric.buildActivity(MineTestApp.HostActivity.class).setup().get();
        Router.execute(host, RouteUrls.buildUrl("message/center"));
        MessageCenterActivity center = next(host, MessageCenterActivity.class);
        View tradeRow = row(center.findViewById(R.id.lv_message_center_message_types), "交易消息");
        assertEquals("2", ((TextView) tradeRow.findViewById(R.id.mbv_message_type_item_message_number)).getText().toString());
        assertEquals("打款提醒", ((TextView) tradeRow.findViewById(R.id.tv_message_type_item_last_message_content)).getText().toString());
        // Tapping the trade type opens its message list from the center.
        tap(tradeRow);

        MessageListActivity list = next(center, MessageListActivity.class);
        View messageRow = row(list.findViewById(R.id.lv_message_list_messages), "预约成功");
        assertEquals(View.VISIBLE, messageRow.findViewById(R.id.view_message_list_item_read_state).getVisibility());
        tap(messageRow);
        // The read dot hides as soon as the row is tapped, before the detail screen is looked at.
        assertEquals(View.INVISIBLE, messageRow.findViewById(R.id.view_message_list_item_read_state).getVisibility());

        MessageDetailActivity detail = next(list, MessageDetailActivity.class);
        TextView content = detail.findViewById(R.id.tv_message_detail_content);
        await(() -> content.getText().toString().startsWith("您预约的稳健1号集合资金信托已受理"));
        // Opening the detail also lowers the tab count from 3 to 2, one fewer unread trade
        // message.
        await(() -> tabCount[0] == 2);
        assertNotNull(detail);
    }

    @Test
    public void readAllClearsEveryCountAndALoggedOutTabCountsNone() {
        MineTestApp.signUp(MineTestApp.newPhone(), "abc12345");
        showTab();
        await(() -> tabCount[0] == 3);
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView types = center.findViewById(R.id.lv_message_center_message_types);
        View systemRow = row(types, "系统消息");
        assertEquals("1", ((TextView) systemRow.findViewById(R.id.mbv_message_type_item_message_number)).getText().toString());
        // A type with no messages shows the empty placeholder as its last message.
        assertEquals("暂无消息", ((TextView) row(types, "活动消息").findViewById(R.id.tv_message_type_item_last_message_content))
                .getText().toString());

        // The title bar's "已读" (its text sits in the tappable right area).
        tap((View) MineTestApp.text(center.getWindow().getDecorView(), "已读").getParent());
        await(() -> tabCount[0] == 0);
        // Reading all zeros the tab count and hides each type badge rather than showing 0.
        assertEquals(View.GONE, row(types, "交易消息").findViewById(R.id.mbv_message_type_item_message_number).getVisibility());

        ServiceLocator.get(UserSession.class).logout();
        tabCount[0] = -1;
        showTab();
        // Asserted with no await: after logout the test expects refreshUnread to report 0 straight
        // away.
        assertEquals(0, tabCount[0]);
    }
}
