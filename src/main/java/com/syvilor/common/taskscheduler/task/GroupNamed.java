/*
 * Gives each task a group name, with "dg" as the group tasks get unless set otherwise.
 */
package com.syvilor.common.taskscheduler.task;

public interface GroupNamed {
    public static final String DEFAULT_GROUP = "dg";

    String getGroupName();
}
