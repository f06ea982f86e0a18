package tls;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

import app.common.ConscryptChecks;
import platform.ConscryptFlags;

public final class ConscryptSocketProvider implements SocketProvider {
   @Override
   public final boolean matches(SSLSocket socket) {
      boolean available = ConscryptFlags.available;
      // Matches only when isDebugEnabled is true and Conscrypt recognises the socket.
      return ConscryptChecks.isDebugEnabled() && Conscrypt.isConscrypt(socket);
   }

   @Override
   public final SocketAdapter createAdapter(SSLSocket socket) {
      // The socket is ignored, and each call returns a new adapter.
      return new ConscryptAdapter();
   }
}
