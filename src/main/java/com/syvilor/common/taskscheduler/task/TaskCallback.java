/*
 * Work to run, plus hooks that AbstractTask invokes on the main thread.
 */
package com.syvilor.common.taskscheduler.task;

public interface TaskCallback<T> extends ResultCallable<T> {
    void onCancelled();

    void onException(Throwable th);

    void onFinish();

    void onResult(T t);

    void onStart();
}
