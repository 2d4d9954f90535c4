/*
 * Copies annotated fields of one or more objects into a Bundle and back by reflection, which is
 * how view models receive launch parameters and survive state saving. saveObjects writes each
 * field marked SaveInstance with a typed Bundle put chosen from the field's declared type.
 * injectObjects assigns Bundle values back to fields marked InjectParam or SaveInstance whose key
 * the Bundle contains. Both walk from the object's runtime class up through every superclass, so
 * inherited fields take part too. A field's key is its annotation value, or its field name when
 * that value is blank.
 */
package com.syvilor.common.pattern.inject;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.syvilor.common.util.LogUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 对象与Bundle对象转换
 */
public class BundleInjector {
    /**
     * 注入字段
     */
    private static void injectFields(@NonNull Object target, @NonNull Bundle params) {
        // Walks up the hierarchy until getSuperclass returns null past Object, so fields declared
        // in base classes, private ones included, are injected as well.
        Class clazz = target.getClass();
        while (clazz != null) {
            Field[] fields = clazz.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    String key = getInjectKey(field);
                    // Fields without either annotation yield a null key and are skipped. A key
                    // present in the Bundle with a null value still passes containsKey, so the
                    // field is set to null.
                    if (key != null && key.length() > 0 && params.containsKey(key)) {
                        try {
                            restoreField(field, key, target, params);
                        } catch (IllegalAccessException e) {
                            if (LogUtil.isDebug()) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * 注入对象
     *
     * @param targets 注入对象集合
     * @param params  参数
     */
    public static void injectObjects(@NonNull Object[] targets, @NonNull Bundle params) {
        // Targets are handled in array order, each reading the same Bundle; the elapsed wall-clock
        // time is logged only when debug logging is on.
        long before = System.currentTimeMillis();
        for (Object target : targets) {
            injectFields(target, params);
        }
        long after = System.currentTimeMillis();
        if (LogUtil.isDebug()) {
            LogUtil.log("object to bundle cost %s ms", (after - before));
        }
    }

    /**
     * InjectParam is checked before SaveInstance, so a field carrying both uses the InjectParam
     * key. Example: SaveInstance with value "" on a field named count gives the key "count",
     * because a value that trims to empty falls back to the field name.
     */
    private static String getInjectKey(Field field) {
        InjectParam param = field.getAnnotation(InjectParam.class);
        if (param != null) {
            String key = param.value();
            if (key.trim().length() == 0) {
                key = field.getName();
            }
            return key;
        }
        SaveInstance param1 = field.getAnnotation(SaveInstance.class);
        if (param1 != null) {
            String key = param1.value();
            if (key.trim().length() == 0) {
                key = field.getName();
            }
            return key;
        }
        return null;
    }

    /**
     * Both helpers throw an unchecked RuntimeException, so one unsupported field aborts the whole
     * save, and fields already written stay in the Bundle.
     */
    private static void unsupportedType(Class fieldType) {
        throw new RuntimeException(String.format("inject parameter type %s not support now!!! ", fieldType.getSimpleName()));
    }

    private static void fail(String msg) {
        throw new RuntimeException(msg);
    }

    /**
     * 存储字段
     */
    private static void saveFields(@NonNull Object target, @NonNull Bundle bundle) {
        // Only SaveInstance fields are written here; fields marked only with InjectParam are read
        // during injection but never stored by this method.
        Class clazz = target.getClass();
        while (clazz != null) {
            Field[] fields = clazz.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for (int i = 0; i < fields.length; i++) {
                    SaveInstance param = fields[i].getAnnotation(SaveInstance.class);
                    if (param != null) {
                        String key = param.value();
                        if (key.trim().length() == 0) {
                            key = fields[i].getName();
                        }
                        try {
                            putField(fields[i], key, target, bundle);
                        } catch (IllegalAccessException e) {
                            if (LogUtil.isDebug()) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * 存储对象
     *
     * @param source 存储对象集合
     * @param bundle 参数
     */
    public static void saveObjects(@NonNull Object[] source, @NonNull Bundle bundle) {
        long before = System.currentTimeMillis();
        for (Object target : source) {
            saveFields(target, bundle);
        }
        long after = System.currentTimeMillis();
        if (LogUtil.isDebug()) {
            LogUtil.log("bundle to object cost %s ms", (after - before));
        }
    }

    /**
     * 存储字段
     */
    private static void putField(Field field, String key, Object target, Bundle outState) throws IllegalAccessException {
        // setAccessible allows reading private fields. The branch is chosen by the declared type,
        // not the runtime value. For example, a field typed Object that holds a String fails both
        // the Serializable and the Parcelable checks on Object, so it ends in unsupportedType.
        field.setAccessible(true);
        Class<?> fieldType = field.getType();
        // Boxed types fall through to the Serializable branch, which also keeps null values.
        if (fieldType == byte.class) {
            outState.putByte(key, field.getByte(target));
        } else if (fieldType == short.class) {
            outState.putShort(key, field.getShort(target));
        } else if (fieldType == int.class) {
            outState.putInt(key, field.getInt(target));
        } else if (fieldType == long.class) {
            outState.putLong(key, field.getLong(target));
        } else if (fieldType == float.class) {
            outState.putFloat(key, field.getFloat(target));

        } else if (fieldType == double.class) {
            outState.putDouble(key, field.getDouble(target));

        } else if (fieldType == boolean.class) {
            outState.putBoolean(key, field.getBoolean(target));

        } else if (fieldType == char.class) {
            outState.putChar(key, field.getChar(target));
            field.set(target, outState.getChar(key));
        } else if (fieldType == String.class) {
            outState.putString(key, (String) field.get(target));

        } else if (fieldType == ArrayList.class) {
            // The generic signature must have one concrete type argument. A raw ArrayList field
            // makes the ParameterizedType cast throw ClassCastException, and a wildcard or nested
            // generic argument fails the Class cast. A field declared as List skips this branch
            // and, since List is not Serializable, ends in unsupportedType.
            Type genericType = field.getGenericType();
            ParameterizedType parameterizedType = (ParameterizedType) genericType;
            Type[] types = parameterizedType.getActualTypeArguments();
            if (types != null && types.length == 1) {
                Class<?> fieldItemClazz = (Class<?>) types[0];
                // Element types map to three typed list puts: String, Integer, or any Parcelable
                // subtype. Any other element class, for example Long, fails with a message naming
                // it.
                if (fieldItemClazz == String.class) {
                    outState.putStringArrayList(key, (ArrayList<String>) field.get(target));
                } else if (fieldItemClazz == Integer.class) {
                    outState.putIntegerArrayList(key, (ArrayList<Integer>) field.get(target));
                } else if (Parcelable.class.isAssignableFrom(fieldItemClazz)) {
                    outState.putParcelableArrayList(key, (ArrayList<Parcelable>) field.get(target));
                } else {
                    fail(String.format("inject parameter type ArrayList<%s> not support !!! ", fieldItemClazz.getSimpleName()));
                }
            } else {
                fail("inject parameter type ArrayList<> not support !!! ");
            }
        } else if (fieldType == byte[].class) {
            outState.putByteArray(key, (byte[]) field.get(target));

        } else if (fieldType == short[].class) {
            outState.putShortArray(key, (short[]) field.get(target));

        } else if (fieldType == int[].class) {
            outState.putIntArray(key, (int[]) field.get(target));

        } else if (fieldType == long[].class) {
            outState.putLongArray(key, (long[]) field.get(target));

        } else if (fieldType == float[].class) {
            outState.putFloatArray(key, (float[]) field.get(target));

        } else if (fieldType == double[].class) {
            outState.putDoubleArray(key, (double[]) field.get(target));

        } else if (fieldType == char[].class) {
            outState.putCharArray(key, (char[]) field.get(target));

        } else if (fieldType == String[].class) {
            outState.putStringArray(key, (String[]) field.get(target));

        } else if (fieldType == boolean[].class) {
            outState.putBooleanArray(key, (boolean[]) field.get(target));

        } else if (Serializable.class.isAssignableFrom(fieldType)) {
            outState.putSerializable(key, (Serializable) field.get(target));

        } else if (Parcelable.class.isAssignableFrom(fieldType)) {
            outState.putParcelable(key, (Parcelable) field.get(target));

        } else {
            unsupportedType(fieldType);
        }
    }

    /**
     * 恢复字段
     */
    private static void restoreField(Field field, String key, Object target, Bundle savedInstanceState) throws IllegalAccessException {
        field.setAccessible(true);
        // Bundle.get returns the stored value untyped, so restoring relies on the saved type
        // matching the field. An int saved by putInt comes back boxed and unboxes into an int
        // field, but a Long reaching an int field makes Field.set throw IllegalArgumentException.
        Object val = savedInstanceState.get(key);
        field.set(target, val);
    }

}
