package com.syvilor.common.pattern.mvvm.impl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the type arguments a page class gives its generic superclass, e.g. the view model class of
 * {@code LoginActivity extends BizActivity<LoginViewModel>}.
 */
public class GenericTypes {

    /**
     * Walks up from the object's class to the first superclass declaration whose argument at index
     * is a concrete class. Returns null when there is none.
     */
    public static Class getTypeArgument(Object obj, int index) {
        Class<?> clazz = obj.getClass();
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (index < args.length) {
                    Type arg = args[index];
                    if (arg instanceof ParameterizedType) {
                        arg = ((ParameterizedType) arg).getRawType();
                    }
                    if (arg instanceof Class) {
                        return (Class) arg;
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
