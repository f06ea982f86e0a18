package reflect;

import lang.FunctionType;

/**
 * Adds function modifier checks and redeclares isSuspend from ReflectCallable.
 */
public interface ReflectFunction extends ReflectCallable, FunctionType {
   boolean isExternal();

   boolean isInfix();

   boolean isInline();

   boolean isOperator();

   @Override
   boolean isSuspend();
}
