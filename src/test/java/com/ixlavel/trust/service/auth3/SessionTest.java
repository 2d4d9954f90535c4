/*
 * Robolectric tests of the session kept by UserSession. setUp starts the app, logs in with the
 * shared phone and password, and takes the session from ServiceLocator, so each test begins logged
 * in. One test fetches the user info. It then checks that a WebPage bridge sees the same login,
 * phone and token, and that a logout from the page ends the app session. The other test logs out
 * from the settings screen and then shows that the server rejects the old token.
 */
package com.ixlavel.trust.service.auth3;

import static com.ixlavel.trust.service.ServiceApp.await;
import static com.ixlavel.trust.service.ServiceApp.tap;
import static com.ixlavel.trust.service.ServiceApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.set.SetActivity;
import com.ixlavel.trust.service.ServiceApp;
import com.renvonia.common.mis.ServiceLocator;
import com.zallara.ff.base.web.WebPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private UserSession session;

    @Before
    public void setUp() throws Exception {
        ServiceApp.start();
        ServiceApp.logIn(ServiceApp.PHONE, ServiceApp.PASSWORD);
        session = ServiceLocator.get(UserSession.class);
    }

    @Test
    public void theLoggedInUsersInfoIsFetchedAndAWebPageSeesTheSessionAndLogsOut() throws Exception {
        // A one-slot array lets the lambda store the callback's result, since a lambda may only
        // capture effectively final locals. await then polls it until the asynchronous fetch has
        // filled it.
        final UserInfo[] info = new UserInfo[1];
        session.fetchUserInfo(userInfo -> info[0] = userInfo);
        await(() -> info[0] != null);
        assertEquals("王小明", info[0].userName);
        assertTrue(session.isRealPassed());

        WebPage page = WebPage.open("https://pages.example/app/account.html");
        assertTrue(page.call("login", "isLogin", "{}").getJSONObject("response").getBooleanValue("isLogin"));
        JSONObject user = page.call("user", "info", "{}").getJSONObject("response");
        assertEquals(ServiceApp.PHONE, user.getString("phone"));
        assertEquals(session.getToken(), user.getString("token"));

        assertEquals(0, page.call("login", "logout", "{}").getIntValue("code"));
        assertFalse(session.isLoggedIn());
        assertEquals(ServiceApp.PHONE, session.getPhone());
        assertFalse(page.call("login", "isLogin", "{}").getJSONObject("response").getBooleanValue("isLogin"));
    }

    @Test
    public void loggingOutInTheSettingsEndsTheSessionOnTheServerAndInTheApp() throws Exception {
        // Read before logging out, because the second half replays this token to show that the
        // server ended that session.
        String token = session.getToken();
        SetActivity settings = ServiceApp.route(null, "demoapp://app.example/setup/center", SetActivity.class);
        tap(settings.findViewById(R.id.tv_set_logout));
        tap(withText(ServiceApp.dialog().getWindow().getDecorView(), "确定"));

        await(() -> !session.isLoggedIn());
        // Starts non-null so that the await below can only pass once the callback has run and
        // delivered null, which is the result for the rejected token.
        final UserInfo[] info = new UserInfo[]{new UserInfo()};
        // The token of the ended session is no longer accepted.
        session.saveLogin("U10001", token, ServiceApp.PHONE);
        session.fetchUserInfo(userInfo -> info[0] = userInfo);
        await(() -> info[0] == null);
    }
}
