/*
 * The public task type. Factory methods build it from a TaskCallback or a Runnable, and chained
 * setters fill in name, group, priority, repeat mode and serial flag.
 */
package com.syvilor.common.taskscheduler.task;

import androidx.annotation.NonNull;

public class ScheduledTask<Result> extends AbstractTask<Result> {

    private ScheduledTask(ResultCallable<Result> resultCallable, TaskCallback<Result> taskCallback) {
        super(resultCallable, taskCallback);
    }

    private ScheduledTask(Runnable runnable) {
        super(runnable);

    }

    /**
     * 创建带回调的任务
     *
     * @param callback
     * @param <Result>
     * @return
     */
    public static <Result> ScheduledTask<Result> create(TaskCallback<Result> callback) {
        // TaskCallback extends ResultCallable, so the same object does the work in call on a pool
        // thread and receives the hooks on the main thread.
        return new ScheduledTask<Result>(callback, callback);
    }


    /**
     * Runs the Runnable with no callback; get later returns null.
     */
    public static ScheduledTask<Void> createFromRunnable(Runnable runnable) {
        return new ScheduledTask<>(runnable);
    }

    /**
     * These values are read when the scheduler handles the submission, so set them before calling
     * submit.
     */
    public ScheduledTask<Result> setRepeatMode(int type) {
        this.repeatMode = type;
        return this;
    }

    public ScheduledTask<Result> setGroupName(@NonNull String groupName) {
        this.groupName = groupName;
        return this;
    }

    public ScheduledTask<Result> setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ScheduledTask<Result> setSerialExecute(boolean serialExecute) {
        this.serialExecute = serialExecute;
        return this;
    }

    public ScheduledTask<Result> setTaskName(@NonNull String taskName) {
        this.taskName = taskName;
        return this;
    }
}
