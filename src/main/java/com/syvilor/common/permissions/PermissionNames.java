/*
 * Turns a list of permissions into display names for the user, in the order given and without
 * repeats. Permissions that share one name, such as the two storage or the two location
 * permissions, therefore appear only once.
 */
package com.syvilor.common.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Names of permissions to show to the user; a permission group is named once.
 */
public class PermissionNames {
    /**
     * Maps a permission to a fixed display name; several permissions share the same name.
     */
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put(Manifest.permission.CAMERA, "相机");
        NAMES.put(Manifest.permission.RECORD_AUDIO, "麦克风");
        NAMES.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        NAMES.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        NAMES.put(Manifest.permission.MANAGE_EXTERNAL_STORAGE, "所有文件访问");
        NAMES.put(Manifest.permission.BODY_SENSORS, "身体传感器");
        NAMES.put(Manifest.permission.CALL_PHONE, "电话");
        NAMES.put(Manifest.permission.READ_PHONE_STATE, "电话");
        NAMES.put(Manifest.permission.ACCESS_FINE_LOCATION, "位置信息");
        NAMES.put(Manifest.permission.ACCESS_COARSE_LOCATION, "位置信息");
    }

    /**
     * A permission without a known name gets the system's label for it, or its own name.
     */
    public static List<String> getNames(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name = NAMES.get(permission);
            // A permission not in the table falls back to the label the system gives it.
            if (name == null) {
                name = systemLabel(context, permission);
            }
            // Duplicates are checked by name, e.g. the fine and coarse location permissions
            // together give a single entry.
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    private static String systemLabel(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPermissionInfo(permission, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A permission the system doesn't know is shown as its raw permission string.
            return permission;
        }
    }
}
