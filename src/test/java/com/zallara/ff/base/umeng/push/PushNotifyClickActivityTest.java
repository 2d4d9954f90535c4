/*
 * Runs the app's start through HomeStart to check push handling in two tests. In the first, a
 * clicked notification's custom link goes from PushNotifyClickActivity through LaunchActivity to
 * the linked screen. In the second, consent hands the SDK's notification click handler to
 * UPushManager, and a login sets the user's alias. HomeStart.started() is called once before the
 * click, and the names it returns afterwards are the screens the click opened. AliasesSent shadows
 * PushAgent.setAlias to record each alias it is given.
 */
package com.zallara.ff.base.umeng.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixlavel.trust.home.HomeStart;
import com.ixlavel.trust.home.launch.GuideActivity;
import com.ixlavel.trust.home.launch.LaunchActivity;
import com.ixlavel.trust.mine.set.SetActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.android.agoo.common.AgooConstants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * J19: a clicked notification opens its link in the app, through the start (with the app in the
 * foreground, the link alone).
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotifyClickActivityTest {

    @Test
    public void aClickedNotificationOpensItsLink() throws Exception {
        HomeStart.start();
        HomeStart.agreeToPrivacy(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        // the first start goes on to the guide
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Building GuideActivity completes the first-start path, so the click begins from an app
        // that has finished starting.
        Robolectric.buildActivity(GuideActivity.class).setup();
        HomeStart.started();

        PushNotifyClickActivity click = Robolectric.buildActivity(PushNotifyClickActivity.class).setup().get();
        // The message body holds a msg_id and a body.custom link. Handling it finishes this
        // activity and starts LaunchActivity.
        click.onMessage(new Intent().putExtra(AgooConstants.MESSAGE_BODY,
                "{\"msg_id\":\"m1\",\"body\":{\"custom\":\"sxxt://app.example/setup/center\"}}"));
        assertTrue(click.isFinishing());
        Intent launch = shadowOf(click).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        // The started intent is run through LaunchActivity, so the start itself routes to the
        // link.
        Robolectric.buildActivity(LaunchActivity.class, launch).setup();
        List<String> opened = new ArrayList<>();
        // Waits until some screen has been opened. Then it idles two more seconds and collects
        // again, so the assertion also shows that nothing beyond SetActivity was started.
        HomeStart.await(() -> {
            opened.addAll(HomeStart.started());
            return !opened.isEmpty();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        opened.addAll(HomeStart.started());
        assertEquals(List.of(SetActivity.class.getName()), opened);
    }

    @Test
    @Config(instrumentedPackages = "com.umeng.message", shadows = PushNotifyClickActivityTest.AliasesSent.class)
    public void afterThePrivacyConsentPushIsSetUpAndALoginSetsTheAlias() throws Exception {
        StandInServer server = HomeStart.start();
        HomeStart.agreeToPrivacy(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        // the push SDK hands a clicked notification to the app's handler
        assertEquals(UPushManager.class, PushAgent.getInstance(RuntimeEnvironment.getApplication())
                .getNotificationClickHandler().getClass().getEnclosingClass());

        HomeStart.login(server);
        // The login leads to exactly one setAlias call, recorded as alias and type.
        assertEquals(List.of("U10001 yysxtrust_userid"), AliasesSent.ALIASES);
    }

    /** The aliases the app gives the push SDK; the SDK's own request to its server is left out. */
    @Implements(PushAgent.class)
    public static class AliasesSent {
        /**
         * Each shadowed setAlias call appends "alias type" here, and the test reads the list after
         * login.
         */
        static final List<String> ALIASES = new ArrayList<>();

        @Implementation
        protected void setAlias(String alias, String type, UTrack.ICallBack callback) {
            ALIASES.add(alias + " " + type);
        }
    }
}
