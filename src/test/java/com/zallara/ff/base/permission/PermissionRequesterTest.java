/*
 * Drives the PermissionRequester singleton on a Robolectric activity while playing the system's
 * part. answer gives one grant or deny result to every permission in the last request. callback
 * adds "granted [...]" or "denied [...]" to results, so each test asserts the whole ordered list
 * of outcomes. Four cases are covered: a permission already granted, one granted after the system
 * asks, a denial that leads to the settings dialog and a new request on return, and cancelling
 * that dialog. dialogButton finds a button by its label in shown dialog fragments.
 */
package com.zallara.ff.base.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    private AppCompatActivity activity;
    /**
     * A new list for each test instance, so outcomes from other tests never mix in.
     */
    private final List<String> results = new ArrayList<>();
    private final PermissionRequester.PermissionCallback callback = new PermissionRequester.PermissionCallback() {
        @Override
        public void onGranted(List<String> grantedPermissions) {
            results.add("granted " + grantedPermissions);
        }

        @Override
        public void onDenied(List<String> deniedPermissions) {
            results.add("denied " + deniedPermissions);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The system answers the last permission request.
     */
    private void answer(int grantResult) {
        // Reads the last request the activity made; if no request was made this is null and the
        // field access throws.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // Every permission in the request gets the same result, and the answer is fed back through
        // onRequestPermissionsResult with the original request code.
        java.util.Arrays.fill(results, grantResult);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /**
     * Searches only DialogFragments that have a live dialog, looking through each decor view, and
     * returns the first matching label or null.
     */
    private TextView dialogButton(String text) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                TextView button = findText(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first, pre-order search for the first TextView whose text equals text; returns null
     * when no view matches.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void grantedAtOnceOrAfterTheSystemAsks() {
        // With CAMERA already granted, the requester reports it granted without asking the system.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionRequester.getInstance().request(activity, PermissionGroups.CAMERA, callback);
        // Already granted: no request reaches the system.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // RECORD_AUDIO is not granted, so a system request is made. Answering it with a grant adds
        // the second entry.
        PermissionRequester.getInstance().request(activity, PermissionGroups.RECORD_AUDIO, callback);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("granted [android.permission.CAMERA]", "granted [android.permission.RECORD_AUDIO]"), results);
    }

    @Test
    public void deniedForeverOffersSettingsAndAsksAgainOnReturn() {
        PermissionRequester.getInstance().request(activity, PermissionGroups.CAMERA, callback);
        answer(PackageManager.PERMISSION_DENIED);
        // The system will not ask again, so the settings dialog is shown instead of reporting.
        assertEquals(0, results.size());
        // The settings dialog offers a "去设置" button; dialogButton returns null if no dialog shows
        // it.
        TextView settings = dialogButton("去设置");
        assertNotNull(settings);

        settings.performClick();
        idle();
        // The settings screen is opened for a result, so coming back to the activity can trigger
        // the second request.
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());

        // Back from settings with the permission granted: it is asked for again and granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Returning with RESULT_CANCELED is enough. The permission is asked for again, and the
        // grant set just before yields a single "granted" entry with no "denied".
        shadowOf(activity).receiveResult(opened, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(List.of("granted [android.permission.CAMERA]"), results);
    }

    @Test
    public void cancellingTheSettingsDialogReportsDenied() {
        PermissionRequester.getInstance().request(activity, PermissionGroups.CAMERA, callback);
        answer(PackageManager.PERMISSION_DENIED);
        // The dialog's "取消" button ends the flow and reports CAMERA as denied.
        dialogButton("取消").performClick();
        idle();
        assertEquals(List.of("denied [android.permission.CAMERA]"), results);
    }
}
