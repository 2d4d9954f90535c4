/*
 * Releases a queued password-tip dialog task back to DialogManager once the dialog showing it is
 * dismissed.
 */
package com.ixlavel.trust.mine.password.login;

import com.renvonia.common.base.page.impl.PageDialogFragment;
import com.zallara.ff.base.dialog.DialogManager;
import com.zallara.ff.base.dialog.DialogTask;

class DialogDismissListener implements PageDialogFragment.DismissListener {
    final PwdTipDialogFactory factory;
    final DialogTask task;

    DialogDismissListener(PwdTipDialogFactory factory, DialogTask task) {
        this.factory = factory;
        this.task = task;
    }

    @Override
    public void onDismiss() {
        // Pairs with the enqueue in PwdTipCallback.handleData, so each tip dialog's task is
        // released when that dialog closes.
        DialogManager.getInstance().release(task);
    }
}
