/*
 * Shows queued dialogs and actions one after another, scheduling each step through Handler
 * messages on the looper of the thread that first calls getInstance. enqueue adds an event and
 * posts a message when idle. handleMessage polls the highest-priority event and either builds its
 * dialog or runs its action. The manager stays busy until release is called with that same event,
 * which dismisses its dialog and posts the next poll. An ENFORCE event arriving while a
 * lower-priority event is current dismisses that event's dialog and schedules an immediate poll.
 */
package com.zallara.ff.base.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvonia.common.base.page.Dismissible;

/**
 * Dialog队列管理 <br>
 * <p/>
 * 主要通过 HandlerMessage 来调度
 */
public class DialogManager extends Handler {
    private static DialogManager instance;
    private final PendingEventQueue queue = new PendingEventQueue();
    private DialogEvent current;
    private boolean busy;

    private DialogManager() {
        // Binds to the calling thread's looper, so the first getInstance call must come from a
        // thread that has one.
        super(Looper.myLooper());
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void clearQueue() {
        // Drops pending events only; the current dialog stays shown and busy is unchanged.
        queue.clear();
    }

    /**
     * 添加到队列
     *
     * @param event 添加业务统一接口
     */
    public void enqueue(DialogEvent event) {
        synchronized (this) {
            queue.enqueue(event);
            // busy stays true from the first posted poll until handleMessage finds the queue
            // empty, so enqueues made while an event is current only add to the queue.
            if (!busy) {
                busy = true;
                sendMessage(obtainMessage());
            } else if (event.priority == Priority.ENFORCE) {
                // Preempts a non-ENFORCE current event. Poll picks the highest priority, so the
                // ENFORCE event runs next. Clearing current makes a later release of the preempted
                // event return early.
                if (current != null && current.priority != Priority.ENFORCE) {
                    if (current instanceof DialogTask) {
                        DialogTask task = (DialogTask)current;
                        if (task.dialog != null) {
                            task.dialog.dismiss();
                        }
                    }
                    sendMessage(obtainMessage());
                    current = null;
                }
            }
        }
    }

    /**
     * 释放当前弹窗，发送下一个事件。通知当前弹窗队列该弹窗已销毁
     */
    public void release(DialogEvent dialog) {
        synchronized (this) {
            // Only the current event may advance the queue; a release for a stale or preempted
            // event is ignored, so it cannot trigger a second poll.
            if (dialog != current) {
                return;
            }

            if (dialog instanceof DialogTask) {
                DialogTask task = (DialogTask)dialog;
                if (task.dialog != null) {
                    task.dialog.dismiss();
                    task.dialog = null;
                }
            }
            current = null;
            // busy stays true because a poll is posted right after.
            busy = true;
            sendMessage(obtainMessage());
        }
    }

    /**
     * 从队列中移除某 DialogEvent
     */
    public void remove(DialogEvent dialog) {
        // Affects pending events only; removing the current event does not dismiss it or advance
        // the queue.
        queue.remove(dialog);
    }

    /**
     * 每次 DialogEvent 入队，以及 release 时通过 Message 调度
     */
    @Override
    public void handleMessage(Message msg) {
        // First poll is done without the manager lock. If it finds nothing, the second poll runs
        // under the lock that enqueue also holds. An enqueue racing with this check then either
        // still sees busy true and is picked up here, or sees busy false afterwards and posts its
        // own message.
        DialogEvent cur = queue.poll(); // 原子操作
        if (cur == null) { // 待办队列为空
            synchronized (this) {
                cur = queue.poll();
                if (cur == null) {
                    busy = false;
                    current = null;// 最近一次poll的事件
                    return;
                }
            }
        }
        current = cur;
        // build and show dialog
        if (cur instanceof DialogTask) {
            DialogTask task = (DialogTask)cur;
            // A null result means there is nothing to show, so the task is released at once and
            // the next event is polled.
            Dismissible p = task.factory.build(task);
            if (p == null) {
                release(task);
            } else {
                // Kept so that release or an ENFORCE preemption can dismiss it later.
                task.dialog = p;
            }
        } else {
            // The action's callback must eventually call release with this event; until then, or
            // until an ENFORCE event arrives, nothing else is polled.
            ActionEvent action = (ActionEvent)cur;
            action.callback.onAction(action);
        }
    }

}
