package com.lb.library;

/**
 * Class lookups by name.
 */
public final class ClassUtil {

    private ClassUtil() {
    }

    /**
     * True when the named class can be loaded and is the given class or extends it.
     */
    public static boolean isSubclass(String className, Class<?> parent) {
        try {
            return parent.isAssignableFrom(Class.forName(className));
        } catch (Throwable e) {
            return false;
        }
    }
}
