/*
 * Ready-made permission arrays to pass to PermissionRequester; STORAGE groups external read and
 * write so one request covers both.
 */
package com.zallara.ff.base.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;

/**
 * 权限组
 */

@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
public class PermissionGroups {
    public static final String[] CAMERA = new String[] {Manifest.permission.CAMERA};
    public static final String[] RECORD_AUDIO = new String[] {Manifest.permission.RECORD_AUDIO};
    /**
     * The class-level TargetApi covers BODY_SENSORS, a constant added in API level 20.
     */
    public static final String[] BODY_SENSORS = new String[] {Manifest.permission.BODY_SENSORS};
    public static final String[] STORAGE = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
