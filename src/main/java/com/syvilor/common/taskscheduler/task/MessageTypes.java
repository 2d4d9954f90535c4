/*
 * Message codes for the scheduler's handler: submit, remove and group action.
 */
package com.syvilor.common.taskscheduler.task;

interface MessageTypes {
    public static final int MSG_ACTION = 2;
    public static final int MSG_REMOVE = 1;
    public static final int MSG_SUBMIT = 0;
}
