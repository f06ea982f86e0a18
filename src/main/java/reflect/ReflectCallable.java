package reflect;

import java.util.List;
import java.util.Map;

/**
 * Reflected callable. call takes positional arguments, and callBy takes them as a map.
 */
public interface ReflectCallable extends ReflectAnnotated {
   Object call(Object... args);

   Object callBy(Map args);

   List getParameters();

   ReflectType getReturnType();

   List getTypeParameters();

   ReflectVisibility getVisibility();

   boolean isAbstract();

   boolean isFinal();

   boolean isOpen();

   boolean isSuspend();
}
