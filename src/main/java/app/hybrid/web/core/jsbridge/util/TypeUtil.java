package app.hybrid.web.core.jsbridge.util;

import app.jsbridge.handler.Protocol;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the parameter type P of a handler class, read from the first generic superclass on the
 * way up that implements Protocol. A raw handler, or one whose P is still a type variable, takes
 * Object.
 */
public final class TypeUtil {

    private TypeUtil() {
    }

    public static Type getParamType(Class<?> handlerClass) {
        Class<?> current = handlerClass;
        while (current != null && current != Object.class) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                if (Protocol.class.isAssignableFrom((Class<?>) parameterized.getRawType())) {
                    Type param = parameterized.getActualTypeArguments()[0];
                    return param instanceof Class || param instanceof ParameterizedType ? param : Object.class;
                }
            }
            current = current.getSuperclass();
        }
        return Object.class;
    }
}
