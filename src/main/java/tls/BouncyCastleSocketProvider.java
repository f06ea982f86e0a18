/*
 * Deferred OkHttp socket adapter factory for BouncyCastle TLS sockets; LazySocketAdapter asks
 * matchesSocket before calling create.
 */
package tls;

import javax.net.ssl.SSLSocket;

import app.common.BaseSingleDbQuery;

import okhttp3.internal.platform.BouncyCastlePlatform;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;

public final class BouncyCastleSocketProvider implements DeferredSocketAdapter.Factory {
   @Override
   public final boolean matchesSocket(SSLSocket socket) {
      // Support is checked first, so the && never builds a BouncyCastleSocketAdapter when the
      // provider is absent.
      boolean available = BouncyCastlePlatform.Companion.isSupported();
      // Matches only when BouncyCastle is available and the socket is a BCSSLSocket.
      return available && new BouncyCastleSocketAdapter().matchesSocket(socket);
   }

   @Override
   public final SocketAdapter create(SSLSocket socket) {
      // The socket argument is not used; each call returns a new adapter.
      return new BouncyCastleSocketAdapter();
   }
}
