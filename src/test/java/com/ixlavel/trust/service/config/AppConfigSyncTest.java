/*
 * Checks how AppConfig is filled from the server's config. The first test runs the launch sync
 * through shoot on SyncConfigAutoBowArrow and waits until the getters return the served values,
 * along with the URLs held by ServiceConfig. The second test makes every getCfgInfo request fail
 * with error 500 and waits until getters have set off at least two fetches while the phone stays
 * null. It then registers the normal ServicePaths so that a later getter's fetch succeeds.
 */
package com.ixlavel.trust.service.config;

import static com.ixlavel.trust.service.ServiceApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlavel.trust.service.ServiceApp;
import com.ixlavel.trust.service.app.export.SyncConfigAutoBowArrow;
import com.renvonia.common.mis.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import standin.server.StandInServer;
import standin.server.paths.ServicePaths;

@RunWith(RobolectricTestRunner.class)
public class AppConfigSyncTest {

    @Test
    public void theLaunchSyncFillsTheConfigGettersFromTheServedAppConfig() throws Exception {
        ServiceApp.start();
        new SyncConfigAutoBowArrow().shoot();
        AppConfig config = ServiceLocator.get(AppConfig.class);
        // The phone is the readiness signal: it stays null until the sync has stored the config.
        await(() -> config.getCsPhone() != null);

        assertEquals("400-000-0000", config.getCsPhone());
        assertEquals("工作日 9:00-18:00", config.getCsTime());
        assertTrue(config.isProdNeedLogin());
        assertTrue(config.getServiceProtocolUrl().contains("《用户服务协议》"));
        assertEquals("https://docs.example/h5/contract/sign", ServiceLocator.get(ServiceConfig.class).getSignContractUrl());
        assertTrue(ServiceLocator.get(ServiceConfig.class).getHomeUrl().endsWith("/home/tab"));
    }

    @Test
    public void aFailedFetchLetsALaterGetterFetchAgain() throws Exception {
        StandInServer server = StandInServer.start();
        AtomicInteger fetches = new AtomicInteger();
        // The handler counts each getCfgInfo request and answers every one with an error.
        server.on("getCfgInfo", r -> {
            fetches.incrementAndGet();
            throw new StandInServer.ApiError(500, "服务繁忙");
        });
        AppConfig config = ServiceLocator.get(AppConfig.class);
        try {
            // Polling the getter is what sets off the repeated fetches. A count of two or more
            // shows that the first failure did not stop later tries.
            await(() -> config.getCsPhone() == null && fetches.get() >= 2);
        } finally {
            // In finally so the normal handlers come back even if the wait fails, which lets the
            // final await succeed.
            new ServicePaths().register(server);
        }
        // Served again, the next getter's fetch fills the config.
        await(() -> config.getCsPhone() != null);
    }
}
