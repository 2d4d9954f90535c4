/*
 * Gathers device, app and session details into one shared object, built on first use, whose fields
 * fastjson writes under the short keys set by @JSONField. getInstanceWithMode fills the fixed
 * fields once from AppContext, DeviceUtils, ChannelReader and GlobalConfig. On every call it then
 * refreshes the session token, caring-mode flag and scale, so callers read current values from the
 * same object. getBrandModel and removeChinese clean the model text, and buildDeviceUuid hashes
 * hardware figures into a UUID-shaped string. toString renders the shared object as
 * space-separated key/value pairs.
 */
package com.zallara.ff.base.net;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvilor.common.util.AppUtils;
import com.syvilor.common.util.DeviceUtils;
import com.syvilor.common.util.EncodeUtils;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.crypto.Md5Util;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.net.config.GlobalConfig;

import app.channel.meta.reader.ChannelReader;
import app.device.crypto.DeviceIdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonParams {
    /**
     * 应用程序ID
     */
    @JSONField(name = "app")
    public String appId;

    /**
     * 平台标识
     */
    @JSONField(name = "p")
    public String platform;

    /**
     * 版本
     */
    @JSONField(name = "v")
    public String appVersion;

    /**
     * 渠道标识
     */
    @JSONField(name = "ch")
    public String channel;

    /**
     * 系统版本
     */
    @JSONField(name = "s")
    public String osVersion;

    /**
     * 设备型号
     */
    @JSONField(name = "d")
    public String deviceModel;

    /**
     * 分辨率
     */
    @JSONField(name = "r")
    public String resolution;

    /**
     * 联网类型
     */
    @JSONField(name = "ct")
    public String networkType;

    /**
     * 语言
     */
    @JSONField(name = "l")
    public String language;

    /**
     * 设备ID
     */
    @JSONField(name = "c")
    public String deviceId;

    /**
     * 设备内存
     */
    @JSONField(name = "b")
    public String ramSize;

    /**
     * Taken from GlobalConfig.getToken on every getInstanceWithMode call, so it holds "" rather
     * than null when no token is set.
     */
    @JSONField(name = "t")
    public String session;

    /**
     * 设备UUID
     */
    @JSONField(name = "h")
    public String deviceUuid;

    /**
     * 关怀模式
     */
    @JSONField(name = "n")
    public String caringMode;

    /**
     * CaringMode Scale
     */
    @JSONField(name = "caringModelScale")
    public float caringModelScale;

    /**
     * 包名
     */
    @JSONField(name = "bid")
    public String bundleId;

    /**
     * 业务
     */
    @JSONField(name = "biz")
    public String bizId;

    /**
     * Created on the first getInstanceWithMode call and then returned to every caller, so all of
     * them share one object.
     */
    private static CommonParams instance;

    /**
     * Always reports caring mode as on ("1"), since it passes true.
     */
    public static CommonParams getInstance() {
        return getInstanceWithMode(true);
    }

    @SuppressLint("MissingPermission")
    public static CommonParams getInstanceWithMode(boolean caringMode) {
        // Fields set in this block are filled once only; later calls do not refresh network type,
        // language or any other value here.
        if (instance == null) {
            instance = new CommonParams();
            instance.appId = DeviceIdManager.getOrCreateDeviceId(AppContext.getAppContext(), false);
            instance.platform = "Android";
            instance.appVersion = AppUtils.getVersionName(AppContext.getAppContext());
            instance.channel = ChannelReader.getChannel();
            // Example: SDK 33 with OS version 13 gives "Api33-13".
            instance.osVersion = "Api" + DeviceUtils.getSdkVersion() + "-" + DeviceUtils.getOsVersion();
            // Spaces become dashes, so "Xiaomi Mi 11" becomes "Xiaomi-Mi-11".
            instance.deviceModel = getBrandModel().replace(" ", "-");
            instance.resolution = getResolution();
            instance.networkType = DeviceUtils.getNetworkType(AppContext.getAppContext());
            instance.language = DeviceUtils.getLanguage(AppContext.getAppContext());
            instance.deviceId = EncodeUtils.encode(DeviceUtils.getDeviceId(AppContext.getAppContext()));
            instance.deviceUuid = buildDeviceUuid();
            instance.ramSize = String.valueOf(DeviceUtils.getTotalMemory());

            instance.bundleId = AppContext.getApplication().getPackageName();
            instance.bizId = GlobalConfig.getInstance().getChannel();
        }

        // These three are reassigned on every call, after the one-time block, so a token set or
        // cleared through GlobalConfig shows on the next call. The caringMode argument overwrites
        // the shared value, so the latest caller's choice is what everyone reads.
        instance.session = GlobalConfig.getInstance().getToken();
        instance.caringMode = caringMode ? "1" : "0";  // 关怀模式
        instance.caringModelScale = GlobalConfig.getInstance().getScale();
        return instance;
    }

    /**
     * Joins brand and model with a space, caps the length, then passes the text through
     * removeChinese, which also trims it.
     */
    public static String getBrandModel() {
        String model = Build.BRAND + " " + Build.MODEL;
        // Text longer than 50 characters keeps only its first 49, so a 60-character value becomes
        // 49 characters.
        if (!TextUtils.isEmpty(model) && model.length() > 50) {
            model = model.substring(0, 49);
        }
        model = removeChinese(model);
        return model;
    }

    /**
     * Width and height joined by a dash, for example "1080-2400".
     */
    public static String getResolution() {
        return ScreenUtils.getScreenWidth(AppContext.getAppContext()) + "-" + ScreenUtils.getScreenHeight(AppContext.getAppContext());
    }

    /**
     * MD5-hashes brand/model, hardware, board, storage size and ROM size, then lays the 32 hex
     * characters out as 8-4-4-4-12 in upper case. No random input is used, so the result repeats
     * on the same device. If any figure is missing, or the hash is shorter than 32 characters, it
     * returns the constant zero UUID, so every such device reports the same value.
     */
    public static String buildDeviceUuid() {
        if (!hasValidIds()) {
            return "00000000-0000-0000-0000-000000000000";
        }
        String base = getBrandModel()
                + DeviceUtils.getHardware()
                + DeviceUtils.getBoard()
                + DeviceUtils.getStorageSize()
                + DeviceUtils.getRomSize();

        String md5 = Md5Util.md5(base);

        if (TextUtils.isEmpty(md5) || md5.length() < 32) {
            return "00000000-0000-0000-0000-000000000000";
        }

        // 格式化成标准 UUID 格式：8-4-4-4-12
        return (md5.substring(0, 8) + "-" +
                md5.substring(8, 12) + "-" +
                md5.substring(12, 16) + "-" +
                md5.substring(16, 20) + "-" +
                md5.substring(20)).toUpperCase();
    }

    /**
     * Every part must be present: non-empty text for the first three, and storage and ROM sizes
     * above zero.
     */
    private static boolean hasValidIds() {
        return !TextUtils.isEmpty(getBrandModel())
                && !TextUtils.isEmpty(DeviceUtils.getHardware())
                && !TextUtils.isEmpty(DeviceUtils.getBoard())
                && DeviceUtils.getStorageSize() > 0L
                && DeviceUtils.getRomSize() > 0L;
    }

    /**
     * Works on the bytes of the default charset. Every negative byte becomes a space (32), and
     * each byte of a non-ASCII character in UTF-8 is negative. The rebuilt text is then trimmed,
     * so "Brand Mod" followed by two CJK characters becomes six trailing spaces and then just
     * "Brand Mod". Null or empty input returns "".
     */
    public static String removeChinese(String str){
        if (TextUtils.isEmpty(str)){
            return "";
        }
        String strSrc = str;
        byte[] bs = strSrc.getBytes();
        String newStr = "";
        for (int i = 0; i < bs.length; i++) {
            if (bs[i]<0){
                bs[i] = 32;
            }
            newStr = newStr + new String(new byte[]{bs[i]});
        }
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(newStr);
        List<String> strList = new ArrayList<>();
        int temp = 0;
        if (matcher.find()){
            for (int j = temp; j < newStr.length(); j++) {
                String newStr2 = newStr.substring(j,j+1);
                matcher = pattern.matcher(newStr2);
                if (matcher.find()){
                    newStr2 = "";
                }
                strList.add(newStr2);
            }
            strSrc = "";
            for (int k = 0; k < strList.size(); k++) {
                strSrc = strSrc + strList.get(k);
            }
            strSrc = strSrc.trim();
        }else {
            strSrc = newStr.trim();
        }
        return strSrc;
    }

    @Override
    public String toString() {
        // Reads the static instance rather than this object's fields, so it prints the shared
        // values; the text starts with "app/" and ends with a bare " app/".
        return "app/" + instance.appId +
                " p/" + instance.platform +
                " v/" + instance.appVersion +
                " ch/" + instance.channel +
                " bid/" + instance.bundleId +
                " biz/" + instance.bizId +
                " s/" + instance.osVersion +
                " d/" + instance.deviceModel +
                " r/" + instance.resolution +
                " ct/" + instance.networkType +
                " l/" + instance.language +
                " c/" + instance.deviceId +
                " h/" + instance.deviceUuid +
                " b/" + instance.ramSize +
                " t/" + instance.session +
                " n/" + instance.caringMode +
                " caremode/" + instance.caringModelScale +
                " app/";
    }
}
