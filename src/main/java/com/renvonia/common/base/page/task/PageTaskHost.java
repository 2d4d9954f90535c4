package com.renvonia.common.base.page.task;

import com.syvilor.common.taskscheduler.core.Task;
import com.syvilor.common.taskscheduler.task.TaskCallback;

/**
 * Page-level front end to TaskScheduler; PageTaskHostImpl files every task it submits under its
 * constructor tag.
 */
public interface PageTaskHost {
    void cancelTasks(String tag);

    Task runTask(Runnable runnable);

    Task runOnMain(TaskCallback callback);

    void logEvent(String tag, String action);

    String getCallerName();

    Task runCallback(TaskCallback callback);

    void pauseTag(String tag);

    void resumeTag(String tag);

    void removeTask(Task task);
}
