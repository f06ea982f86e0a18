package tls;

import java.util.List;

import javax.net.ssl.SSLSocket;

import app.util4.DensityUtils;

/**
 * Creates the real adapter at most once, under the lock, on the first matching socket. Delegate
 * calls then run outside the lock.
 */
public final class LazySocketAdapter implements SocketAdapter {
   public SocketAdapter adapter;
   public final SocketProvider provider;

   public LazySocketAdapter(SocketProvider provider) {
      this.provider = provider;
   }

   @Override
   public final boolean supports(SSLSocket socket) {
      // Checks the provider without creating an adapter.
      return this.provider.matches(socket);
   }

   @Override
   public final boolean isAvailable() {
      return true;
   }

   @Override
   public final String selectedProtocol(SSLSocket socket) {
      SocketAdapter current;
      synchronized(this) {
         if (this.adapter == null && this.provider.matches(socket)) {
            this.adapter = this.provider.createAdapter(socket);
         }

         current = this.adapter;
      }

      // Returns null until some socket has matched.
      return current != null ? current.selectedProtocol(socket) : null;
   }

   @Override
   public final void configure(SSLSocket socket, String hostname, List protocols) {
      DensityUtils.checkNotNull(protocols, "protocols");
      SocketAdapter current;
      synchronized(this) {
         if (this.adapter == null && this.provider.matches(socket)) {
            this.adapter = this.provider.createAdapter(socket);
         }

         current = this.adapter;
      }

      // Does nothing while no socket has matched.
      if (current != null) {
         current.configure(socket, hostname, protocols);
      }

   }
}
