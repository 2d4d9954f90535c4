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

import org.android.agoo.common.AgooConstants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
        Robolectric.buildActivity(GuideActivity.class).setup();
        HomeStart.started();

        PushNotifyClickActivity click = Robolectric.buildActivity(PushNotifyClickActivity.class).setup().get();
        click.onMessage(new Intent().putExtra(AgooConstants.MESSAGE_BODY,
                "{\"custom\":\"sxxt://app.example/setup/center\"}"));
        assertTrue(click.isFinishing());
        Intent launch = shadowOf(click).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(LaunchActivity.class, launch).setup();
        List<String> opened = new ArrayList<>();
        HomeStart.await(() -> {
            opened.addAll(HomeStart.started());
            return !opened.isEmpty();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        opened.addAll(HomeStart.started());
        assertEquals(List.of(SetActivity.class.getName()), opened);
    }
}
