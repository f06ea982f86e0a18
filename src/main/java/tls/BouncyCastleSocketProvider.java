package tls;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLSocket;

import app.common.BaseSingleDbQuery;
import platform.BouncyCastleFlags;

public final class BouncyCastleSocketProvider implements SocketProvider {
   @Override
   public final boolean matches(SSLSocket socket) {
      boolean available = BouncyCastleFlags.available;
      // Matches only when isDebugMode is true and the socket is a BCSSLSocket.
      return BaseSingleDbQuery.isDebugMode() && socket instanceof BCSSLSocket;
   }

   @Override
   public final SocketAdapter createAdapter(SSLSocket socket) {
      // The socket is ignored, and each call returns a new adapter.
      return new BouncyCastleAdapter();
   }
}
