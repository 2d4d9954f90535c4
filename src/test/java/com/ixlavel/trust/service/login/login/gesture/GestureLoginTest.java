/*
 * Tests gesture login for a user whose pattern is stored and who was logged out with the phone
 * kept. setUp starts the app, saves a login and the pattern 0,1,2,5, then logs out. Routing to a
 * page behind login from a bare FragmentActivity therefore opens GestureLoginActivity. One test
 * draws a three-dot pattern and then the stored one. The other draws a wrong pattern five times,
 * which locks gesture login, reports the lock to the server and sends the next login request to
 * the password screen.
 */
package com.ixlavel.trust.service.login.login.gesture;

import static com.ixlavel.trust.service.ServiceApp.await;
import static com.ixlavel.trust.service.ServiceApp.drawPattern;
import static com.ixlavel.trust.service.ServiceApp.tap;
import static com.ixlavel.trust.service.ServiceApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.ixlavel.trust.mine.password.gesture.GesturePwdOperations;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.ServiceApp;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.login.login.password.PasswordLoginActivity;
import com.renvonia.common.mis.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * A user who logged in before and set a gesture password: the app asks for the gesture.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLoginTest {

    /**
     * Used only because it is behind login; in these tests the route opens the login page instead
     * of the page it names.
     */
    private static final String ROUTE_BEHIND_LOGIN = "sxxt://app.example/account/open";

    private StandInServer server;
    private FragmentActivity home;
    private UserSession session;

    @Before
    public void setUp() throws Exception {
        server = ServiceApp.start();
        session = ServiceLocator.get(UserSession.class);
        // Saved first so that logoutKeepPhone leaves this phone behind, which the first test
        // expects back on the session after the gesture login.
        session.saveLogin("U10001", "earlier-session", ServiceApp.PHONE);
        ServiceLocator.get(GesturePwdOperations.class).saveGesturePwd("0,1,2,5");
        session.logoutKeepPhone();
        home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private View pad(GestureLoginActivity page) {
        return page.findViewById(R.id.gpv_gesture_login_verify);
    }

    private String tip(GestureLoginActivity page) {
        return ((TextView) page.findViewById(R.id.tv_gesture_login_tip)).getText().toString();
    }

    @Test
    public void theSetPatternLogsIn() throws Exception {
        GestureLoginActivity page = ServiceApp.route(home, ROUTE_BEHIND_LOGIN, GestureLoginActivity.class);
        // Dot indices on the pad. The three-dot pattern only brings a tip; the stored four-dot
        // pattern 0,1,2,5 logs in.
        drawPattern(pad(page), 0, 1, 2);
        assertEquals("最少连接4个点，请重新输入", tip(page));
        drawPattern(pad(page), 0, 1, 2, 5);

        await(session::isLoggedIn);
        assertEquals(ServiceApp.PHONE, session.getPhone());
    }

    @Test
    public void fiveWrongPatternsLockGestureLoginAndTheAppAsksForThePasswordInstead() throws Exception {
        GestureLoginActivity page = ServiceApp.route(home, ROUTE_BEHIND_LOGIN, GestureLoginActivity.class);
        // 0,3,6,7 differs from the stored pattern. After this first try the tip counts 4 left, so
        // the four more tries below make five and lock gesture login.
        drawPattern(pad(page), 0, 3, 6, 7);
        assertEquals("密码错误，还可以输入4次", tip(page));
        for (int i = 0; i < 4; i++) {
            drawPattern(pad(page), 0, 3, 6, 7);
        }
        View dialog = ServiceApp.dialog().getWindow().getDecorView();
        withText(dialog, "手势登录错误次数过多，暂不可用");
        await(() -> {
            // The user's lockReports list may be absent until the first report arrives, hence the
            // null check.
            JSONArray reports = server.state().getJSONObject("users").getJSONObject(ServiceApp.PHONE).getJSONArray("lockReports");
            return reports != null && reports.contains("GESTURE_LOGIN");
        });
        tap(withText(dialog, "确定"));
        assertTrue(page.isFinishing());
        assertFalse(session.isLoggedIn());

        // While gesture login is locked, asking for login again opens the password screen.
        ServiceApp.route(home, ROUTE_BEHIND_LOGIN, PasswordLoginActivity.class);
    }
}
