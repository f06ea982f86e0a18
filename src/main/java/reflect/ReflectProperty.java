/*
 * Property that reads its value or delegate from a receiver and exposes its ReflectGetter.
 */
package reflect;

import functions.InitFunction;

public interface ReflectProperty extends ReflectPropertyAccessor, InitFunction {
   Object get(Object receiver);

   Object getDelegate(Object receiver);

   ReflectGetter getGetter();
}
