/*
 * A thread that sets its own Android thread priority at the start of run, since setThreadPriority
 * acts on the calling thread; a value of 5 is left unapplied.
 */
package com.syvilor.common.taskscheduler.task;

final class PriorityThread extends Thread {
    private final int priority;

    public PriorityThread(int i, String str, Runnable runnable) {
        super(runnable, str);
        this.priority = i;
    }

    @Override
    public void run() {
        int priority = this.priority;
        if (priority != 5) {
            android.os.Process.setThreadPriority(priority);
        }
        super.run();
    }
}
