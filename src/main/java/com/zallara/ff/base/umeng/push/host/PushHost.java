/*
 * The app supplies this contract through ServiceLocator. Push code uses it to hand over clicks,
 * received messages and device tokens, and to read MI credentials and a resource package name.
 * PushHostManager calls it only when a host is set.
 */
package com.zallara.ff.base.umeng.push.host;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

public interface PushHost {
    void onPushClick(Activity context, @Nullable String message);

    void receiveMsg(Context context, String message);

    void savePushToken(String token);

    String getMIAppId();

    String getMIAppKey();

    String getResourcePackageName();
}
