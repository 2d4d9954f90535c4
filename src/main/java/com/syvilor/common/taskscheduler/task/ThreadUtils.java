/*
 * Main-thread and process helpers plus a per-thread task context. runOnMain and runDelayed post to
 * one Handler on the main Looper. AbstractTask.run stores its group and task name in the
 * ThreadLocal, so code on that pool thread can read them with getContext until clearContext
 * removes them.
 */
package com.syvilor.common.taskscheduler.task;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

class ThreadUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ThreadLocal<TaskContext> currentContext = new ThreadLocal<TaskContext>();

    public static class TaskContext {
        public String groupName;
        public String taskName;

        public TaskContext(String groupName, String taskName) {
            this.taskName = taskName;
            this.groupName = groupName;
        }
    }

    /**
     * Matches this process's pid against the running app processes from the ActivityManager, where
     * "activity" is the ACTIVITY_SERVICE name. Returns null when the service, the list or a match
     * is missing.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager != null && activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager.getRunningAppProcesses()) {
                if (runningAppProcessInfo.pid == pid) {
                    return runningAppProcessInfo.processName;
                }
            }
        }
        return null;
    }

    public static TaskContext getContext() {
        return currentContext.get();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * True when the process name differs from the package name, including when it cannot be found
     * and is null.
     */
    public static boolean isOtherProcess(Context context) {
        return !TextUtils.equals(getProcessName(context), context.getPackageName());
    }

    /**
     * Exceptions from the runnable are caught and logged under the tag ThreadUtil instead of
     * reaching the main looper; j is the delay in milliseconds.
     */
    public static void runDelayed(final Runnable runnable, long j) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable th) {
                    Log.e("ThreadUtil", String.valueOf(th.getMessage()), th);
                }
            }
        }, j);
    }

    public static void runOnMain(Runnable runnable) {
        // Unlike runDelayed, no catch wraps the runnable here.
        mainHandler.post(runnable);
    }

    public static void clearContext() {
        currentContext.remove();
    }

    public static void cancelCallbacks(Runnable runnable) {
        // Removes pending posts of this exact Runnable object from the main handler.
        mainHandler.removeCallbacks(runnable);
    }

    public static void setContext(String groupName, String taskName) {
        currentContext.set(new TaskContext(groupName, taskName));
    }
}
