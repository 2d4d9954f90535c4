/*
 * A TaskCallback base with empty hooks; onCancelled and onException are final no-ops, so
 * subclasses cannot react to them. postResult lets call, running on a pool thread, hand a value to
 * onPostResult on the main thread, and any exception thrown there is logged.
 */
package com.syvilor.common.taskscheduler.task;

import com.syvilor.common.taskscheduler.TaskLogger;

public abstract class SimpleTaskCallback<T> implements TaskCallback<T> {
    protected final void postResult(final Object result) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    onPostResult(result);
                } catch (Throwable e) {
                    TaskLogger.getInstance().exception(e);
                }
            }
        });
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onException(Throwable th) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    public void onPostResult(Object result) {
    }

    @Override
    public void onResult(T result) {
    }
}
