/*
 * Listens to the accelerometer between start and stop, and calls the listener when the
 * acceleration magnitude, in multiples of gravity, reaches the threshold. lastShakeTime is shared
 * across events and suppresses further callbacks for a second after each accepted shake. Shakes
 * with no listener set still update lastShakeTime.
 */
package com.syvilor.common.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：加速度超过阈值即回调，两次回调至少间隔 {@link #MIN_INTERVAL} 毫秒
 */
public class ShakeDetector implements SensorEventListener {

    /**
     * 判定为摇动的加速度，单位为重力加速度的倍数
     */
    private static final float SHAKE_THRESHOLD = 2.5f;
    /**
     * Debounce window, in milliseconds, between two reported shakes.
     */
    private static final long MIN_INTERVAL = 1000L;

    private final SensorManager sensorManager;
    private OnShakeListener listener;
    private long lastShakeTime;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public ShakeDetector setListener(OnShakeListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // SENSOR_DELAY_UI gives a moderate event rate; on a device without an accelerometer
            // nothing is registered and no shake is ever reported.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Dividing by GRAVITY_EARTH expresses each axis in g. A phone lying still reads about (0,
        // 0, 1), magnitude 1, well under 2.5.
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        if (Math.sqrt(x * x + y * y + z * z) < SHAKE_THRESHOLD) {
            return;
        }
        long now = System.currentTimeMillis();
        // Uses wall-clock time. A shake 900 ms after the last reported one is dropped, and one
        // 1000 ms after is reported.
        if (now - lastShakeTime < MIN_INTERVAL) {
            return;
        }
        lastShakeTime = now;
        if (listener != null) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
