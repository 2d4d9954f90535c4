package org.android.agoo.xiaomi;

import android.content.Context;

/**
 * Stand-in for Umeng push's Xiaomi channel (org.android.agoo.xiaomi, served by no registry):
 * no vendor service is reached; the app id and key of the registration are only recorded.
 */
public class MiPushRegistar {
    public static String appId;
    public static String appKey;

    public static void register(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }
}
