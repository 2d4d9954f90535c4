package com.zallara.ff.base.router;

import android.net.Uri;

import androidx.collection.ArrayMap;

import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.router.scheme.SchemeManager;

/**
 * @brief 协议路由
 */
public class RouteUrls {

    /**
     * @param path {path} 参数
     * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
     * @fn
     * @brief 为路径创建Builder
     */
    public static UrlBuilder forPath(String path) {
        // Scheme and host come from SchemeManager, which falls back to defaults when no config
        // supplies them. forRoute and buildUrl build the same prefix.
        return create(SchemeManager.getInstance().getScheme(), SchemeManager.getInstance().getHost(), path);
    }

    /**
     * @param scheme scheme
     * @param host   host
     * @param path   path
     * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
     * @fn
     * @brief 根据scheme、host、path创建Builder
     */
    public static UrlBuilder create(String scheme, String host, String path) {
        return new UrlBuilder(scheme, host, path);
    }

    /**
     * @fn
     * @brief 为路由创建Builder
     * @param path {path} 路由，yy://host/{path}
     * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
     */
    public static UrlBuilder forRoute(String path){
        return create(SchemeManager.getInstance().getScheme(), SchemeManager.getInstance().getHost(), path);
    }

    /**
     * @param path {path} 路由，yy://host/{path}
     *
     * @return java.lang.String
     * @fn
     * @brief 构建完整的路由地址
     */
    public static String buildUrl(String path) {
        return create(SchemeManager.getInstance().getScheme(), SchemeManager.getInstance().getHost(), path).toString();
    }

    /**
     * @brief 协议地址构建
     */
    public static class UrlBuilder {
        /**
         * tagKey and tagValue are merged into params only when toString runs.
         */
        private String scheme, host, path, tagKey;
        /**
         * ArrayMap iterates in its own index order rather than insertion order, so query
         * parameters may not come out in the order they were put. Putting an existing key replaces
         * its value.
         */
        private ArrayMap<String, String> params;
        private int    tagValue;

        public UrlBuilder(String scheme, String host, String path) {
            this.scheme = scheme;
            this.host = host;
            this.path = path;
            params = new ArrayMap<>();
        }

        /**
         * @param tagKey   {tagKey} 参数 tag
         * @param tagValue {tagValue} 参数tagValue
         * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
         * @fn
         * @brief 设置tag参数
         */
        public UrlBuilder setTag(String tagKey, int tagValue) {
            this.tagKey = tagKey;
            this.tagValue = tagValue;
            return this;
        }

