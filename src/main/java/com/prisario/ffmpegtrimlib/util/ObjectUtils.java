/*
 * Tells whether a value holds nothing by checking the kinds in a fixed order. A value of any other
 * kind, such as a number, is never empty.
 */
package com.prisario.ffmpegtrimlib.util;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness check of the trim screens: null, an empty text, collection, map or array.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Reflection covers arrays of primitives too, so an int[0] counts as empty just as a
        // String[0] does.
        if (obj.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(obj) == 0;
        }
        return false;
    }
}
