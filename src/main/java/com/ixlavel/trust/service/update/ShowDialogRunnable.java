/*
 * VersionCheckCallback posts this through ThreadUtil. When it runs, it shows the update dialog
 * using the callback's checker and activity.
 */
package com.ixlavel.trust.service.update;

class ShowDialogRunnable implements Runnable {

    final VersionCheckCallback callback;

    ShowDialogRunnable(VersionCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.updateChecker.showUpdateDialog(callback.activity);
    }
}
