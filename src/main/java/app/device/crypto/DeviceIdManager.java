package app.device.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made on first use and kept in the app's preferences, so it stays the same across
 * starts (and is not tied to any hardware id).
 */
public class DeviceIdManager {

    private static final String PREFS = "device_id";
    private static final String KEY = "id";

    public static synchronized String getOrCreateDeviceId(Context context, boolean forceNew) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null || forceNew) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
