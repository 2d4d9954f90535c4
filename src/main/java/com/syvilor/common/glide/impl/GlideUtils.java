/*
 * Main-thread and process helpers. One Handler bound to the main looper carries every post,
 * delayed post and removal. The current pid's process name is compared with the package name to
 * tell whether code runs in the main process.
 */
package com.syvilor.common.glide.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

final class GlideUtils {
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                mActivityManager == null ? null : mActivityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                // Matches on the current pid. Null comes back when the activity service or its
                // process list is missing, or when no entry matches.
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    public static boolean isNotMainProcess(Context context) {
        String processName = getProcessName(context);
        String packageName = context.getPackageName();
        // TextUtils.equals accepts null, so an unknown process name counts as not main. A process
        // named "app:sync" for package "app" also gives true.
        return !TextUtils.equals(processName, packageName);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the task on the main thread after the delay; anything it throws is swallowed. */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable ignored) {
                }
            }
        }, delayMillis);
    }

    public static void post(Runnable runnable) {
        // Unlike postDelayed, this posts the runnable itself, unwrapped, so anything it throws
        // reaches the main thread.
        mainHandler.post(runnable);
    }

    public static void removeCallbacks(Runnable runnable) {
        // Removal matches by identity. It finds runnables given to post, but not those given to
        // postDelayed, because those are wrapped in a new Runnable.
        mainHandler.removeCallbacks(runnable);
    }
}
