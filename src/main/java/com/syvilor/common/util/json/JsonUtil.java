package com.syvilor.common.util.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.syvilor.common.util.LogUtil;

import java.lang.reflect.Type;

/**
 * Json 封装类
 */
public final class JsonUtil {

    /**
     * Null until first use or setEngine. After setEngine(null), the next call creates a
     * FastJsonEngine again.
     */
    private static JsonEngine engine;

    /**
     * 将 Json 字符串转换为指定类型的对象
     *
     * @param json  需要转换的源字符串
     * @param clazz 目标类型
     * @param <T>   结果类型
     * @return 返回转换后的对象，源字符串为 null 时，返回 null
     * @throws Exception 解析失败时抛出
     */
    @Nullable
    public static <T> T fromJson(@Nullable String json, @NonNull Class<T> clazz) throws Exception {
        if (null == json) {
            return null;
        }
        // A String target returns the input unparsed. The JSON text "\"a\"" therefore comes back
        // with its quotes, not as a.
        if (clazz == String.class) {
            return (T) json;
        }
        return defaultEngine().fromJsonClass(json, clazz);
    }

    /**
     * 将 Json 字符串转换为指定类型的对象
     *
     * @param json     需要转换的源字符串
     * @param type 目标类型
     * @param <T>      结果类型
     * @return 返回转换后的对象，源字符串为 null 时，返回 null
     * @throws Exception 解析失败时抛出
     */
    @Nullable
    public static <T> T fromJsonType(@Nullable String json, @NonNull Type type) throws Exception {
        if (null == json) {
            return null;
        }
        // Only the exact String class short-circuits; any other Type goes to the engine.
        if (type == String.class) {
            return (T) json;
        }
        return defaultEngine().<T>fromJsonType(json, type);
    }

    /**
     * 将 Json 字符串转换为指定类型的对象，异常情况下返回 null
     *
     * @param json  需要转换的源字符串
     * @param clazz 目标类型
     * @param <T>   结果类型
     * @return 返回转换后的对象，源字符串为 null、异常时，返回 null
     */
    @Nullable
    public static <T> T parseOrNull(@Nullable String json, @NonNull Class<T> clazz) {
        try {
            return fromJson(json, clazz);
        } catch (Exception e) {
            // A parse failure and a null input both yield null, so callers cannot tell them apart.
            // The stack trace is printed only when LogUtil.isDebug() is true.
            if (LogUtil.isDebug())
                e.printStackTrace();
        }
        return null;
    }

    /**
     * 将 Json 字符串转换为指定类型的对象，异常情况下返回 null
     *
     * @param json     需要转换的源字符串
     * @param type 目标类型
     * @param <T>      结果类型
     * @return 返回转换后的对象，源字符串为 null、异常时，返回 null
     */
    @Nullable
    public static <T> T parseOrNullType(@Nullable String json, @NonNull Type type) {
        try {
            return fromJsonType(json, type);
        } catch (Exception e) {
            if (LogUtil.isDebug())
                e.printStackTrace();
        }
        return null;
    }

    private static JsonEngine defaultEngine() {
        if (null == engine) {
            engine = new FastJsonEngine();
        }
        return engine;
    }

    public static void setEngine(JsonEngine engine) {
        JsonUtil.engine = engine;
    }

    /**
     * 是否为 Json 格式字符串
     */
    public static boolean isJson(@Nullable String json) {
        if (null == json) {
            return false;
        }
        try {
            // Always checks with fastjson, whatever engine has been set through setEngine.
            return null != JSON.parseObject(json);
        } catch (Exception e) {
            if (LogUtil.isDebug()) {
                LogUtil.log("JsonUtil - fromJson()，%s, %s", e.getMessage(), json);
            }
        }
        return false;
    }

    /**
     * 将对象转换为 Json 字符串
     *
     * @param data 需要转换的对象，字符串原样返回
     * @return Json 字符串，对象为 null 时返回 null
     * @throws Exception 转换失败时抛出
     */
    @Nullable
    public static String toJsonString(@Nullable Object data) throws Exception {
        if (null == data) {
            return null;
        }
        // A String is returned as-is, not quoted: "a" gives a, not "\"a\"". This matches the
        // String shortcut in fromJson, so a String round-trips unchanged.
        if (data instanceof String) {
            return (String) data;
        }
        return defaultEngine().toJson(data);
    }

    @Nullable
    public static String toJsonStringOrNull(@Nullable Object data) {
        // Like parseOrNull, failure and null input both return null.
        try {
            return toJsonString(data);
        } catch (Exception e) {
            if (LogUtil.isDebug()) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
