/*
 * Installs a single process-wide default uncaught-exception handler the first time getInstance is
 * called. Each uncaught throwable is passed to every registered listener in the order added, then
 * to whatever default handler was installed before. Listeners sit in a copy-on-write list, so one
 * can be added or removed while a crash is being dispatched without disturbing the loop in
 * progress.
 */
package com.syvilor.common.util.crash;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashHandlerManager {

    /**
     * volatile makes sure a thread that sees a non-null instance in the unlocked check also sees
     * it fully constructed.
     */
    private static volatile CrashHandlerManager instance;

    // 设为线程默认处理器，把未捕获异常分发给所有监听器，再交给原来的默认处理器
    private UncaughtExceptionListener defaultHandler;
    private List<UncaughtExceptionListener> listeners;


    private CrashHandlerManager() {
        listeners = new CopyOnWriteArrayList<>();
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        defaultHandler = new UncaughtExceptionListener() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                for (Iterator<UncaughtExceptionListener> iterator = listeners.iterator(); iterator.hasNext();) {
                    UncaughtExceptionListener l = iterator.next();
                    // If a listener throws, the exception leaves this method, so the remaining
                    // listeners and the previous handler are not called.
                    l.uncaughtException(thread, ex);
                }
                // then the handler that was set before, which reports the crash and ends the process
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, ex);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    public static CrashHandlerManager getInstance() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two racing callers from each installing a handler.
        if(null == instance) {
            synchronized (CrashHandlerManager.class) {
                if(null == instance) {
                    instance = new CrashHandlerManager();
                }
            }
        }
        return instance;
    }

    /**
     * The same listener added twice is called twice per crash; removeListener removes only one
     * occurrence.
     */
    public void addListener(@NonNull UncaughtExceptionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull UncaughtExceptionListener listener) {
        listeners.remove(listener);
    }

}
