/*
 * Copies a RouterInfo's parameters into a Bundle, picking the Bundle setter from each parameter's
 * declared Class. String values are parsed into the declared primitive or boxed type, so routes
 * can carry values as text; other values are cast and stored directly. paramNames, paramTypes and
 * paramValues are parallel arrays read at the same index.
 */
package com.renvonia.common.router;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

class ParamHelper {
    public static void putParams(Bundle bundle, RouterInfo routerInfo) {
        String[] names = routerInfo.paramNames;
        if (names == null) {
            return;
        }
        int len = names.length;
        for (int i = 0; i < len; i++) {
            // The loop runs over the names, so paramTypes and paramValues must be at least as long
            // or an ArrayIndexOutOfBoundsException is thrown.
            putParams(bundle, routerInfo.paramNames[i], routerInfo.paramTypes[i], routerInfo.paramValues[i]);
        }
    }

    private static void putParams(Bundle bundle, String name, Object type, Object value) {
        // A null value for a primitive type puts nothing, so a reader gets that type's default;
        // for any other type the key is stored with a null value.
        if (value == null) {
            if (!((Class) type).isPrimitive()) {
                bundle.putSerializable(name, null);
            }
        } else if (value.getClass() == String.class) {
            if (type == String.class) {
                bundle.putString(name, (String) value);
            } else if (((Class) type).isPrimitive()) {
                if (type == int.class) {
                    bundle.putInt(name, Integer.parseInt((String) value));
                } else if (type == short.class) {
                    bundle.putShort(name, Short.parseShort((String) value));
                } else if (type == long.class) {
                    bundle.putLong(name, Long.parseLong((String) value));
                } else if (type == Double.TYPE) {
                    bundle.putDouble(name, Double.valueOf((String) value));
                } else if (type == Float.TYPE) {
                    bundle.putFloat(name, Float.parseFloat((String) value));
                } else if (type == Boolean.TYPE) {
                    // Gives true only for "true" in any case; every other text, including "1",
                    // gives false.
                    bundle.putBoolean(name, Boolean.valueOf((String) value));
                } else if (type == Byte.TYPE) {
                    bundle.putByte(name, Byte.valueOf((String) value));
                } else if (type == Character.TYPE) {
                    // Takes the first character, so "xy" gives 'x' and an empty string throws
                    // ArrayIndexOutOfBoundsException.
                    bundle.putChar(name, ((String) value).toCharArray()[0]);
                }
            } else if (type == Integer.class) {
                bundle.putSerializable(name, Integer.valueOf((String) value));
            } else if (type == Short.class) {
                bundle.putSerializable(name, Short.valueOf((String) value));
            } else if (type == Long.class) {
                bundle.putSerializable(name, Long.valueOf((String) value));
            } else if (type == Double.class) {
                bundle.putSerializable(name, Double.valueOf((String) value));
            } else if (type == Float.class) {
                bundle.putSerializable(name, Float.valueOf((String) value));
            } else if (type == Boolean.class) {
                bundle.putSerializable(name, Boolean.valueOf((String) value));
            } else if (type == Byte.class) {
                bundle.putSerializable(name, Byte.valueOf((String) value));
            } else if (type == Character.class) {
                bundle.putSerializable(name, ((String) value).toCharArray()[0]);
            }
        } else {
            // Every type is assumed to be a Class; anything else throws ClassCastException.
            Class paramType = (Class) type;

            // The value must be the matching wrapper; an Integer declared as long.class throws
            // ClassCastException.
            if (paramType.isPrimitive()) {
                if (type == int.class) {
                    bundle.putInt(name, (Integer) value);
                } else if (type == short.class) {
                    bundle.putShort(name, (Short) value);
                } else if (type == long.class) {
                    bundle.putLong(name, (Long) value);
                } else if (type == Double.TYPE) {
                    bundle.putDouble(name, (Double) value);
                } else if (type == Float.TYPE) {
                    bundle.putFloat(name, (Float) value);
                } else if (type == Boolean.TYPE) {
                    bundle.putBoolean(name, (Boolean) value);
                } else if (type == Byte.TYPE) {
                    bundle.putByte(name, (Byte) value);
                } else if (type == Character.TYPE) {
                    bundle.putChar(name, (Character) value);
                }
            } else if (value.getClass().isArray()) {
                // Decided by the value being an array, but the declared type must itself be an
                // array class for getComponentType to give a component.
                if (paramType.getComponentType().isPrimitive()) {
                    if (type == int[].class) {
                        bundle.putIntArray(name, (int[]) value);
                    } else if (type == short[].class) {
                        bundle.putShortArray(name, (short[]) value);
                    } else if (type == long[].class) {
                        bundle.putLongArray(name, (long[]) value);
                    } else if (type == double[].class) {
                        bundle.putDoubleArray(name, (double[]) value);
                    } else if (type == float[].class) {
                        bundle.putFloatArray(name, (float[]) value);
                    } else if (type == boolean[].class) {
                        bundle.putBooleanArray(name, (boolean[]) value);
                    } else if (type == byte[].class) {
                        bundle.putByteArray(name, (byte[]) value);
                    } else if (type == char[].class) {
                        bundle.putCharArray(name, (char[]) value);
                    }
                } else if (type == String[].class) {
                    bundle.putStringArray(name, (String[]) value);
                } else if (type == Parcelable[].class) {
                    bundle.putParcelableArray(name, (Parcelable[]) value);
                } else if (type == CharSequence[].class) {
                    bundle.putCharSequenceArray(name, (CharSequence[]) value);
                } else {
                    // Any other object array, such as Integer[], is stored as Serializable, which
                    // every Java array is.
                    bundle.putSerializable(name, (Serializable) value);
                }
            } else if (value instanceof Serializable) {
                bundle.putSerializable(name, (Serializable) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(name, (Parcelable) value);
            } else if (type == CharSequence.class) {
                // Reached only by a CharSequence that is neither Serializable nor Parcelable, and
                // only when declared exactly as CharSequence.
                bundle.putCharSequence(name, (CharSequence) value);
            } else {
                throw new IllegalArgumentException(value.getClass().toString() + ": This type of parameter isn't supported.");
            }
        }
    }
}
