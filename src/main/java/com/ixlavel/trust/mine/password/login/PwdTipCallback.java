/*
 * Handles the fetched password-tip pop config. When the config asks for a pop, the tip is wrapped
 * in a DialogTask and queued with DialogManager at default priority rather than shown directly.
 */
package com.ixlavel.trust.mine.password.login;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.mine.password.login.reset.model.LoginPasswordSetPopInfo;
import com.zallara.ff.base.dialog.DialogManager;
import com.zallara.ff.base.dialog.DialogTask;
import com.zallara.ff.base.dialog.Priority;
import com.zallara.ff.base.net.NoViewBizCallback;

class PwdTipCallback extends NoViewBizCallback<LoginPasswordSetPopInfo> {
    final LoginPwdNavigatorImpl navigator;
    final FragmentActivity activity;

    PwdTipCallback(LoginPwdNavigatorImpl navigator, FragmentActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    @Override
    protected void handleData(@Nullable LoginPasswordSetPopInfo popInfo) {
        // A null response or a false showPop ends the flow silently, with no dialog.
        if (null == popInfo || !popInfo.showPop) {
            return;
        }
        DialogTask task = DialogTask.create(Priority.DEFAULT, new PwdTipDialogFactory(this, popInfo));
        DialogManager.getInstance().enqueue(task);
    }
}
