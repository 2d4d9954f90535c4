/*
 * Eagerly created singleton Deserializer that parses the payload as JSON with
 * JsonUtil.parseOrNullType.
 */
package app.jsbridge.parser.impl;

import app.jsbridge.parser.Deserializer;
import com.syvilor.common.util.json.JsonUtil;

import java.lang.reflect.Type;

public class JsonDeserializer implements Deserializer {
    private static JsonDeserializer INSTANCE = new JsonDeserializer();

    private JsonDeserializer() {
    }

    public static JsonDeserializer getInstance() {
        return INSTANCE;
    }

    @Override
    public <T> T deserialize(Type clazz, String rep) {
        // JsonUtil takes the text first and the type second, the reverse of this method.
        return JsonUtil.parseOrNullType(rep, clazz);
    }
}
