/*
 * Singleton that runs AbstractTasks on a priority thread pool while tracking them by group.
 * Submissions, removals and group actions all arrive as messages on one HandlerThread, so the
 * group map and scheduling decisions change only from that thread. A submitted task is checked
 * against its group for duplicates and repeat mode, then either queued on the executor or marked
 * waiting. Each time a task ends, the executor's listener posts a removal, after which one waiting
 * task from a randomly picked group may start. Serial tasks wait while another task in their group
 * is submitted or running.
 */
package com.syvilor.common.taskscheduler.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.syvilor.common.taskscheduler.TaskLogger;

import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class TaskScheduler {
    private static volatile TaskScheduler instance;

    /**
     * Runs on pool threads: the start hook only updates status, while the end hook hands removal
     * and scheduling to the handler thread.
     */
    private final class ExecutorCallbacks implements PriorityThreadPoolExecutor.ExecutionListener {
        @Override
        public void onTaskEnd(Runnable runnable, Throwable th) {
            ((AbstractTask) runnable).setStatus(ManagedTask.STATUS_FINISHED);
            TaskScheduler.this.handler.sendMessage(TaskScheduler.this.handler.obtainMessage(MSG_REMOVE, runnable));
        }

        @Override
        public void onTaskStart(Runnable runnable) {
            ((AbstractTask) runnable).setStatus(ManagedTask.STATUS_RUNNING);
        }
    }

    private final class MessageHandler implements Handler.Callback {
        private MessageHandler() {
        }

        @Override
        public boolean handleMessage(Message message) {
            // MSG_SUBMIT submits, MSG_REMOVE cancels and schedules the next task, and MSG_ACTION
            // applies the action in arg1 to the group and optional task name in obj.
            switch (message.what) {
                case MSG_SUBMIT:
                    TaskScheduler.this.submitTask((AbstractTask) message.obj);
                    break;
                case MSG_REMOVE:
                    TaskScheduler.this.cancelAndSchedule((AbstractTask) message.obj);
                    break;
                case MSG_ACTION:
                    String[] names = (String[]) message.obj;
                    String groupName = null;
                    String taskName = null;
                    // sendGroupAction always sends two elements, the second possibly null; any
                    // other length leaves groupName null and the message is dropped.
                    if (names != null) {
                        int length = names.length;
                        if (length == 1) {
                            groupName = names[0];
                        } else if (length == 2) {
                            groupName = names[0];
                            taskName = names[1];
                        }
                    }
                    if (groupName != null) {
                        TaskScheduler.this.groups.applyAction(message.arg1, groupName, taskName);
                    }
                    break;
            }
            // Returning true tells the Handler that the message is consumed.
            return true;
        }
    }

    private static final int MSG_ACTION = 2;
    private static final int MSG_REMOVE = 1;
    private static final int MSG_SUBMIT = 0;

    private final int cpuCount;
    private final int concurrencyLimit;
    private final int queueCapacity;

    private final Handler handler;
    private final PriorityThreadPoolExecutor executor;
    private final int maxPoolSize;
    private final int corePoolSize;
    private final TaskGroups groups;

    private TaskScheduler() {
        // Pool sizes come from the CPU count; with 4 CPUs the core pool is 9, the max pool 65 and
        // the queue capacity 10.
        this.cpuCount = Runtime.getRuntime().availableProcessors();
        this.corePoolSize = (this.cpuCount * 2) + 1;
        this.maxPoolSize = (this.cpuCount * 16) + 1;
        this.concurrencyLimit = 1;
        this.queueCapacity = this.corePoolSize + 1;
        HandlerThread handlerThread = new HandlerThread("task-handler-thread");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper(), new MessageHandler());
        // The number given is only the queue's initial capacity, since PriorityBlockingQueue grows
        // as needed. canRun separately compares the queue size against queueCapacity to hold back
        // further tasks. The same queue goes to TaskGroups so it can remove and requeue tasks.
        PriorityBlockingQueue<Runnable> priorityBlockingQueue = new PriorityBlockingQueue<>(this.queueCapacity);
        // Idle threads above the core count end after one second, and every pool thread gets
        // priority 10 through PriorityThreadFactory.
        this.executor = new PriorityThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, 1, TimeUnit.SECONDS, priorityBlockingQueue, 10, new ExecutorCallbacks());
        this.groups = new TaskGroups(this, priorityBlockingQueue);
    }

    /**
     * Runs on the handler thread, reached through a MSG_SUBMIT message.
     */
    private void submitTask(AbstractTask<?> abstractTask) {
        TaskLogger.getInstance().debug("before submit task(taskName=%s, groupName=%s）", abstractTask.getTaskName(), abstractTask.getGroupName());
        String str = "discard repeat(new submit) task（taskName=%s, groupName=%s）";
        abstractTask.markSubmitTime();
        // Tasks in the default group "dg" are queued at once and then grouped, skipping the
        // duplicate check, repeat mode and canRun.
        if (GroupNamed.DEFAULT_GROUP.equals(abstractTask.getGroupName())) {
            runTask(abstractTask);
            this.groups.addToGroup(abstractTask);
            return;
        }
        // Repeat mode is read from the new task. REPEAT_DISCARD drops the new task, and
        // REPEAT_REPLACE cancels and ungroups the old one. REPEAT_FORCE appends "_" and the
        // current time in milliseconds to the new name so it no longer equals the old one; "sync"
        // becomes "sync_" followed by the timestamp. Other values leave both tasks as they are.
        AbstractTask findEqualTask = this.groups.findEqualTask(abstractTask);
        if (findEqualTask != null) {
            int repeatMode = abstractTask.getRepeatMode();
            if (repeatMode != TaskInfo.REPEAT_DISCARD) {
                if (repeatMode == TaskInfo.REPEAT_REPLACE) {
                    cancelTask(findEqualTask);
                    TaskLogger.getInstance().warn("stop old submit task(taskName=%s, groupName=%s）", abstractTask.getTaskName(), abstractTask.getGroupName());
                } else if (repeatMode == TaskInfo.REPEAT_FORCE) {
                    abstractTask.taskName = abstractTask.getTaskName() + "_" + System.currentTimeMillis();
                    TaskLogger.getInstance().warn("force submit task(taskName=%s, groupName=%s）", abstractTask.getTaskName(), abstractTask.getGroupName());
                }
            } else {
                TaskLogger.getInstance().warn(str, abstractTask.getTaskName(), abstractTask.getGroupName());
                return;
            }
        }
        // The task is grouped before canRun, so canRun finds the group's list, and the task's own
        // status (0 here) does not block it.
        this.groups.addToGroup(abstractTask);
        if (canRun(abstractTask)) {
            TaskLogger.getInstance().debug("task(taskName=%s, groupName=%s） can submit", abstractTask.getTaskName(), abstractTask.getGroupName());
            runTask(abstractTask);
            return;
        }
        TaskLogger.getInstance().debug("task(taskName=%s, groupName=%s） must wait to submit", abstractTask.getTaskName(), abstractTask.getGroupName());
        // A waiting task starts only later through scheduleNext, after some task ends or is
        // cancelled.
        abstractTask.setStatus(ManagedTask.STATUS_WAITING);
    }

    /**
     * Handles MSG_REMOVE, which is posted both when a task ends and for a cancel request.
     * cancel(true) changes nothing on a FutureTask that already completed, so for a finished task
     * this mainly ungroups it before trying to start a waiting one.
     */
    private void cancelAndSchedule(AbstractTask<?> abstractTask) {
        cancelTask(abstractTask);
        scheduleNext();
    }

    public static TaskScheduler getInstance() {
        // Double-checked locking on the volatile field creates one instance on first use.
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    private void removeFromGroup(AbstractTask<?> abstractTask) {
        this.groups.removeFromGroup(abstractTask);
    }

    private void cancelTask(AbstractTask abstractTask) {
        if (!abstractTask.isCancelled()) {
            // cancel(true) may interrupt the pool thread if the task is running; FutureTask then
            // calls done, which reports onCancelled.
            abstractTask.cancel(true);
            abstractTask.setStatus(ManagedTask.STATUS_CANCELLED);
        }
        removeFromGroup(abstractTask);
    }

    /**
     * One call starts at most one task, taken from one randomly chosen group.
     */
    private void scheduleNext() {
        List<AbstractTask<?>> pickGroup = this.groups.pickGroup();
        if (pickGroup != null) {
            // only the first waiting task of the picked group is considered
            for (AbstractTask<?> abstractTask : pickGroup) {
                if (abstractTask.status != ManagedTask.STATUS_WAITING) {
                    continue;
                }
                if (canRun(abstractTask)) {
                    runTask(abstractTask);
                }
                break;
            }
        }
    }

    /**
     * 是否能够开始执行
     *
     * @param abstractTask
     * @return
     */
    boolean canRun(AbstractTask<?> abstractTask) {
        // With queueCapacity tasks already queued (10 on a 4-CPU device), nothing more is queued.
        // Past that check, non-serial tasks pass, and a serial task passes only if no task in its
        // group has status 2 (submitted) or 3 (running).
        if (this.executor.getQueue().size() >= this.queueCapacity) {
            return false;
        }
        if (!abstractTask.isSerialExecute()) {
            return true;
        }
        // Expects the group's list to exist; submitTask adds the task before calling, and
        // scheduleNext takes tasks from existing lists.
        List<AbstractTask<?>> tasks = this.groups.groupTasks.get(abstractTask.getGroupName());
        if (tasks.isEmpty()) {
            return true;
        }
        for (AbstractTask<?> other : tasks) {
            int otherStatus = other.status;
            if (otherStatus == ManagedTask.STATUS_RUNNING || otherStatus == ManagedTask.STATUS_SUBMITTED) {
                TaskLogger.getInstance().error("task(taskName=%s, groupName=%s） need wait,has other task in status:", abstractTask.getTaskName(), abstractTask.getGroupName(), Integer.valueOf(other.status));
                return false;
            }
        }
        return true;
    }

    public void cancelGroup(String groupName) {
        // Action codes match TaskGroups.applyAction: 2 cancel, 1 lower priority, 0 raise priority.
        sendGroupAction(2, groupName, null);
    }

    public void cancelTaskByName(String groupName, String taskName) {
        sendGroupAction(2, groupName, taskName);
    }

    public void decreasePriority(String groupName) {
        sendGroupAction(1, groupName, null);
    }

    public void increasePriority(String groupName) {
        sendGroupAction(0, groupName, null);
    }

    public void sendGroupAction(int action, String groupName, String taskName) {
        Handler handler = this.handler;
        // The action code travels in arg1 and the names as a two-element array; a null taskName
        // means every task in the group.
        handler.sendMessage(handler.obtainMessage(MSG_ACTION, action, 0, new String[]{groupName, taskName}));
    }

    public void postCancel(AbstractTask abstractTask) {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(MSG_REMOVE, abstractTask));
    }

    public void postSubmit(AbstractTask<?> abstractTask) {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(MSG_SUBMIT, abstractTask));
    }

    void runTask(AbstractTask<?> abstractTask) {
        // Status 2 is set before submit, so canRun sees the task as submitted at once. The
        // executor's newTaskFor keeps the task itself as the queued element.
        abstractTask.setStatus(ManagedTask.STATUS_SUBMITTED);
        this.executor.submit(abstractTask);
    }
}
