package com.mm.android.mobilecommon.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Deep copies of SDK config structs (plain objects with public fields and arrays) and of maps
 */
public class CloneUtils {

    @SuppressWarnings("unchecked")
    public static <T> T clone(T src) {
        try {
            return (T) copy(src);
        } catch (Exception e) {
            throw new IllegalStateException("cannot copy " + src.getClass().getName(), e);
        }
    }

    private static Object copy(Object src) throws Exception {
        if (src == null || src instanceof String || src instanceof Number || src instanceof Boolean
                || src instanceof Character || src instanceof Enum) {
            return src;
        }
        Class<?> type = src.getClass();
        if (type.isArray()) {
            int length = Array.getLength(src);
            Object out = Array.newInstance(type.getComponentType(), length);
            for (int i = 0; i < length; i++) {
                Array.set(out, i, copy(Array.get(src, i)));
            }
            return out;
        }
        if (src instanceof HashMap) {
            HashMap<Object, Object> out = new HashMap<Object, Object>();
            for (Map.Entry<?, ?> e : ((HashMap<?, ?>) src).entrySet()) {
                out.put(e.getKey(), copy(e.getValue()));
            }
            return out;
        }
        Object out = type.newInstance();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                f.set(out, copy(f.get(src)));
            }
        }
        return out;
    }
}
