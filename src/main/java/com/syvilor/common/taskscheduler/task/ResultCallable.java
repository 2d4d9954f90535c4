package com.syvilor.common.taskscheduler.task;

/**
 * 产生任务结果
 * @param <T>
 */
interface ResultCallable<T> {
    /**
     * Runs on a pool thread. A thrown exception reaches TaskCallback.onException.
     */
    T call() throws Exception;
}
