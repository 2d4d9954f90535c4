/*
 * Implements PageTaskHost on the TaskScheduler singleton. Every submitted task gets the
 * constructor's tag as its group and a name derived from the calling code's stack. Each submit
 * method builds a task, sets whether it runs serially, then posts it to the scheduler. It returns
 * the task so it can later be passed to removeTask.
 */
package com.renvonia.common.base.page.task;

import com.syvilor.common.taskscheduler.task.ScheduledTask;
import com.syvilor.common.taskscheduler.task.TaskCallback;
import com.syvilor.common.taskscheduler.task.TaskScheduler;
import com.syvilor.common.taskscheduler.e.TaskNames;

public class PageTaskHostImpl implements PageTaskHost {
    private TaskScheduler scheduler = TaskScheduler.getInstance();
    private String tag;

    public PageTaskHostImpl(String tag) {
        this.tag = tag;
    }

    private ScheduledTask newRunnableTask(Runnable runnable) {
        return ScheduledTask.createFromRunnable(runnable)
                .setTaskName(getCallerName())
                .setGroupName(tag);
    }

    private ScheduledTask newCallbackTask(TaskCallback callback) {
        return ScheduledTask.create(callback)
                .setTaskName(getCallerName())
                .setGroupName(tag);
    }

    @Override
    public void cancelTasks(String tag) {
        scheduler.cancelGroup(tag);
    }

    @Override
    public ScheduledTask runTask(Runnable runnable) {
        ScheduledTask task = newRunnableTask(runnable);
        // Only runSerial turns serial execution on; runTask and runCallback submit with it off.
        task.setSerialExecute(false);
        scheduler.postSubmit(task);
        return task;
    }

    @Override
    public ScheduledTask runSerial(TaskCallback callback) {
        ScheduledTask task = newCallbackTask(callback);
        task.setSerialExecute(true);
        scheduler.postSubmit(task);
        return task;
    }

    @Override
    public void cancelTask(String group, String name) {
        scheduler.cancelTaskByName(group, name);
    }

    @Override
    public String getCallerName() {
        // Reads the current thread's stack, so the result depends on how deep in the stack this is
        // called. Adding or removing a wrapper between the submitting method and here may change
        // the task names.
        return TaskNames.buildTaskName(Thread.currentThread().getStackTrace(), 5);
    }

    @Override
    public ScheduledTask runCallback(TaskCallback callback) {
        ScheduledTask task = newCallbackTask(callback);
        task.setSerialExecute(false);
        scheduler.postSubmit(task);
        return task;
    }

    @Override
    public void raisePriority(String tag) {
        // Acts on whichever group tag is passed, like cancelTasks.
        scheduler.increasePriority(tag);
    }

    @Override
    public void lowerPriority(String tag) {
        scheduler.decreasePriority(tag);
    }

    @Override
    public void removeTask(ScheduledTask task) {
        scheduler.postCancel(task);
    }
}
