/*
 * Holds pending events in arrival order and chooses by priority only when polling; every method
 * synchronizes on the queue, so DialogManager can call them with or without its own lock.
 */
package com.zallara.ff.base.dialog;

import android.util.Log;

import java.util.LinkedList;

/**
 * Queue used to hold pending events.
 *
 * 待执行弹窗队列 Queue<DialogEvent>
 */
public class PendingEventQueue {

    private LinkedList<DialogEvent> items = new LinkedList<DialogEvent>();

    synchronized void clear() {
        items.clear();
    }

    /**
     * 从队列中按照优先级取出，同样优先级取最后入队的一个
     * @return 优先级最高的一个弹窗event
     */
    synchronized DialogEvent poll() {
        // Starting at LOWEST means any event matches or beats it. On an empty list res stays null,
        // and remove(null) changes nothing.
        Priority highestP = Priority.LOWEST;
        for (DialogEvent event : items) {
            // Enum compareTo follows declaration order (LOWEST < DEFAULT < HIGHEST < ENFORCE), not
            // the weight field.
            if (event.priority.compareTo(highestP) > 0) {
                highestP = event.priority;
            }
        }
        DialogEvent res = null;
        // Overwriting on each match keeps the last match, so among equal priorities the newest
        // wins: enqueue A then B, both DEFAULT, and B is polled first.
        for (DialogEvent event : items) {
            if (event.priority.compareTo(highestP) == 0) {
                res = event;
            }
        }
        items.remove(res);
        Log.d("PendingEventQueue", "poll");
        return res;
    }

    /**
     * 插入队列尾部
     */
    synchronized void enqueue(DialogEvent object) {
        if (object == null) {
            throw new NullPointerException(
                    "null cannot be enqueued");
        }
        Log.d("PendingEventQueue", "enqueue");
        items.add(object);
    }

    synchronized void remove(DialogEvent object) {
        items.remove(object);
    }

}
