/*
 * Tests fingerprint login from turning it on to logging in with it. Robolectric shadows first
 * report fingerprint hardware, an enrolled fingerprint and a secure lock screen; then the test
 * logs in with the password and turns fingerprint login on from the login manage page by agreeing
 * in its dialog. It then reopens the page to check the switch stays on with no new dialog, and
 * logs out keeping the phone. Finally it drives ShadowBiometricPrompt through one failed check and
 * one successful check on the fingerprint login page.
 */
package com.ixlavel.trust.service.login.login.fingerprint;

import static com.ixlavel.trust.service.ServiceApp.await;
import static com.ixlavel.trust.service.ServiceApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.ServiceApp;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.login.manage.LoginManageActivity;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * A phone with a fingerprint enrolled and a screen lock set.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {

    /**
     * Depth-first search for the first SwitchButton, including row itself; returns null when row
     * neither is one nor contains one. The instanceof check in the loop condition ends the loop at
     * once for a plain View.
     */
    private static SwitchButton switchIn(View row) {
        if (row instanceof SwitchButton) {
            return (SwitchButton) row;
        }
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            SwitchButton found = switchIn(((ViewGroup) row).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void fingerprintLoginTurnedOnInLoginManageLogsInWithTheFingerprint() throws Exception {
        ServiceApp.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        ServiceApp.logIn(ServiceApp.PHONE, ServiceApp.PASSWORD);

        LoginManageActivity manage = ServiceApp.route(null, "sxxt://app.demo.example/login/manage", LoginManageActivity.class);
        switchIn(manage.findViewById(R.id.pv_login_manage_fingerprint_login)).performClick();
        View dialog = ServiceApp.dialog().getWindow().getDecorView();
        ServiceApp.touch(dialog.findViewById(R.id.cb_open_login_type_protocol));
        tap(dialog.findViewById(R.id.btn_open_login_type_right));
        ServiceApp.withText(manage.findViewById(R.id.pv_login_manage_default_login_type), "指纹登录");
        // Opened again, the page shows the switch on and asks nothing.
        Dialog asked = ShadowDialog.getLatestDialog();
        // asked holds the latest dialog from before the reopen, so assertSame below shows that
        // reopening showed no new dialog.
        manage = ServiceApp.route(null, "sxxt://app.demo.example/login/manage", LoginManageActivity.class);
        assertSame(asked, ShadowDialog.getLatestDialog());
        assertTrue(switchIn(manage.findViewById(R.id.pv_login_manage_fingerprint_login)).isChecked());
        ServiceApp.withText(manage.findViewById(R.id.pv_login_manage_default_login_type), "指纹登录");

        UserSession session = ServiceLocator.get(UserSession.class);
        // Ends the session but keeps the phone, so the route below, which is behind login, opens
        // the fingerprint login page.
        session.logoutKeepPhone();
        // A plain FragmentActivity acts as the caller the login page is started from.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FingerprintLoginActivity page = ServiceApp.route(home, "sxxt://app.example/account/open", FingerprintLoginActivity.class);
        tap(page.findViewById(R.id.iv_fingerprint_login_login));
        // One failed attempt: the tip then counts the remaining tries, and the session stays
        // logged out.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        // Run before reading the tip so the failure has been handled.
        ServiceApp.idle();
        assertEquals("验证失败，还可以尝试4次", ((TextView) page.findViewById(R.id.tv_fingerprint_login_tip)).getText().toString());
        assertFalse(session.isLoggedIn());

        tap(page.findViewById(R.id.iv_fingerprint_login_login));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        await(session::isLoggedIn);
    }
}
