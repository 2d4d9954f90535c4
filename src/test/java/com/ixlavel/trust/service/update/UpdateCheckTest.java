/*
 * Checks the update flow against the version the server from ServiceApp.start offers, faking the
 * installed versionName through Robolectric's package manager shadow. With an older install, the
 * checker shows a dialog naming the served version. Tapping its update button ends with the
 * application starting a VIEW intent for an APK. With the served version already installed, no
 * dialog appears and isUpdateAvailable reports false. home is a bare FragmentActivity that only
 * serves as the host passed to checkUpdate.
 */
package com.ixlavel.trust.service.update;

import static com.ixlavel.trust.service.ServiceApp.await;
import static com.ixlavel.trust.service.ServiceApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.ServiceApp;
import com.renvonia.common.mis.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private Application app;
    private FragmentActivity home;

    @Before
    public void setUp() throws Exception {
        ServiceApp.start();
        app = RuntimeEnvironment.getApplication();
        home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Writes into the shadow's mutable PackageInfo for this package, so the app reports the given
     * versionName; it has to run before checkUpdate for the check to see it.
     */
    private void installedVersion(String versionName) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    @Test
    public void aNewerServedVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        installedVersion("1.5.0");
        ServiceLocator.get(UpdateChecker.class).checkUpdate(home);
        await(() -> ShadowDialog.getLatestDialog() != null);
        TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_version);
        // The served version is 2.0.0, as the second test shows, and it is shown with a V prefix;
        // 1.5.0 is older, so the dialog is offered.
        assertEquals("V2.0.0", version.getText().toString());

        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_update));
        // The download is asynchronous; peek does not consume the intent, so
        // getNextStartedActivity can still take it afterwards.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theServedVersionIsNotOfferedToAnAppAlreadyOnIt() throws Exception {
        installedVersion("2.0.0");
        UpdateChecker checker = ServiceLocator.get(UpdateChecker.class);
        checker.checkUpdate(home);
        // With no dialog to wait for, the cached update info shows that the check has finished,
        // and idle then runs anything it posted before asserting that no dialog was shown.
        await(() -> UpdateUtils.getCachedUpdateInfo() != null);
        ServiceApp.idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(false, checker.isUpdateAvailable(app));
    }
}
