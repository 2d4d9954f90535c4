/*
 * Registers plain subscriber objects through the static EventBusHelper and checks deliveries on
 * BusEvent. A posted name reaches a subscriber as its id. A posted BusEvent carries name, action,
 * code, result, resultCode, data and extra. A second register of the same object does not double
 * deliveries, and unregister stops them. An object with no @Subscribe method can be passed to
 * register without an exception and is then not reported as registered.
 */
package events.bus.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import events.bus.app.core.event.BusEvent;

/**
 * Posters and subscribers written against the old event names now meet on BusEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusHelperTest {

    /** Reads the fields of the old core.frame.app.event.model.EventMessage (id). */
    public static class IdSubscriber {
        final List<String> ids = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(BusEvent event) {
            ids.add(event.id);
        }
    }

    /** Reads the fields of the old eventbus.framework EventInfo (name, code, data) and of the
     * old event.bus.core BusEvent (action, result). */
    public static class ResultSubscriber {
        final List<String> seen = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(BusEvent event) {
            // Events with any other name are skipped, so the earlier post in the test adds nothing
            // to seen.
            if (!"bank_card_photo_finish".equals(event.name)) {
                return;
            }
            Bundle data = (Bundle) event.data;
            // The last part compares extra with data by reference, so the expected true needs both
            // to be the same Bundle; Activity.RESULT_OK is -1, which is why the expected text has
            // -1 three times.
            seen.add(event.name + "/" + event.action + "/" + event.code + "/" + event.result
                    + "/" + event.resultCode + "/" + data.getString("cardNumber") + "/" + (event.extra == data));
        }
    }

    public static class NoSubscriber {
    }

    @Test
    public void namePostedThroughTheHelperReachesSubscribersOfTheOldNames() {
        IdSubscriber idSubscriber = new IdSubscriber();
        ResultSubscriber resultSubscriber = new ResultSubscriber();
        EventBusHelper.register(idSubscriber);
        EventBusHelper.register(resultSubscriber);
        // The object is registered twice on purpose; the size check of 1 below needs the second
        // register to add no second delivery.
        EventBusHelper.register(idSubscriber);
        try {
            EventBusHelper.post("event_register_and_login_success");
            assertEquals(1, idSubscriber.ids.size());
            assertEquals("event_register_and_login_success", idSubscriber.ids.get(0));
            // From here the card post must not reach idSubscriber, which the second size check of
            // 1 confirms.
            EventBusHelper.unregister(idSubscriber);

            Bundle card = new Bundle();
            card.putString("cardNumber", "6222");
            EventBusHelper.post(new BusEvent("bank_card_photo_finish", Activity.RESULT_OK, card));
            assertEquals(1, idSubscriber.ids.size());
            assertEquals("bank_card_photo_finish/bank_card_photo_finish/-1/-1/-1/6222/true",
                    resultSubscriber.seen.get(0));
        } finally {
            // The helper is static, so unregistering in finally keeps these subscribers from
            // receiving later posts if an assertion fails; unregistering idSubscriber a second
            // time must not throw.
            EventBusHelper.unregister(idSubscriber);
            EventBusHelper.unregister(resultSubscriber);
        }
    }

    @Test
    public void objectWithoutSubscribeMethodsIsNotRegistered() {
        NoSubscriber plain = new NoSubscriber();
        EventBusHelper.register(plain);
        // register returned normally for an object with no @Subscribe method, and the helper does
        // not count it as registered.
        assertFalse(EventBusHelper.isRegistered(plain));
        IdSubscriber subscriber = new IdSubscriber();
        EventBusHelper.register(subscriber);
        assertTrue(EventBusHelper.isRegistered(subscriber));
        EventBusHelper.unregister(subscriber);
        assertFalse(EventBusHelper.isRegistered(subscriber));
    }
}
