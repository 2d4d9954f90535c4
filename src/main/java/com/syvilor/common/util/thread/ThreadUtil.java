/*
 * Static helpers that run code on the main thread through one shared main-looper Handler or on a
 * lazily created cached thread pool, and that check which thread or process the caller is in.
 * post, postDelayed and removeCallbacks all use mainHandler, so removeCallbacks cancels a runnable
 * given to post. postDelayed queues a wrapper instead of the caller's runnable, so passing the
 * original to removeCallbacks does not cancel it.
 */
package com.syvilor.common.util.thread;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtil {

    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static ExecutorService background;

    public static String getProcessName(Context context) {
        // Finds this process's name by matching its own pid in the running-process list; the
        // result stays null if there is no match or no ActivityManager.
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
        }
        return processName;
    }


    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isOtherProcess(Context context) {
        // A process named, say, "com.example:push" differs from the package "com.example" and
        // counts as another process; a null name counts too.
        return !TextUtils.equals(getProcessName(context), context.getPackageName());
    }

    public static void postDelayed(final Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Exceptions from a delayed runnable are logged and swallowed here; runnables
                // given to post or runOnMainThread get no such guard.
                try {
                    runnable.run();
                } catch (Throwable t) {
                    Log.e("ThreadUtil", String.valueOf(t.getMessage()));
                }
            }
        }, delayMillis);
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * 在主线程执行：当前已是主线程时直接执行，否则投递到主线程
     */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs before this method returns; elsewhere it runs
        // later.
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 在后台线程执行，线程按需创建、空闲后回收
     */
    public static synchronized void runInBackground(Runnable runnable) {
        if (background == null) {
            // A cached pool makes a new thread whenever none is idle, with no upper limit on
            // thread count.
            background = Executors.newCachedThreadPool();
        }
        background.execute(runnable);
    }

    public static void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

}
