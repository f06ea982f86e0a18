package tls;

public final class ClassBasedSocketAdapter extends OpenSSLSocketAdapter {
   public ClassBasedSocketAdapter(Class socketClass, Class otherClass, Class extraClass) {
      // Only the first class reaches the superclass; the other two are unused.
      super(socketClass);
   }
}
