/*
 * Checks the order in which DialogManager shows queued dialogs: higher priority first, the latest
 * among equal priorities first, and ENFORCE preempting the dialog on screen. Each task's factory
 * records its name when the dialog is built, which is when it is shown, and the Dismissible it
 * returns records dismissals. The test idles the main looper after each step, because showing
 * happens there.
 */
package com.zallara.ff.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvonia.common.base.page.Dismissible;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {
    private final List<String> shown = new ArrayList<>();
    private final List<String> dismissed = new ArrayList<>();
    /**
     * This is the one shared manager, so the test clears its queue first.
     */
    private final DialogManager manager = DialogManager.getInstance();

    /**
     * Each call builds a task that adds name to shown when it is built and to dismissed when it is
     * dismissed.
     */
    private DialogTask task(Priority priority, final String name) {
        return DialogTask.create(priority, new DialogTask.DialogFactory() {
            @Override
            public Dismissible build(DialogTask task) {
                shown.add(name);
                return new Dismissible() {
                    @Override
                    public void dismiss() {
                        dismissed.add(name);
                    }
                };
            }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsHigherPriorityFirstAndEnforcePreempts() {
        manager.clearQueue();
        DialogTask first = task(Priority.DEFAULT, "first");
        manager.enqueue(first);
        idle();
        DialogTask low = task(Priority.LOWEST, "low");
        DialogTask high1 = task(Priority.HIGHEST, "high1");
        DialogTask mid = task(Priority.DEFAULT, "mid");
        DialogTask high2 = task(Priority.HIGHEST, "high2");
        manager.enqueue(low);
        manager.enqueue(high1);
        manager.enqueue(mid);
        manager.enqueue(high2);
        idle();
        // first is still showing, so the four queued tasks wait.
        assertEquals(1, shown.size());

        // Among equal priorities the latest enqueued is shown first.
        manager.release(first);
        idle();
        // Releasing the dialog on screen lets the next one in; after high2, high1 is picked over
        // mid and low.
        manager.release(high2);
        idle();
        assertEquals(List.of("first", "high2", "high1"), shown);

        // An enforced dialog dismisses the one showing and is shown at once.
        manager.enqueue(task(Priority.ENFORCE, "enforce"));
        idle();
        // enforce is the fourth dialog shown, and high1, which was on screen, has been dismissed.
        assertEquals("enforce", shown.get(shown.size() - 1));
        assertTrue(dismissed.contains("high1"));

        // A stale release of the preempted dialog does not move the queue on.
        manager.release(high1);
        idle();
        // There are still four shows (first, high2, high1, enforce); mid and low stay queued.
        assertEquals(4, shown.size());
    }
}
