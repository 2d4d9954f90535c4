/*
 * Sends the user to this app's details page in the system settings and runs an optional action
 * when they come back. start registers a one-off result launcher under a fresh key from
 * Permissions.nextKey and launches the settings intent. The callback unregisters the launcher, so
 * a call leaves no registration behind.
 */
package com.syvilor.common.permissions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

/**
 * Opens the app's page in the system settings, where the user can turn permissions on, and calls
 * back when the user returns.
 */
public class Setting {
    private final FragmentActivity activity;
    private Action onReturn;

    Setting(FragmentActivity activity) {
        this.activity = activity;
    }

    public Setting onReturn(Action action) {
        this.onReturn = action;
        return this;
    }

    public void start() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // A one-element array lets the anonymous callback reach the launcher that register
        // returns, so it can unregister itself.
        final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(Permissions.nextKey(),
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        launcher[0].unregister();
                        // onReturn is read only when the user returns, so an action set after
                        // start still runs; with none set, nothing happens.
                        if (onReturn != null) {
                            onReturn.onAction();
                        }
                    }
                });
        launcher[0].launch(intent);
    }

    public interface Action {
        void onAction();
    }
}
