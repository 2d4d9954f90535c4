/*
 * Dialog button that opens the set-password page from the tip dialog.
 */
package com.ixlavel.trust.mine.password.login;

import com.renvonia.common.base.page.Dismissible;
import com.zallara.ff.base.page.dialog.MessageDialog;

class SetPwdAction extends MessageDialog.DefaultDialogButton {
    final PwdTipDialogFactory factory;

    SetPwdAction(PwdTipDialogFactory factory, String text) {
        super(text);
        this.factory = factory;
    }

    @Override
    public boolean onClick(Dismissible dismissible) {
        // Reaches the navigator and activity through the factory's PwdTipCallback. The null
        // callback means the page's result is ignored.
        PwdTipCallback callback = factory.callback;
        callback.navigator.navigateToSetPwd(callback.activity, null);
        return super.onClick(dismissible);
    }
}
