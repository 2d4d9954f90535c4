/*
 * A ThreadPoolExecutor that reports each task's start and end to a listener and builds its threads
 * with one priority. Both newTaskFor overrides return the submitted object itself, cast to
 * RunnableFuture. submit therefore accepts only objects that already are RunnableFutures, such as
 * AbstractTask, and the queue holds them unwrapped.
 */
package com.syvilor.common.taskscheduler.task;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class PriorityThreadPoolExecutor extends ThreadPoolExecutor {
    private final ExecutionListener listener;

    public interface ExecutionListener {
        void onTaskEnd(Runnable runnable, Throwable th);

        void onTaskStart(Runnable runnable);
    }

    public PriorityThreadPoolExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> workQueue, int threadPriority, @NonNull ExecutionListener executionListener) {
        super(corePoolSize, maxPoolSize, keepAliveTime, timeUnit, workQueue, new PriorityThreadFactory("priority-pool-", threadPriority));
        this.listener = executionListener;
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable th) {
        // Called on the pool thread after each task; FutureTask captures its own exceptions, so th
        // is null for AbstractTask runs.
        this.listener.onTaskEnd(runnable, th);
        super.afterExecute(runnable, th);
    }

    @Override
    protected void beforeExecute(Thread thread, Runnable runnable) {
        // Called on the pool thread just before the task's run, so the listener sees the task
        // before any of its work.
        this.listener.onTaskStart(runnable);
        super.beforeExecute(thread, runnable);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T t) {
        return (RunnableFuture<T>) runnable;
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return (RunnableFuture<T>) callable;
    }
}
