/*
 * Builds a readable task name from one frame of a captured stack trace, and falls back to a
 * time-stamped name when that frame is absent.
 */
package com.syvilor.common.taskscheduler.e;

import com.syvilor.common.taskscheduler.TaskLogger;

public abstract class TaskNames {
    public static final String AT_SEPARATOR = "@";
    public static final String COLON_SEPARATOR = ":";

    public static String buildTaskName(StackTraceElement[] stackTraceElements, int stackOffset) {
        // A null array, or an offset at or past the array's length, takes the time-stamped
        // fallback branch.
        if (stackTraceElements != null && stackTraceElements.length > stackOffset) {
            StackTraceElement stackTraceElement = stackTraceElements[stackOffset];
            // With the logger enabled the name includes the method, e.g. "com.x.Foo@run:42";
            // otherwise it is only "com.x.Foo:42".
            return TaskLogger.getInstance().enabled ? stackTraceElement.getClassName() + "@" + stackTraceElement.getMethodName() + ":" + stackTraceElement.getLineNumber() : stackTraceElement.getClassName() + ":" + stackTraceElement.getLineNumber();
        } else {
            return "task-" + System.currentTimeMillis();
        }
    }
}
