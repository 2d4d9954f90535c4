/*
 * Adds task name, serial flag and repeat mode; repeat mode sets what a duplicate submission does:
 * discard (0), replace (1) or force (2).
 */
package com.syvilor.common.taskscheduler.task;

interface TaskInfo extends ManagedTask, GroupNamed {
    public static final String DEFAULT_NAME = "at";
    public static final int REPEAT_DISCARD = 0;
    public static final int REPEAT_FORCE = 2;
    public static final int REPEAT_REPLACE = 1;

    boolean isSerialExecute();

    int getRepeatMode();

    String getTaskName();
}
