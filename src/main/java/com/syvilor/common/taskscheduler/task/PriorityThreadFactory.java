/*
 * A NamedThreadFactory whose threads are PriorityThreads, all carrying the one priority given at
 * construction.
 */
package com.syvilor.common.taskscheduler.task;

final class PriorityThreadFactory extends NamedThreadFactory {
    private final int priority;

    PriorityThreadFactory(String str, int i) {
        super(str);
        this.priority = i;
    }

    @Override
    public Thread createThread(String str, Runnable runnable) {
        return new PriorityThread(this.priority, str, runnable);
    }
}
