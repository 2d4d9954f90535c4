/*
 * Turns a string into an object of the given type.
 */
package app.jsbridge.parser;

import java.lang.reflect.Type;

public interface Deserializer {
    //按类型解析参数
    <T> T deserialize(Type type, String rep);
}
