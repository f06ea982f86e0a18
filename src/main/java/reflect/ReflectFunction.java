/*
 * Adds function-only modifier queries to ReflectCallable and makes implementers Kotlin Function
 * values.
 */
package reflect;

import kotlin.Function;

public interface ReflectFunction extends ReflectCallable, Function {
   boolean isExternal();

   boolean isInfix();

   boolean isInline();

   boolean isOperator();

   @Override
   boolean isSuspend();
}
