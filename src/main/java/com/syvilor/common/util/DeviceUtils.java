/*
 * Static helpers that read device and system facts, each falling back to an empty string or 0
 * where a read can fail, and that start dialer or app activities and use the clipboard.
 */
package com.syvilor.common.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * 设备信息、拨号、剪贴板、打开其他应用
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // ANDROID_ID can be null, mapped to an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Lowercase language code such as en or zh, from the configuration's primary locale.
        return locale == null ? "" : locale.getLanguage();
    }

    /**
     * 网络类型名称，如 WIFI、4G、NO
     */
    public static String getNetworkType(Context context) {
        // Drops the first eight characters of the enum constant's name, so a constant named
        // NETWORK_WIFI gives WIFI.
        return NetworkUtils.getNetworkType(context).name().substring("NETWORK_".length());
    }

    /**
     * wlan0 的硬件地址，取不到时返回空串
     */
    public static String getMacAddress(Context context) {
        try {
            // getNetworkInterfaces may return null, which makes Collections.list throw; the catch
            // below turns that into an empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // The first interface named wlan0, in any letter case, that reports a hardware
                // address wins.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X on a byte prints it unsigned, so 0x02, 0x00, 0xAA become 02:00:AA.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
            // 没有网络接口信息时返回空串
        }
        return "";
    }

    /**
     * 内存总量（字节），读取 /proc/meminfo，失败时返回 0
     */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line = reader.readLine();
            if (line != null) {
                // Only the first line is read, expected as MemTotal: 3882064 kB; its second field
                // in kilobytes times 1024 gives 3975233536 bytes.
                String[] parts = line.trim().split("\\s+");
                // A missing field or a non-numeric value throws a runtime exception, caught below,
                // so the method returns 0.
                return Long.parseLong(parts[1]) * 1024L;
            }
        } catch (IOException | RuntimeException ignored) {
            // 读取失败时返回 0
        }
        return 0L;
    }

    /**
     * 外部存储总量（字节）
     */
    public static long getStorageSize() {
        return getTotalBytes(Environment.getExternalStorageDirectory());
    }

    /**
     * 内部存储（data 分区）总量（字节）
     */
    public static long getRomSize() {
        return getTotalBytes(Environment.getDataDirectory());
    }

    /**
     * 打开拨号界面并填入号码，不直接拨出
     */
    public static void dial(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed; the number is
        // appended to tel: as given.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip's label is null; only the text is set.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * 剪贴板中的第一段文本，没有时返回空串
     */
    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // coerceToText turns an item holding a URI or intent into text as well.
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    /**
     * 按包名启动应用，未安装时返回 false
     */
    public static boolean openApp(Context context, String packageName) {
        // Null when the package is missing or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    private static long getTotalBytes(File dir) {
        try {
            // StatFs throws IllegalArgumentException for a path it cannot stat; that gives 0.
            StatFs stat = new StatFs(dir.getPath());
            return stat.getTotalBytes();
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
