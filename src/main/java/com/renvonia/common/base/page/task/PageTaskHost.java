package com.renvonia.common.base.page.task;

import com.syvilor.common.taskscheduler.task.Task2;
import com.syvilor.common.taskscheduler.task.TaskCallback;

/**
 * Page-level front end to TaskScheduler; PageTaskHostImpl files every task it submits under its
 * constructor tag.
 */
public interface PageTaskHost {
    void cancelTasks(String tag);

    Task2 runTask(Runnable runnable);

    Task2 runOnMain(TaskCallback callback);

    void logEvent(String tag, String action);

    String getCallerName();

    Task2 runCallback(TaskCallback callback);

    void pauseTag(String tag);

    void resumeTag(String tag);

    void removeTask(Task2 task);
}
