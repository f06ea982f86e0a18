/*
 * Getter function type combining ReflectNamedFunction with InitFunction, adding no members.
 */
package reflect;

import functions.InitFunction;

public interface ReflectGetter extends ReflectNamedFunction, InitFunction {
}
