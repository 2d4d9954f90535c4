/*
 * A FutureTask that carries the data TaskScheduler reads: task and group names, priority, repeat
 * mode, serial flag and a status code, plus submit, start and end times for logging. submit hands
 * the task to the scheduler's handler thread, the pool later calls run, and FutureTask calls done
 * on completion, failure or cancellation. When a callback is present, its hooks are posted to the
 * main thread in the order onStart, then onResult, onException or onCancelled, then onFinish.
 * Tasks of the same class with the same task and group names are equal, which is how the scheduler
 * detects repeats.
 */
package com.syvilor.common.taskscheduler.task;

import com.syvilor.common.taskscheduler.TaskLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class AbstractTask<Result> extends FutureTask<Result> implements ManagedTask, TaskInfo, PrioritizedTask {
    protected TaskCallback<Result> callback;
    private long submitTime;
    protected String groupName;
    protected int priority;
    private long startTime;
    private long endTime;
    protected int repeatMode;
    protected boolean serialExecute;
    protected String taskName;
    /**
     * Holds one of the ManagedTask STATUS_ codes; TaskScheduler and TaskGroups read and compare
     * this field directly.
     */
    int status;

    /**
     * 任务构造
     * @param task
     * @param callback
     */
    public AbstractTask(final ResultCallable<Result> task, TaskCallback<Result> callback) {
        // Adapts ResultCallable to Callable. With ScheduledTask.create, the callback itself supplies the
        // work.
        super(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                return task.call();
            }
        });
        // Defaults are name "at", group "dg" (the default group, which the scheduler queues at
        // once without duplicate checks), repeat mode 0 (discard), priority 1 (low) and status 0
        // (init).
        this.taskName = "at";
        this.groupName = "dg";
        this.repeatMode = 0;
        this.priority = 1;
        this.status = 0;
        this.callback = callback;
    }

    /**
     * 任务构造
     *
     * @param task
     */
    public AbstractTask(Runnable task) {
        // The Runnable form leaves callback null and yields a null result, so run and done skip
        // every callback notification.
        super(task, null);
        this.taskName = "at";
        this.groupName = "dg";
        this.repeatMode = 0;
        this.priority = 1;
        this.status = 0;
    }

    /**
     * 通知结束
     */
    private void notifyFinish() {
        // notifyFinish is itself called from a runnable already on the main thread, so posting
        // again places onFinish after the onResult or onCancelled call made in that same runnable.
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFinish();
                } catch (Throwable e) {
                    handleException("onTaskFinish", e);
                }
            }
        });
    }

    /**
     * 通知开始
     */
    private void notifyStart() {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onStart();
                } catch (Throwable e) {
                    handleException("onTaskStart", e);
                }
            }
        });
    }

    /**
     * 通知取消
     */
    private void notifyCancelled() {
        // Runs on the main thread, called from the runnable that done posts.
        TaskLogger.getInstance().debug("task(taskName=%s, groupName=%s) canceled!!", getTaskName(), getGroupName());
        try {
            callback.onCancelled();
        } catch (Throwable e) {
            handleException("onCancelled", e);
        }
    }

    /**
     * 通知结果
     */
    private void notifyResult() {
        try {
            // get does not block here, because done only runs after the outcome is set. If the
            // callable threw, get throws ExecutionException, which goes to onException. A null
            // result skips onResult.
            Result result = get();
            if (result != null) {
                callback.onResult(result);
                return;
            }

            TaskLogger.getInstance().debug("task(taskName=%s, groupName=%s) result is null,callback.onResult will not call", getTaskName(), getGroupName());
        } catch (Throwable e) {
            handleException("onResult", e);
        }
    }

    /**
     * 任务异常处理
     *
     * @param period
     * @param e
     */
    private void handleException(String period, Throwable e) {
        // Unwraps ExecutionException so onException receives the exception the callable threw; an
        // exception thrown by onException itself is only logged.
        if (e instanceof ExecutionException) {
            e = ((ExecutionException) e).getCause();
        }

        TaskLogger.getInstance().error("task(taskName=%s, groupName=%s) exception at period= %s", getTaskName(), getGroupName(), period);
        try {
            callback.onException(e);
        } catch (Throwable e2) {
            TaskLogger.getInstance().errorWithCause(e2, "exception on onException");
        }
    }

    /**
     * 获取任务优先级
     *
     * @return
     */
    @Override
    public int getPriority() {
        return this.priority;
    }

    /**
     * 完成
     */
    @Override
    protected void done() {
        // FutureTask calls done once the outcome is set, whether by normal return, setException or
        // cancel; the callback work is posted to the main thread rather than run on the pool
        // thread.
        this.endTime = System.currentTimeMillis();
        if (this.callback != null) {
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    notifyFinish();
                    if (isCancelled()) {
                        notifyCancelled();
                    } else {
                        notifyResult();
                    }
                }
            });
        }
        // Wait is submit to start, run is start to end and total is submit to end, all in
        // milliseconds; submitted at 1000, started at 1040 and ended at 1300 gives 40, 260 and
        // 300.
        long longValue = this.startTime - this.submitTime;
        long longValue2 = this.endTime - this.startTime;
        long longValue3 = this.endTime - this.submitTime;
        TaskLogger.getInstance().debug("task(taskName=%s, groupName=%s) execute end. waitTime=%d,runTime=%d,totalTime=%d", getTaskName(), getGroupName(), longValue, longValue2, longValue3);
    }

    /**
     * 比较优先级
     *
     * @param prioritizedTask
     * @return
     */
    @Override
    public int compareTo(PrioritizedTask prioritizedTask) {
        // PriorityBlockingQueue takes the smallest element first, so subtracting this priority
        // from the other's puts higher priorities ahead. This task at 32 against another at 1
        // gives 1 - 32 = -31, so this task is taken first.
        return prioritizedTask.getPriority() - this.priority;
    }

    /**
     * 任务等于判断
     *
     * @param o
     * @return
     */
    @Override
    public boolean equals(Object o) {
        // Equal means same class, same taskName and same groupName; TaskGroups.findEqualTask and
        // the queue's remove both match tasks through this.
        boolean z = true;
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AbstractTask abstractTask = (AbstractTask) o;
        if (!this.taskName.equals(abstractTask.taskName)) {
            return false;
        }
        if (!this.groupName.equals(abstractTask.groupName)) {
            z = false;
        }
        return z;
    }

    /**
     * 获取分组名称
     *
     * @return
     */
    @Override
    public String getGroupName() {
        return this.groupName;
    }

    @Override
    public int getStatus() {
        return this.status;
    }

    @Override
    public int hashCode() {
        // Built from the same two names that equals compares, so equal tasks share a hash.
        return this.taskName.hashCode() * 31 + this.groupName.hashCode();
    }

    @Override
    public void submit() {
        // Only posts a message; grouping, duplicate checks and queuing happen later on the
        // scheduler's handler thread.
        TaskScheduler.getInstance().postSubmit(this);
    }

    /**
     * 是否排队顺序执行
     *
     * @return
     */
    @Override
    public boolean isSerialExecute() {
        return this.serialExecute;
    }

    @Override
    public int getRepeatMode() {
        return this.repeatMode;
    }

    @Override
    public void setStatus(int i) {
        this.status = i;
    }

    /**
     * 记录提交执行时间
     */
    public void markSubmitTime() {
        this.submitTime = System.currentTimeMillis();
    }

    /**
     * 获取任务名称
     *
     * @return
     */
    @Override
    public String getTaskName() {
        return this.taskName;
    }

    /**
     * 运行任务
     */
    @Override
    public void run() {
        // onStart is posted from the pool thread before the work begins and ahead of done's post,
        // so it reaches the main thread first.
        if (this.callback != null) {
            notifyStart();
        }
        TaskLogger.getInstance().debug("task(taskName=%s, groupName=%s) execute start", getTaskName(), getGroupName());
        // Stores the group and task name in this pool thread's ThreadLocal, so code running inside
        // the task can read them through ThreadUtils.getContext.
        ThreadUtils.setContext(getGroupName(), getTaskName());
        this.startTime = System.currentTimeMillis();
        try {
            // Exceptions from the callable are caught by FutureTask and routed to setException;
            // this catch handles anything else escaping super.run and reports it on the main
            // thread.
            super.run();
        } catch (final Throwable e) {
            ThreadUtils.runOnMain(new Runnable() {

                @Override
                public void run() {
                    handleException("onBackground", e);
                }
            });
        }
    }

    @Override
    protected void setException(Throwable e) {
        // super.setException records the failure and triggers done, which also sets endTime; the
        // assignment below then replaces it with a slightly later time.
        super.setException(e);
        Thread.currentThread().getStackTrace();
        this.endTime = System.currentTimeMillis();
        TaskLogger.getInstance().error("execute task(taskName=%s, groupName=%s) exception \nexception: %s", getTaskName(), getGroupName(), e);
    }

    @Override
    public String toString() {
        long j = this.startTime - this.submitTime;
        long j2 = this.endTime - this.startTime;
        long j3 = this.endTime - this.submitTime;
        return "{waitTime=" + j + "\n" + "runTime=" + j2 + "\n" + "totalTime=" + j3 + "\n" + "getTaskName='" + this.taskName + "'\n" + "getGroupName='" + this.groupName + "'\n\n" + "serialExecute=" + this.serialExecute + "\n" + "priority=" + this.priority + "\n" + "status=" + this.status + "}";
    }
}
