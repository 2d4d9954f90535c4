/*
 * Finds the current process name by matching this process's pid against ActivityManager's running
 * processes, and answers main-process and name checks from it. The name and the main-process
 * answer are kept in static fields, so after the first successful lookup no further system call is
 * made. A main process is one whose name has no colon.
 */
package com.renvonia.common.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {
    private static String processName;
    private static Boolean isMainProcessCache;

    public static String getProcessName(Context context) {
        // getProcessName never stores its own result; only isMainProcess and isProcessNamed fill
        // processName, and a null result is not kept, so the lookup runs again next time.
        if (processName != null) {
            return processName;
        }
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * 判断当前进程是否主进程（进程名包含冒号“:”则不为主进程)
     */
    public static boolean isMainProcess(Context context) {
        if (isMainProcessCache == null) {
            if (processName == null) {
                processName = getProcessName(context);
            }
            // A name such as "pkg:push" gives false and "pkg" gives true; a null name gives false,
            // and that false stays cached even if a later lookup would succeed.
            isMainProcessCache = processName != null && !processName.contains(":");
        }
        return isMainProcessCache;
    }

    /**
     * 判断当前进程是否进程名字创建的进程
     *
     * @param context 上下文
     * @param name    进程名字
     * @return true 是
     */
    public static boolean isProcessNamed(Context context, String name) {
        if (processName == null) {
            processName = getProcessName(context);
        }
        // Compares ignoring case, so "PKG:Remote" matches "pkg:remote"; a null name always gives
        // false.
        return processName != null && processName.equalsIgnoreCase(name);
    }
}
