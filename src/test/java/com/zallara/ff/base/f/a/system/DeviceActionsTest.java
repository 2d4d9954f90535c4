/*
 * Checks the device actions a page calls through the JS bridge against Robolectric's shadow
 * device, and that shake events still reach the page after a pause and resume. The qualifiers fix
 * the screen, so size answers are exact. Network, vibration and the accelerometer are set or read
 * through the shadows of their system services.
 */
package com.zallara.ff.base.f.a.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;

import com.alibaba.fastjson.JSONObject;
import com.zallara.ff.base.web.WebPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DeviceActionsTest {

    @Test
    public void deviceActionsAnswerFromTheDevice() {
        Context app = RuntimeEnvironment.getApplication();
        WebPage page = WebPage.open("https://pages.example/device.html");

        JSONObject window = page.call("device", "windowSize", "{}").getJSONObject("response");
        // xxhdpi is three pixels per dp, so the qualifiers' 360 dp width gives 1080 and the 640 dp
        // height gives 1920, hence 1080_1920 below.
        assertEquals(1080, window.getIntValue("width"));
        assertEquals("1080_1920", page.call("events", "size", "{}").getJSONObject("response").getString("size"));

        // The app's own package is installed, so it must be found; no.such.app must not be.
        assertTrue(page.call("device", "isInstall", "{\"appId\":\"" + app.getPackageName() + "\"}")
                .getJSONObject("response").getBooleanValue("isInstalled"));
        assertFalse(page.call("device", "isInstall", "{\"appId\":\"no.such.app\"}")
                .getJSONObject("response").getBooleanValue("isInstalled"));
        assertTrue(page.call("device", "apps", "{}").getJSONObject("response").getJSONArray("apps")
                .toJSONString().contains("\"appId\":\"" + app.getPackageName() + "\""));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network answers status 2; with no active network the answer is 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, page.call("device", "networkStatus", "{}").getJSONObject("response").getIntValue("status"));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, page.call("device", "networkStatus", "{}").getJSONObject("response").getIntValue("status"));

        assertEquals(0, page.call("device", "vibrate", "{\"time\":120}").getIntValue("code"));
        // The vibrator shadow records the duration passed on, here the page's time of 120 ms.
        assertEquals(120, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void aShakeAfterThePageWasPausedAndResumedAnswersThePage() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the page opens, so it is present when the page turns
        // shaking on.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        WebPage page = WebPage.open("https://pages.example/shake.html");
        // This turns shake listening on, with onShake as the callback name whose answer is checked
        // below.
        page.appJS().postMessage("device", "enableshake", "{\"enable\":true}", "onShake");
        WebPage.idle();

        // Pausing and then resuming makes the check cover listening that survives a pause.
        page.controller.pause().resume();
        // One accelerometer reading with a strong x component is sent to every registered
        // listener.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 0f, 9.8f}).build());
        WebPage.idle();
        // Code 0 shows that the shake reached the page.
        assertEquals(0, page.answer("onShake").getIntValue("code"));
    }
}
