/*
 * Orders tasks by an integer priority, with low 1, high 32 and max 256.
 */
package com.syvilor.common.taskscheduler.task;

interface PrioritizedTask extends Comparable<PrioritizedTask> {
    public static final int PRIORITY_HIGH = 32;
    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_MAX = 256;

    int getPriority();
}
