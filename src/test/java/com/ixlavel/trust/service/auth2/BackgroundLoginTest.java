package com.ixlavel.trust.service.auth2;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.mine.password.gesture.GesturePwdOperations;
import com.ixlavel.trust.service.ServiceApp;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.login.login.gesture.GestureLoginActivity;
import com.renvonia.common.mis.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The lock manager reads the time through Robolectric's clock here. No request is sent, so the
 * server stand-in is left to the other tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixlavel.trust.service.auth2")
public class BackgroundLoginTest {

    @Test
    public void returningAfterMoreThanFiveMinutesInTheBackgroundAsksForTheGestureAgain() throws Exception {
        UserSession session = ServiceLocator.get(UserSession.class);
        session.saveLogin("U10001", "session", ServiceApp.PHONE);
        ServiceLocator.get(GesturePwdOperations.class).saveGesturePwd("0,1,2,5");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        LoginService loginService = ServiceLocator.get(LoginService.class);
        // The home tab reports true when it opens or the app comes back to the foreground, and
        // false when the app leaves it.
        loginService.onForegroundChanged(true);
        loginService.onForegroundChanged(false);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        loginService.onForegroundChanged(true);
        ServiceApp.idle();
        assertNull(shadowOf(home).getNextStartedActivity());

        loginService.onForegroundChanged(false);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        loginService.onForegroundChanged(true);
        ServiceApp.next(home, GestureLoginActivity.class);
    }
}
