/*
 * Queue event that shows a dialog: DialogManager calls factory.build when the task is polled,
 * keeps the returned Dismissible in dialog, and dismisses and clears it on release.
 */
package com.zallara.ff.base.dialog;

import com.renvonia.common.base.page.Dismissible;

public class DialogTask extends DialogEvent {
    public Dismissible dialog; // 代理dialog用于管理生命周期
    public DialogFactory factory;

    private DialogTask(Priority priority, DialogFactory factory) {
        super(priority);
        this.factory = factory;
    }

    public static DialogTask create(Priority priority,
                                    DialogFactory factory) {
        return new DialogTask(priority, factory);
    }

    public interface DialogFactory {
        // 如果为null,则表示当前不需要展示弹窗
        Dismissible build(DialogTask task);
    }
}
