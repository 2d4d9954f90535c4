/*
 * Static way to submit, cancel and reprioritise tasks on the shared TaskScheduler when no
 * PageTaskHost is at hand. Unlike PageTaskHostImpl, callers pass the task name and group tag
 * explicitly. Each submit method builds the task, sets serial execution, posts it and returns it
 * for removeTask.
 */
package com.renvonia.common.base.page.task;

import com.syvilor.common.taskscheduler.task.ScheduledTask;
import com.syvilor.common.taskscheduler.task.TaskCallback;
import com.syvilor.common.taskscheduler.task.TaskScheduler;

public class TaskHelper {
    /**
     * Taken from the scheduler singleton once, when the class initialises.
     */
    private static TaskScheduler scheduler = TaskScheduler.getInstance();

    private static ScheduledTask newRunnableTask(String name, String tag, Runnable runnable) {
        return ScheduledTask.createFromRunnable(runnable)
                .setTaskName(name)
                .setGroupName(tag);
    }

    private static ScheduledTask newCallbackTask(String name, String tag, TaskCallback callback) {
        return ScheduledTask.create(callback)
                .setTaskName(name)
                .setGroupName(tag);
    }

    public static void cancelTag(String tag) {
        scheduler.cancelGroup(tag);
    }

    public static void removeTask(ScheduledTask task) {
        scheduler.postCancel(task);
    }

    public static void cancelDefaultTask(String name) {
        // Cancels by name inside the fixed "dg" group used by runCallback; other groups are
        // untouched.
        scheduler.cancelTaskByName("dg", name);
    }

    public static void cancelTask(String name, String tag) {
        // The arguments swap order on the way through: the scheduler takes the group first, then
        // the name.
        scheduler.cancelTaskByName(tag, name);
    }

    public static void raisePriority(String tag) {
        scheduler.increasePriority(tag);
    }

    public static void lowerPriority(String tag) {
        scheduler.decreasePriority(tag);
    }

    /**
     * The tag becomes the group name. The returned ScheduledTask can later be handed to removeTask.
     */
    public static ScheduledTask runTask(String name, String tag, Runnable runnable) {
        ScheduledTask task = newRunnableTask(name, tag, runnable);
        // Serial execution is off here; only runCallbackSerial turns it on.
        task.setSerialExecute(false);
        scheduler.postSubmit(task);
        return task;
    }

    /**
     * Puts the task in the fixed "dg" group, which every caller of this method shares. It is the
     * same value cancelDefaultTask passes.
     */
    public static ScheduledTask runCallback(String name, TaskCallback callback) {
        return runCallbackTagged(name, "dg", callback);
    }

    public static ScheduledTask runCallbackTagged(String name, String tag, TaskCallback callback) {
        ScheduledTask task = newCallbackTask(name, tag, callback);
        task.setSerialExecute(false);
        scheduler.postSubmit(task);
        return task;
    }

    public static ScheduledTask runCallbackSerial(String name, String tag, TaskCallback callback) {
        ScheduledTask task = newCallbackTask(name, tag, callback);
        // Submitted the same way as in runCallbackTagged; only this flag differs.
        task.setSerialExecute(true);
        scheduler.postSubmit(task);
        return task;
    }
}
