/*
 * Parses a URL query string such as "a=1&b=x%20y" into the map {a: "1", b: "x y"}. It converts the
 * map to JSON and reads that into the requested type, so every value reaches the type as a string.
 * An empty or null input gives null.
 */
package app.jsbridge.parser.impl;

import android.text.TextUtils;

import app.hybrid.web.core.AppLogger;
import app.jsbridge.parser.Deserializer;
import com.syvilor.common.util.json.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class QueryDeserializer implements Deserializer {
    private static QueryDeserializer instance;

    private QueryDeserializer() {
    }

    public static QueryDeserializer getInstance() {
        instance = new QueryDeserializer();
        return instance;
    }

    @Override
    public <T> T deserialize(Type clazz, String rep) {
        if (TextUtils.isEmpty(rep)) {
            return null;
        }

        Map<String, String> params = new HashMap<>();
        String as[] = rep.split("&");

        if (as.length > 0) {
            for (String pair : as) {
                String p[] = pair.split("=");
                // Pieces without "=" or with an empty value, like "a=", are dropped, and for
                // "a=b=c" only "b" is kept. Keys are not decoded, and a repeated key keeps its
                // last value.
                if (p.length >= 2) {
                    String key = p[0];
                    String value = p[1];
                    try {
                        value = URLDecoder.decode(value, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        AppLogger.getInstance().exception(e);
                    }
                    params.put(key, value);
                }
            }
        }

        String json = JsonUtil.toJsonStringOrNull(params);
        AppLogger.getInstance().debug("params= " + json);

        return JsonUtil.parseOrNullType(json, clazz);
    }
}
