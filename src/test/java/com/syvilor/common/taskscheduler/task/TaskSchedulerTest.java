/*
 * Exercises the TaskScheduler singleton with ScheduledTask runnables that record their names in a
 * shared synchronized list. The ordering test first fills every pool thread with gated tasks, so
 * later submissions wait in the queue, where priorities and group raises can be watched before
 * anything runs. Other tests cover serial groups, cancelling by group and name, and REPEAT_REPLACE
 * for a name already present in a group. Status numbers are compared directly: the tests rely on 2
 * for waiting in the pool's queue, 1 for waiting behind a serial predecessor, 0 for a discarded
 * submission and 5 for a finish the scheduler has handled.
 */
package com.syvilor.common.taskscheduler.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Drives the shared TaskScheduler with plain runnables; every test leaves no task behind.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    /**
     * Synchronized because pool threads append to it while the test thread reads it.
     */
    private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls every 5 ms and fails with "timed out" once 30 seconds pass without the condition
     * holding.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /**
     * Robolectric clears every looper's queue after a test. Lets the scheduler's handler thread
     * take the messages that the test's last tasks post as they end (each posts it before its pool
     * thread is free again), so none is cut off midway.
     */
    @After
    public void settle() throws Exception {
        // Reads the scheduler's private executor field by reflection, so settle depends on that
        // field keeping its name and being a ThreadPoolExecutor.
        Field executor = TaskScheduler.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(TaskScheduler.getInstance());
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Only the scheduler's handler thread is idled, found by its thread name, so its
            // pending end-of-task messages run before Robolectric clears the queues.
            if ("task-handler-thread".equals(looper.getThread().getName())) {
                shadowOf(looper).idle();
            }
        }
    }

    private ScheduledTask<Void> recording(final String name, String group, int priority) {
        return ScheduledTask.createFromRunnable(new Runnable() {
            @Override
            public void run() {
                ran.add(name);
            }
        }).setTaskName(name).setGroupName(group).setPriority(priority);
    }

    /**
     * Records its name before blocking on the gate, so the test can see the task has started while
     * it still holds its thread or serial slot.
     */
    private ScheduledTask<Void> blocking(final String name, String group, final Semaphore gate) {
        return ScheduledTask.createFromRunnable(new Runnable() {
            @Override
            public void run() {
                ran.add(name);
                gate.acquireUninterruptibly();
            }
        }).setTaskName(name).setGroupName(group);
    }

    /**
     * Fills every core thread, so later tasks wait in the priority queue. Returns the gate that
     * frees one thread per permit.
     */
    private Semaphore occupyPool(final AtomicInteger running) throws InterruptedException {
        final Semaphore gate = new Semaphore(0);
        // With 4 processors this submits 9 blockers; the ordering test holds only if this count
        // equals the pool's core size, so that no free thread is left and none is still queued.
        int threads = Runtime.getRuntime().availableProcessors() * 2 + 1;
        for (int i = 0; i < threads; i++) {
            ScheduledTask.createFromRunnable(new Runnable() {
                @Override
                public void run() {
                    running.incrementAndGet();
                    gate.acquireUninterruptibly();
                    running.decrementAndGet();
                }
            }).submit();
        }
        final int expected = threads;
        // Waits until every blocker is inside run, so each pool thread is held before the test
        // submits more.
        waitFor(() -> running.get() == expected);
        return gate;
    }

    @Test
    public void queuedTasksRunByPriorityAndRaisingAGroupReordersThem() throws InterruptedException {
        AtomicInteger running = new AtomicInteger();
        Semaphore gate = occupyPool(running);
        try {
            // Starting priorities are LOW, 2, 2 and MAX; since one raise takes LOW to 2, the test
            // implies LOW is 1 and that each raise adds one.
            final ScheduledTask<Void> low = recording("low", "g1", PrioritizedTask.PRIORITY_LOW);
            final ScheduledTask<Void> other = recording("other", "g1", 2);
            final ScheduledTask<Void> raised = recording("raised", "g2", 2);
            final ScheduledTask<Void> max = recording("max", "g3", PrioritizedTask.PRIORITY_MAX);
            for (ScheduledTask<Void> task : new ScheduledTask[]{low, other, raised, max}) {
                task.submit();
            }
            waitFor(() -> low.getStatus() == 2 && other.getStatus() == 2 && raised.getStatus() == 2 && max.getStatus() == 2);
            // Each call raises every task of group g2 by one, so raised goes from 2 to 3 to 4.
            TaskScheduler.getInstance().increasePriority("g2");
            TaskScheduler.getInstance().increasePriority("g2");
            waitFor(() -> raised.getPriority() == 4);
            // The lowest priority can be raised too.
            TaskScheduler.getInstance().increasePriority("g1");
            // One raise of g1 lifts both of its tasks: low goes from 1 to 2 and other from 2 to 3.
            waitFor(() -> low.getPriority() == 2 && other.getPriority() == 3);

            // Freeing a single thread makes the queued tasks run one at a time, in priority order:
            // max, raised at 4, other at 3, then low at 2.
            gate.release();
            waitFor(() -> ran.size() == 4);
            assertEquals("[max, raised, other, low]", ran.toString());
        } finally {
            // Releases far more permits than there are blockers, even when an assertion failed,
            // and waits for all of them to leave run so the next test starts with a free pool.
            gate.release(1000);
            waitFor(() -> running.get() == 0);
        }
    }

    @Test
    public void serialTasksOfAGroupWaitForEachOtherAndACancelledOneNeverRuns() throws InterruptedException {
        Semaphore gate = new Semaphore(0);
        final ScheduledTask<Void> first = blocking("first", "serial", gate).setSerialExecute(true);
        final ScheduledTask<Void> second = recording("second", "serial", PrioritizedTask.PRIORITY_LOW).setSerialExecute(true);
        final ScheduledTask<Void> third = recording("third", "serial", PrioritizedTask.PRIORITY_LOW).setSerialExecute(true);
        first.submit();
        second.submit();
        // second is in the same serial group as the still-blocked first, so it is held at status 1
        // and has not run.
        waitFor(() -> second.getStatus() == 1 && ran.contains("first"));
        assertFalse(ran.contains("second"));

        gate.release();
        waitFor(() -> ran.contains("second"));

        // The blocker holds the serial group, so third waits behind it and can be cancelled before
        // it ever runs.
        final ScheduledTask<Void> blocker = blocking("blocker", "serial", gate).setSerialExecute(true);
        blocker.submit();
        waitFor(() -> ran.contains("blocker"));
        third.submit();
        waitFor(() -> third.getStatus() == 1);
        TaskScheduler.getInstance().cancelTaskByName("serial", "third");
        waitFor(() -> third.isCancelled());
        // Ten permits free the blocker with plenty to spare.
        gate.release(10);
        waitFor(() -> blocker.isDone());
        // the scheduler has taken the blocker's end, when it would start a waiting task
        waitFor(() -> blocker.getStatus() == 5);
        // Only now, with the blocker's end handled, does third's absence show it was skipped and
        // not simply not yet started.
        assertFalse(ran.contains("third"));
    }

    @Test
    public void sameNameInAGroupIsDiscardedUnlessItReplaces() throws InterruptedException {
        Semaphore gate = new Semaphore(0);
        // original holds the name sync in group dup and stays blocked on the gate while the other
        // submissions arrive.
        final ScheduledTask<Void> original = blocking("sync", "dup", gate);
        original.submit();
        waitFor(() -> ran.contains("sync"));

        final ScheduledTask<Void> repeat = recording("sync", "dup", PrioritizedTask.PRIORITY_LOW);
        // A second task with the same name under the default repeat mode is discarded and stays at
        // status 0.
        repeat.submit();
        final ScheduledTask<Void> replacing = recording("sync", "dup", PrioritizedTask.PRIORITY_LOW).setRepeatMode(TaskInfo.REPEAT_REPLACE);
        // REPEAT_REPLACE cancels original and runs in its place, so ran holds sync twice:
        // original's start and replacing's run.
        replacing.submit();
        waitFor(() -> replacing.isDone());

        assertTrue(original.isCancelled());
        assertEquals(0, repeat.getStatus());
        assertEquals(2, ran.size());
        // original's runnable is still blocked despite its cancellation, because
        // acquireUninterruptibly ignores interrupts; the permits let its pool thread return so
        // settle can finish.
        gate.release(10);
    }
}
