package com.syvilor.common.http.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Reads the type a callback subclass fixes for its type parameter.
 */
public class TypeUtils {

    /**
     * The first type argument, fixed to a real type, of the nearest parameterized superclass of
     * clazz; Object when no superclass fixes one.
     */
    public static Type getGenericType(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(argument instanceof TypeVariable)) {
                    return argument;
                }
            }
        }
        return Object.class;
    }
}
