/*
 * Builds the password-tip dialog when DialogManager runs the queued task, using the activity held
 * by PwdTipCallback.
 */
package com.ixlavel.trust.mine.password.login;

import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.ixlavel.trust.mine.password.login.reset.model.LoginPasswordSetPopInfo;
import com.renvonia.common.base.page.Dismissible;
import com.renvonia.common.base.page.impl.PageDialogFragment;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.dialog.DialogTask;

class PwdTipDialogFactory implements DialogTask.DialogFactory {
    final PwdTipCallback callback;
    final LoginPasswordSetPopInfo info;

    PwdTipDialogFactory(PwdTipCallback callback, LoginPasswordSetPopInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public Dismissible build(DialogTask task) {
        // An empty tipText falls back to the built-in prompt. The first button is the skip action
        // and the second opens the set-password page.
        PageDialogFragment dialog = Dialogs.showMessageDialog(callback.activity, StringUtils.isEmpty(info.tipText)
                ? "为了您的账户安全，请及时设置登录密码。" : info.tipText, new SkipPwdAction(this, "暂不设置"),
                new SetPwdAction(this, "去设置"));
        // Ties this task's release to the dialog closing.
        dialog.setDismissListener(new DialogDismissListener(this, task));
        return dialog;
    }
}
