/*
 * Callable carrying property flags: whether it is const or lateinit.
 */
package reflect;

public interface ReflectPropertyAccessor extends ReflectCallable {
   boolean isConst();

   boolean isLateinit();
}
