/*
 * Finds Throwable's public addSuppressed(Throwable) method once, in a static initializer, and
 * keeps it in addSuppressedMethod, or null if no such method exists. The public methods are sorted
 * by DensityUtils.sortMethods before a linear scan, and the first method matching both the name
 * and a single Throwable parameter wins.
 */
package app.reflect;

import java.lang.reflect.Method;

import app.util4.DensityUtils;

public abstract class SuppressedReflection {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        DensityUtils.sortMethods(methods);
        int length = methods.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                // -1 marks "not found", so the field below becomes null.
                index = -1;
                break;
            }
            Method method = methods[index];
            if (DensityUtils.areEqual(method.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                DensityUtils.checkNotNullExpression((Object) parameterTypes, "getParameterTypes(...)");
                Object firstType = parameterTypes.length == 1 ? parameterTypes[0] : null;
                if (DensityUtils.areEqual(firstType, Throwable.class)) {
                    break;
                }
            }
            index++;
        }
        addSuppressedMethod = index >= 0 ? methods[index] : null;
        // the position of getSuppressed is looked up but not used
        int suppressedIndex = 0;
        while (suppressedIndex < methods.length && !DensityUtils.areEqual(methods[suppressedIndex].getName(), "getSuppressed")) {
            suppressedIndex++;
        }
    }
}
