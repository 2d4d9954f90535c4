/*
 * Gives TaskCallback empty lifecycle hooks so subclasses override only those they need; any
 * TaskCallback method not overridden here must still be implemented by subclasses.
 */
package com.renvonia.common.base.page.task;

import com.syvilor.common.taskscheduler.task.TaskCallback;

public abstract class TaskCallbackBase<T> implements TaskCallback<T> {
    @Override
    public void onStart() {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onException(Throwable throwable) {

    }

    @Override
    public void onFinish() {

    }
}
