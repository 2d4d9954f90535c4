/*
 * Wraps the application context's broadcast calls so every intent is limited to this app's package
 * and carries the sender's pid. getInstance builds one shared instance under LOCK, keeping the
 * application context and package name of the first caller. Receivers registered while running in
 * the main process get MAIN_PROCESS_CATEGORY added to their filter. Because an intent matches a
 * filter only when the filter holds all of the intent's categories, sendBroadcast reaches
 * receivers in every process, while sendMainProcessBroadcast reaches only receivers registered in
 * the main process.
 */
package com.renvonia.common.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * 进程间基于Broadcast通讯的桥接类，该类默认可作跨进程通讯；若使用category设置过滤，则只能作主进程内通讯，不能作跨进程通讯
 */
public class ProcessBroadcaster {
    private static ProcessBroadcaster instance;
    private static final Object LOCK = new Object();
    public static final String EXTRA_PID = "inter_process_pid";
    public static final String EXTRA_BUNDLE_EMPTY = "inter_process_bundle_empty";
    public static final String MAIN_PROCESS_CATEGORY = "inter_process_main_category";

    private final Context context;
    private final String packageName;

    private ProcessBroadcaster(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    private Intent createIntent(String action, Bundle extras) {
        // setPackage keeps delivery inside this app's own components.
        Intent intent = new Intent(action);  intent.setPackage(packageName);
        // With no payload, a fresh bundle flagged EXTRA_BUNDLE_EMPTY is used so receivers can tell
        // none was given; a non-null bundle is the caller's own and gets the pid written into it.
        if (extras == null) {
            extras = new Bundle();
            extras.putBoolean(EXTRA_BUNDLE_EMPTY, true);
        }
        extras.putInt(EXTRA_PID, android.os.Process.myPid());
        intent.putExtras(extras);
        return intent;
    }

    public static ProcessBroadcaster getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                // Holds the application context so the singleton does not keep the caller's
                // Activity; contexts passed on later calls are ignored.
                instance = new ProcessBroadcaster(context.getApplicationContext(), context.getPackageName());
            }
            return instance;
        }
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (ProcessUtil.isMainProcess(context)) {
            // Changes the caller's filter object itself, so reusing it elsewhere keeps the
            // category.
            filter.addCategory(MAIN_PROCESS_CATEGORY);
        }
        context.registerReceiver(receiver, filter);
    }

    public void registerReceiver(BroadcastReceiver receiver, String action) {
        registerReceiver(receiver, new IntentFilter(action));
    }

    public void sendBroadcast(String action, Bundle extras) {
        Intent intent = createIntent(action, extras);
        context.sendBroadcast(intent);
    }

    public void sendMainProcessBroadcast(String action, Bundle extras) {
        Intent intent = createIntent(action, extras);
        intent.addCategory(MAIN_PROCESS_CATEGORY);
        context.sendBroadcast(intent);
    }

    /**
     * A null receiver is ignored instead of being passed to the context.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
