/*
 * Queued dialog event that runs a callback instead of showing a dialog; DialogManager calls
 * onAction when this event is polled from the queue.
 */
package com.zallara.ff.base.dialog;

public class ActionEvent extends DialogEvent {
    public ActionCallback callback;

    private ActionEvent(Priority priority,
                        ActionCallback callback) {
        super(priority);
        this.callback = callback;
    }

    public static ActionEvent create(Priority priority,
                                     ActionCallback callback) {
        return new ActionEvent(priority, callback);
    }

    /**
     * 执行动作回调
     */
    public interface ActionCallback {
        void onAction(ActionEvent action);
    }

}
