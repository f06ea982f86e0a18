/*
 * Memberless subtype of ReflectFunction; ReflectGetter builds on it.
 */
package reflect;

public interface ReflectNamedFunction extends ReflectFunction {
}