        /**
         * @param key   {key} 参数 key
         * @param value {value} 参数 value
         * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
         * @fn
         * @brief 添加byte类型参数
         */
        public UrlBuilder putByte(String key, byte value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        /**
         * @param key   {key} 参数 key
         * @param value {value} 参数 value
         * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
         * @fn
         * @brief 添加double类型参数
         */
        public UrlBuilder putDouble(String key, double value) {
            // String.valueOf gives Java's decimal form: for example, 1.5 becomes "1.5" and 100.0
            // becomes "100.0".
            params.put(key, String.valueOf(value));
            return this;
        }

        /**
         * @param key   {key} 参数 key
         * @param value {value} 参数 value
         * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
         * @fn
         * @brief 添加float类型参数
         */
        public UrlBuilder putFloat(String key, float value) {
            this.params.put(key, String.valueOf(value));
            return this;
        }

        /**
         * @param key   {key} 参数 key
         * @param value {value} 参数 value
         * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
         * @fn
         * @brief 添加int类型参数
         */
        public UrlBuilder putInt(String key, int value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        /**
         * @param key   {key} 参数 key
         * @param value {value} 参数 value
         * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
         * @fn
         * @brief 添加object类型参数
         */
        public UrlBuilder putObject(String key, Object value) {
            // If this yields null, the query string gets the text null for this key.
            String json = JsonUtil.toJsonStringOrNull(value);
            params.put(key, json);
            return this;
        }

        /**
         * @param key   {key} 参数 key
         * @param value {value} 参数 value
         * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
         * @fn
         * @brief 添加String类型参数
         */
        public UrlBuilder putString(String key, String value) {
            // A null value is left out, so the key reads as absent rather than as the text null.
            if (value != null) {
                params.put(key, value);
            }
            return this;
        }

        /**
         * @param key   {key} 参数 key
         * @param value {value} 参数 value
         * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
         * @fn
         * @brief 添加short类型参数
         */
        public UrlBuilder putShort(String key, short value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        /**
         * @param key   {key} 参数 key
         * @param value {value} 参数 value
         * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
         * @fn
         * @brief 添加boolean类型参数
         */
        public UrlBuilder putBoolean(String key, boolean value) {
            // Stored as "true" or "false".
            params.put(key, String.valueOf(value));
            return this;
        }

        /**
         * @param key   {key} 参数 key
         * @param value {value} 参数 value
         * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
         * @fn
         * @brief 添加byte[]类型参数
         */
        public UrlBuilder putByteArray(String key, byte[] value) {
            params.put(key, JsonUtil.toJsonStringOrNull(value));
            return this;
        }

        /**
         * @param key   {key} 参数 key
         * @param value {value} 参数 value
         * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
         * @fn
         * @brief 添加double[]类型参数
         */
        public UrlBuilder putDoubleArray(String key, double[] value) {
            params.put(key, JsonUtil.toJsonStringOrNull(value));
            return this;
        }

        /**
         * @param key   {key} 参数 key
         * @param value {value} 参数 value
         * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
         * @fn
         * @brief 添加float[]类型参数
         */
        public UrlBuilder putFloatArray(String key, float[] value) {
            params.put(key, JsonUtil.toJsonStringOrNull(value));
            return this;
        }

        /**
         * @param key   {key} 参数 key
         * @param value {value} 参数 value
         * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
         * @fn
         * @brief 添加int[]类型参数
         */
        public UrlBuilder putIntArray(String key, int[] value) {
            params.put(key, JsonUtil.toJsonStringOrNull(value));
            return this;
        }

        /**
         * @param key   {key} 参数 key
         * @param value {value} 参数 value
         * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
         * @fn
         * @brief 添加String[]类型参数
         */
        public UrlBuilder putStringArray(String key, String[] value) {
            params.put(key, JsonUtil.toJsonStringOrNull(value));
            return this;
        }

        /**
         * @param key   {key} 参数 key
         * @param value {value} 参数 value
         * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
         * @fn
         * @brief 添加short[]类型参数
         */
        public UrlBuilder putShortArray(String key, short[] value) {
            params.put(key, JsonUtil.toJsonStringOrNull(value));
            return this;
        }

        /**
         * @param key   {key} 参数 key
         * @param value {value} 参数 value
         * @return com.zallara.ff.base.router.RouteUrls.UrlBuilder
         * @fn
         * @brief 添加boolean[]类型参数
         */
        public UrlBuilder putBooleanArray(String key, boolean[] value) {
            params.put(key, JsonUtil.toJsonStringOrNull(value));
            return this;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(scheme).append("://").append(host).append("/").append(path);

            // The tag is added only when tagKey is set and tagValue is positive; a value of 0 or
            // below leaves it out. It is written into params, so it stays there for later calls
            // and overrides any parameter with the same key.
            if (tagKey != null && tagValue > 0) {
                params.put(tagKey, String.valueOf(tagValue));
            }

            // With no parameters the result ends at the path, with no "?".
            if (params.size() > 0) {
                sb.append("?");
            }
            for (int i = 0; i < params.size(); i++) {
                sb.append(params.keyAt(i)).append("=").append(Uri.encode(params.valueAt(i)));
                // The separator goes between pairs only, never after the last.
                if (i != params.size() - 1) {
                    sb.append("&");
                }
            }

            return sb.toString();
        }
    }
}
