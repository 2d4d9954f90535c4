/*
 * Implements UpdateChecker around a cached UpdateInfo. checkUpdate starts an async request through
 * UpdateRepo, whose VersionCheckCallback caches the result and may call back into
 * showUpdateDialog. isUpdateAvailable only reads that cache, so it returns false while the cache
 * holds nothing. showUpdateDialog queues the dialog with DialogManager rather than showing it
 * itself.
 */
package com.ixlavel.trust.service.update;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.service.update.data.UpdateRepo;
import com.ixlavel.trust.service.update.data.model.UpdateInfo;
import com.renvonia.common.base.page.Dismissible;
import com.renvonia.common.base.page.impl.PageDialogFragment;
import com.zallara.ff.base.dialog.DialogManager;
import com.zallara.ff.base.dialog.DialogTask;
import com.zallara.ff.base.dialog.Priority;

public class UpdateCheckerImpl implements UpdateChecker {

    private final UpdateRepo updateRepo = new UpdateRepo();

    @Override
    public boolean isUpdateAvailable(Context context) {
        // No network call happens here: the answer comes from the last cached info, compared
        // against the installed version name.
        UpdateInfo updateInfo = UpdateUtils.getCachedUpdateInfo();
        if (updateInfo == null) {
            return false;
        }
        return UpdateUtils.hasNewerVersion(context, updateInfo.versionName);
    }

    @Override
    public void checkUpdate(final Activity activity) {
        updateRepo.checkVersion(new VersionCheckCallback(this, activity));
    }

    @Override
    public void showUpdateDialog(final Activity activity) {
        DialogTask dialogTask = DialogTask.create(Priority.DEFAULT, new DialogTask.DialogFactory() {
            @Override
            public Dismissible build(final DialogTask task) {
                // The cast needs activity to be a FragmentActivity; any other Activity throws
                // ClassCastException when the factory builds the dialog.
                PageDialogFragment daemonDialog = UpdateDialog.newInstance(((FragmentActivity) activity));
                daemonDialog.setDismissListener(new PageDialogFragment.DismissListener() {
                    @Override
                    public void onDismiss() {
                        // Hands the task back to DialogManager once the dialog is dismissed,
                        // pairing with the enqueue below.
                        DialogManager.getInstance().release(task);
                    }
                });
                return daemonDialog;
            }
        });
        DialogManager.getInstance().enqueue(dialogTask);
    }

}
