/*
 * Base queue item whose priority PendingEventQueue uses to pick the next event.
 */
package com.zallara.ff.base.dialog;

public class DialogEvent {
    public Priority priority;

    DialogEvent(Priority priority) {
        this.priority = priority;
    }

}
