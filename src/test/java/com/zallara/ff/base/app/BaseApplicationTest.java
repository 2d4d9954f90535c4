/*
 * Checks what the application's start leaves registered and how its crash handler behaves. The
 * first test runs a route of each module through the Router, asks ServiceLocator for each service,
 * reads the JS bridge actions, and logs in against a local server to show that requests are
 * signed. The second test raises a crash through the default handler while a SecurityManager stops
 * System.exit, then checks which cache was cleared.
 */
package com.zallara.ff.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlavel.trust.invest.authenticate.InvestAuthChecker;
import com.ixlavel.trust.mine.address.AddressLoader;
import com.ixlavel.trust.service.auth2.LoginService;
import com.ixlavel.trust.service.auth2.api.LoginApi;
import com.ixlavel.trust.service.auth2.api.model.LoginResult;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.sms.SmsService;
import com.ixlavel.trust.service.config.AppConfig;
import com.ixlavel.trust.service.privacy.PrivacyService;
import com.ixlavel.trust.service.update.UpdateChecker;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.Router;
import com.syvilor.common.web.dispatch.bean.DispatchConfig;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.net.NoViewBizCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jsbridge.core.api.plugin.manager.BridgeManager;
import standin.server.StandInServer;

/**
 * J1: what BaseApplication's start (InitialTask) leaves in place, and the crash handler.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    /** A route of each module that InitialTask registers. */
    private static final String[] ROUTES = {"home/tab", "launch/show", "product/introduction", "record/guide",
            "invest/pay", "invest/viewContract", "invest/order", "setup/center", "address/list",
            "manager/accountManager", "risk/test", "logoff/logoff", "phone/change", "message/center",
            "bank/supportBankList", "realName/certification", "privacy/manage", "login/manage", "register/register",
            "trade/reserve", "face/guide", "account/idCardVerify", "gesture/set"};

    @Test
    public void theStartRegistersEveryModuleAndSignsItsRequests() throws Exception {
        // Robolectric builds the manifest's application for each test, and a subclass also passes
        // this check.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        List<String> unknown = new ArrayList<>();
        for (String path : ROUTES) {
            // Each route is the same scheme and host followed by one module path.
            Router.execute(RuntimeEnvironment.getApplication(), "sxxt://app.example/" + path, new OnRouterResult() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(Exception e) {
                    // Only an unregistered route counts; any other failure, such as one from
                    // opening the screen, is ignored. String.valueOf turns a null message into the
                    // text null, which does not match.
                    if (String.valueOf(e.getMessage()).startsWith("no route")) {
                        unknown.add(path);
                    }
                }
            });
        }
        // Comparing the string forms prints the missing paths when the check fails.
        assertEquals("[]", unknown.toString());

        for (Class<?> service : new Class<?>[]{UserSession.class, LoginService.class, SmsService.class, AppConfig.class,
                PrivacyService.class, UpdateChecker.class, AddressLoader.class, InvestAuthChecker.class}) {
            // The class name is the failure message, so a failure names the missing service.
            assertNotNull(service.getName(), ServiceLocator.get(service));
        }

        Set<String> actions = new HashSet<>();
        for (DispatchConfig config : BridgeManager.getInstance().getConfigs()) {
            // Keys take the form module.method, as in navigation.jumpNativePage.
            actions.add(config.getModuleName() + "." + config.getMethodName());
        }
        assertTrue(actions.toString(), actions.containsAll(List.of("navigation.jumpNativePage", "share.share",
                "investor.authComplete", "user.info")));

        // the stand-in answers only a request signed as the app signs
        StandInServer.start();
        // A one-element array gives the anonymous callback a slot it can write.
        final LoginResult[] login = new LoginResult[1];
        new LoginApi().loginByPassword("13800001111", "abc12345", new NoViewBizCallback<LoginResult>() {
            @Override
            protected void handleData(LoginResult data) {
                login[0] = data;
            }
        });
        // This polls for up to 20 seconds. Each pass idles the main looper so a callback posted
        // there can run, then sleeps 10 ms while the reply comes in.
        for (long end = System.currentTimeMillis() + 20000; login[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Null means handleData was not reached within the 20 seconds.
        assertNotNull(login[0]);
    }

    @Test
    public void aCrashClearsTheCachesButTheAccountsAndEndsTheProcess() {
        // Each cache gets one entry, so the checks below can tell a cleared cache from a kept one.
        CacheManager.genericCache.put("k", "v");
        CacheManager.primaryCache.put("k", "v");
        final List<Integer> exits = new ArrayList<>();
        // checkPermission allows everything, including removing this manager in the finally block.
        // checkExit records the status and throws, so System.exit hands control back to the test
        // instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        try {
            // The handler installed by the application's start receives the crash as if a thread
            // had died.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
        } catch (SecurityException expected) {
            // the process ended here
        } finally {
            System.setSecurityManager(null);
        }
        // There is exactly one exit, with status 0.
        assertEquals(List.of(0), exits);
        assertNull(CacheManager.genericCache.get("k"));
        // The primary cache keeps its entry through the crash.
        assertEquals("v", CacheManager.primaryCache.get("k"));
    }
}
