/*
 * A Runnable the scheduler can submit and track through status codes, moving from init through
 * waiting or submitted to running, then finished or cancelled.
 */
package com.syvilor.common.taskscheduler.task;

/**
 * 可调度的任务
 */
interface ManagedTask extends Runnable {
    public static final int STATUS_CANCELLED = 5;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_INIT = 0;
    public static final int STATUS_RUNNING = 3;
    public static final int STATUS_SUBMITTED = 2;
    public static final int STATUS_WAITING = 1;

    int getStatus();
    /**
     * 提交任务
     */
    void submit();

    void setStatus(int i);
}
