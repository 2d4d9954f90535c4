/*
 * Creates threads named by the prefix followed by a counter starting at 1, so "priority-pool-"
 * gives priority-pool-1, priority-pool-2 and so on. Subclasses override createThread to choose the
 * Thread type, and newThread makes every thread non-daemon.
 */
package com.syvilor.common.taskscheduler.task;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
    private final String prefix;

    private final AtomicInteger threadNumber = new AtomicInteger(1);


    NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    public Thread createThread(String str, Runnable runnable) {
        return new Thread(runnable, str);
    }

    @Override
    public final Thread newThread(@NonNull Runnable runnable) {
        Thread createThread = createThread(this.prefix + this.threadNumber.getAndIncrement(), runnable);
        if (createThread.isDaemon()) {
            createThread.setDaemon(false);
        }
        return createThread;
    }
}
