package com.syvilor.common.taskscheduler.task;

import androidx.annotation.NonNull;

/**
 * Built only through the factory methods. The setters return this for chaining and matter only
 * when called before submit.
 */
public class Task2<Result> extends AbstractTask<Result> {

    private Task2(ResultCallable<Result> resultCallable, TaskCallback<Result> taskCallback) {
        super(resultCallable, taskCallback);
    }

    private Task2(Runnable runnable) {
        super(runnable);

    }

    /**
     * 创建带回调的任务
     *
     * @param callback
     * @param <Result>
     * @return
     */
    public static <Result> Task2<Result> create(TaskCallback<Result> callback) {
        // The callback serves both as the work, through ResultCallable.call, and as the receiver
        // of every notification.
        return new Task2<Result>(callback, callback);
    }


    public static Task2<Void> createFromRunnable(Runnable runnable) {
        return new Task2<>(runnable);
    }

    /**
     * Expects one of TaskInfo's REPEAT_ constants. Any other value adds a duplicate alongside the
     * existing task.
     */
    public Task2<Result> setRepeatMode(int type) {
        this.repeatMode = type;
        return this;
    }

    /**
     * Changing the group after submit makes removeFromGroup search the new group's list.
     */
    public Task2<Result> setGroupName(@NonNull String groupName) {
        this.groupName = groupName;
        return this;
    }

    public Task2<Result> setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public Task2<Result> setSerialExecute(boolean serialExecute) {
        this.serialExecute = serialExecute;
        return this;
    }

    public Task2<Result> setTaskName(@NonNull String taskName) {
        this.taskName = taskName;
        return this;
    }
}
