package com.renvonia.common.router;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

class ParamHelper {
    /**
     * paramNames, paramTypes and paramValues are read as parallel arrays of equal length. A null
     * names array adds nothing.
     */
    public static void putIntent(Bundle bundle, RouterInfo routerInfo) {
        String[] names = routerInfo.paramNames;
        if (names == null) {
            return;
        }
        int len = names.length;
        for (int i = 0; i < len; i++) {
            putIntent(bundle, routerInfo.paramNames[i], routerInfo.paramTypes[i], routerInfo.paramValues[i]);
        }
    }

    private static void putIntent(Bundle intent, String name, Object type, Object value) {
        // A null value is stored only for non-primitive types, so a primitive parameter is left
        // absent.
        if (value == null) {
            if (!((Class) type).isPrimitive()) {
                intent.putSerializable(name, null);
            }
        } else if (value.getClass() == String.class) {
            if (type == String.class) {
                intent.putString(name, (String) value);
            } else if (((Class) type).isPrimitive()) {
                if (type == int.class) {
                    intent.putInt(name, Integer.parseInt((String) value));
                } else if (type == short.class) {
                    intent.putShort(name, Short.parseShort((String) value));
                } else if (type == long.class) {
                    intent.putLong(name, Long.parseLong((String) value));
                } else if (type == Double.TYPE) {
                    intent.putDouble(name, Double.valueOf((String) value));
                } else if (type == Float.TYPE) {
                    intent.putFloat(name, Float.parseFloat((String) value));
                } else if (type == Boolean.TYPE) {
                    // Any text other than "true", ignoring case, gives false.
                    intent.putBoolean(name, Boolean.valueOf((String) value));
                } else if (type == Byte.TYPE) {
                    intent.putByte(name, Byte.valueOf((String) value));
                } else if (type == Character.TYPE) {
                    // Only the first character is kept.
                    intent.putChar(name, ((String) value).toCharArray()[0]);
                }
            } else if (type == Integer.class) {
                intent.putSerializable(name, Integer.valueOf((String) value));
            } else if (type == Short.class) {
                intent.putSerializable(name, Short.valueOf((String) value));
            } else if (type == Long.class) {
                intent.putSerializable(name, Long.valueOf((String) value));
            } else if (type == Double.class) {
                intent.putSerializable(name, Double.valueOf((String) value));
            } else if (type == Float.class) {
                intent.putSerializable(name, Float.valueOf((String) value));
            } else if (type == Boolean.class) {
                intent.putSerializable(name, Boolean.valueOf((String) value));
            } else if (type == Byte.class) {
                intent.putSerializable(name, Byte.valueOf((String) value));
            } else if (type == Character.class) {
                intent.putSerializable(name, ((String) value).toCharArray()[0]);
            }
        } else {
            Class paramType = (Class) type;

            // The value must already be the matching wrapper, such as an Integer for int. A Long
            // declared as int throws ClassCastException.
            if (paramType.isPrimitive()) {
                if (type == int.class) {
                    intent.putInt(name, (Integer) value);
                } else if (type == short.class) {
                    intent.putShort(name, (Short) value);
                } else if (type == long.class) {
                    intent.putLong(name, (Long) value);
                } else if (type == Double.TYPE) {
                    intent.putDouble(name, (Double) value);
                } else if (type == Float.TYPE) {
                    intent.putFloat(name, (Float) value);
                } else if (type == Boolean.TYPE) {
                    intent.putBoolean(name, (Boolean) value);
                } else if (type == Byte.TYPE) {
                    intent.putByte(name, (Byte) value);
                } else if (type == Character.TYPE) {
                    intent.putChar(name, (Character) value);
                }
            } else if (value.getClass().isArray()) {
                if (paramType.getComponentType().isPrimitive()) {
                    if (type == int[].class) {
                        intent.putIntArray(name, (int[]) value);
                    } else if (type == short[].class) {
                        intent.putShortArray(name, (short[]) value);
                    } else if (type == long[].class) {
                        intent.putLongArray(name, (long[]) value);
                    } else if (type == double[].class) {
                        intent.putDoubleArray(name, (double[]) value);
                    } else if (type == float[].class) {
                        intent.putFloatArray(name, (float[]) value);
                    } else if (type == boolean[].class) {
                        intent.putBooleanArray(name, (boolean[]) value);
                    } else if (type == byte[].class) {
                        intent.putByteArray(name, (byte[]) value);
                    } else if (type == char[].class) {
                        intent.putCharArray(name, (char[]) value);
                    }
                } else if (type == String[].class) {
                    intent.putStringArray(name, (String[]) value);
                } else if (type == Parcelable[].class) {
                    intent.putParcelableArray(name, (Parcelable[]) value);
                } else if (type == CharSequence[].class) {
                    intent.putCharSequenceArray(name, (CharSequence[]) value);
                } else {
                    // Other arrays go in as Serializable, including object arrays whose declared
                    // type is not exactly String[], Parcelable[] or CharSequence[].
                    intent.putSerializable(name, (Serializable) value);
                }
            } else if (value instanceof Serializable) {
                intent.putSerializable(name, (Serializable) value);
            } else if (value instanceof Parcelable) {
                intent.putParcelable(name, (Parcelable) value);
            } else if (type == CharSequence.class) {
                // Reached only for a CharSequence that is neither serializable nor parcelable and
                // is declared exactly as CharSequence.
                intent.putCharSequence(name, (CharSequence) value);
            } else {
                // Any other type is rejected here rather than silently dropped.
                throw new IllegalArgumentException(value.getClass().toString() + ": This type of parameter isn't supported.");
            }
        }
    }
}
