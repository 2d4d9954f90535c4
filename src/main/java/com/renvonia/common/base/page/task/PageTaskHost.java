/*
 * Lets a page submit, cancel and reprioritise background tasks on the shared TaskScheduler, with
 * tasks grouped by a tag; PageTaskHostImpl implements it.
 */
package com.renvonia.common.base.page.task;

import com.syvilor.common.taskscheduler.task.ScheduledTask;
import com.syvilor.common.taskscheduler.task.TaskCallback;

public interface PageTaskHost {
    void cancelTasks(String tag);

    ScheduledTask runTask(Runnable runnable);

    ScheduledTask runSerial(TaskCallback callback);

    void cancelTask(String group, String name);

    String getCallerName();

    ScheduledTask runCallback(TaskCallback callback);

    void raisePriority(String tag);

    void lowerPriority(String tag);

    void removeTask(ScheduledTask task);
}
