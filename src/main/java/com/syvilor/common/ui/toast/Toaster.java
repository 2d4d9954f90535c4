package com.syvilor.common.ui.toast;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class Toaster {

    /**
     * Whether the app may post notifications, which system toasts of an app need on some systems.
     */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
