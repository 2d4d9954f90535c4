/*
 * Checks which login screen a route behind login opens while login types are locked. A fake
 * fingerprint sensor with an enrolled finger and a secure lock screen makes fingerprint usable.
 * The session is saved, a gesture is set, fingerprint login is turned on, and the user is logged
 * out with the phone kept. Locks are then recorded and the route opened after each one. Finally
 * the clock moves on ten minutes to see fingerprint offered again. Each route call fails unless
 * the expected screen starts.
 */
package com.ixlavel.trust.service.auth2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.mine.password.gesture.GesturePwdOperations;
import com.ixlavel.trust.service.ServiceApp;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.login.login.fingerprint.FingerprintLoginActivity;
import com.ixlavel.trust.service.login.login.gesture.GestureLoginActivity;
import com.ixlavel.trust.service.login.login.password.PasswordLoginActivity;
import com.ixlavel.trust.service.login.type.LoginTypeManager;
import com.renvonia.common.mis.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * A user with gesture and fingerprint login on (fingerprint the default), logged out: which login
 * screen a route behind login opens while types are locked. The lock manager reads the time
 * through Robolectric's clock here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixlavel.trust.service.auth2")
public class LoginLockManagerTest {

    private static final String ROUTE_BEHIND_LOGIN = "sxxt://app.example/account/open";

    @Test
    public void aLockedDefaultGivesWayToTheNextFreeTypeThenToThePasswordUntilTenMinutesPass() throws Exception {
        ServiceApp.start();
        Application app = RuntimeEnvironment.getApplication();
        // Hardware, an enrolled finger and a secure keyguard are all set so that fingerprint login
        // counts as usable.
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        UserSession session = ServiceLocator.get(UserSession.class);
        session.saveLogin("U10001", "earlier-session", ServiceApp.PHONE);
        ServiceLocator.get(GesturePwdOperations.class).saveGesturePwd("0,1,2,5");
        LoginTypeManager.getInstance().setFingerprintLoginOpened(true);
        // Logging out keeps the phone, so the login types set up above still apply when the route
        // asks for a login.
        session.logoutKeepPhone();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // After lock 3 is recorded, the route opens the gesture screen instead of the fingerprint
        // default.
        LoginLockManager.getInstance().recordLock(3);
        ServiceApp.route(home, ROUTE_BEHIND_LOGIN, GestureLoginActivity.class);
        // With lock 2 recorded as well, the route falls back to the password screen.
        LoginLockManager.getInstance().recordLock(2);
        ServiceApp.route(home, ROUTE_BEHIND_LOGIN, PasswordLoginActivity.class);

        // The lock manager reads Robolectric's clock because its package is instrumented. After
        // ten minutes the locks no longer apply, and the default fingerprint screen opens again.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        ServiceApp.route(home, ROUTE_BEHIND_LOGIN, FingerprintLoginActivity.class);
    }
}
