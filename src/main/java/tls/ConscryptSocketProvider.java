/*
 * Deferred OkHttp socket adapter factory for Conscrypt sockets; LazySocketAdapter consults
 * matchesSocket and then calls create.
 */
package tls;

import javax.net.ssl.SSLSocket;

import app.common.ConscryptChecks;

import okhttp3.internal.platform.ConscryptPlatform;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;

public final class ConscryptSocketProvider implements DeferredSocketAdapter.Factory {
   @Override
   public final boolean matchesSocket(SSLSocket socket) {
      // Support is checked first, so the && skips building a ConscryptSocketAdapter when Conscrypt
      // is not present.
      boolean available = ConscryptPlatform.Companion.isSupported();
      // Matches only when Conscrypt is available and recognises the socket.
      return available && new ConscryptSocketAdapter().matchesSocket(socket);
   }

   @Override
   public final SocketAdapter create(SSLSocket socket) {
      // The socket argument is not used; each call returns a fresh adapter.
      return new ConscryptSocketAdapter();
   }
}
