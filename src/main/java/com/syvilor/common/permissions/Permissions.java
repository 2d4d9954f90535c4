/*
 * Runs runtime permission requests for a FragmentActivity. A Request first drops permissions that
 * are already granted. When the system reports that some missing ones were refused before, it asks
 * the Rationale first. It then registers a one-off result launcher and reports to onGranted with
 * every requested permission, or to onDenied with those still missing. The Rationale receives the
 * Request itself as a RequestExecutor, so it can go on with execute or stop with cancel.
 */
package com.syvilor.common.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Runtime permissions of an activity: {@code Permissions.with(activity).runtime().permission(...)
 * .rationale(..).onGranted(..).onDenied(..).start()}. Permissions already granted are not asked
 * for again; when some were refused before, the rationale is shown first.
 */
public class Permissions {
    /**
     * Counts up so that each launcher registers under a distinct registry key.
     */
    private static int keyCount = 0;

    private final FragmentActivity activity;

    private Permissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static Permissions with(FragmentActivity activity) {
        return new Permissions(activity);
    }

    /**
     * Returns this unchanged; it only reads as one step of the chain.
     */
    public Permissions runtime() {
        return this;
    }

    public Request permission(String... permissions) {
        return new Request(activity, permissions);
    }

    public Setting setting() {
        return new Setting(activity);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when one of the denied permissions may not be asked for again (the user chose not to be
     * asked), so only the settings page can grant it.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        // shouldShowRequestPermissionRationale is false both after the user chose not to be asked
        // again and for a permission never asked, so pass only permissions that were just denied.
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    static String nextKey() {
        return "com.syvilor.common.permissions#" + (keyCount++);
    }

    public static class Request implements RequestExecutor {
        private final FragmentActivity activity;
        private final String[] permissions;
        private Rationale<List<String>> rationale;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(FragmentActivity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        public Request rationale(Rationale<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            List<String> missing = missing();
            // When nothing is missing, onGranted runs at once without asking the system.
            if (missing.isEmpty()) {
                deliver(missing);
                return;
            }
            List<String> refusedBefore = new ArrayList<>();
            for (String permission : missing) {
                // The system reports a rationale only for permissions the user refused before
                // without blocking further requests.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    refusedBefore.add(permission);
                }
            }
            // With no rationale, or with nothing refused before, the system dialog is shown at
            // once.
            if (rationale != null && !refusedBefore.isEmpty()) {
                rationale.showRationale(activity, refusedBefore, this);
            } else {
                execute();
            }
        }

        /**
         * Asks the system for the permissions not yet granted.
         */
        @Override
        public void execute() {
            // A one-element array lets the callback reach its own launcher, which isn't assigned
            // until register returns.
            final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            // This register overload takes no lifecycle owner, so it can be called at any time,
            // and the callback has to unregister the launcher itself.
            launcher[0] = activity.getActivityResultRegistry().register(nextKey(),
                    new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
                        @Override
                        public void onActivityResult(Map<String, Boolean> result) {
                            // Unregistering on the first result frees the key and the callback.
                            launcher[0].unregister();
                            List<String> refused = new ArrayList<>();
                            // Missing permissions are computed again from the current grants, so a
                            // permission granted in the meantime counts as granted even if it is
                            // absent from result.
                            for (String permission : missing()) {
                                // A missing entry and a false entry both count as refused.
                                if (!Boolean.TRUE.equals(result.get(permission))) {
                                    refused.add(permission);
                                }
                            }
                            deliver(refused);
                        }
                    });
            // Asks only for the permissions that are not granted at this moment.
            launcher[0].launch(missing().toArray(new String[0]));
        }

        @Override
        public void cancel() {
            // Cancelling reports every still-missing permission as denied; if all of them have
            // been granted by now, onGranted runs instead.
            deliver(missing());
        }

        private List<String> missing() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!hasPermissions(activity, permission)) {
                    missing.add(permission);
                }
            }
            return missing;
        }

        /**
         * An empty list means success, and onGranted then receives every requested permission, not
         * only those asked for now. A callback that is null is skipped.
         */
        private void deliver(List<String> refused) {
            if (refused.isEmpty()) {
                if (granted != null) {
                    granted.onAction(Arrays.asList(permissions));
                }
            } else if (denied != null) {
                denied.onAction(refused);
            }
        }
    }
}
