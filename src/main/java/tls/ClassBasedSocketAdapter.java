/*
 * AndroidSocketAdapter subclass whose constructor passes only its first class argument to the
 * superclass.
 */
package tls;

import okhttp3.internal.platform.android.AndroidSocketAdapter;

public final class ClassBasedSocketAdapter extends AndroidSocketAdapter {
   public ClassBasedSocketAdapter(Class socketClass, Class otherClass, Class extraClass) {
      super(socketClass);
   }
}
