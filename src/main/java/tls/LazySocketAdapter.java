/*
 * SocketAdapter that defers to a factory. The first time a matching socket reaches
 * getSelectedProtocol or configureTlsExtensions, it creates the real adapter and caches it in
 * adapter, then delegates to it from then on. Creation runs under the instance lock, so concurrent
 * first calls build one adapter. Until a socket matches, both calls do nothing and the protocol
 * comes back null.
 */
package tls;

import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;

import app.util4.DensityUtils;

public final class LazySocketAdapter implements SocketAdapter {
   /**
    * Read and written only inside synchronized blocks; null until the first matching socket.
    */
   public SocketAdapter adapter;
   public final DeferredSocketAdapter.Factory provider;

   public LazySocketAdapter(DeferredSocketAdapter.Factory provider) {
      this.provider = provider;
   }

   @Override
   public final boolean matchesSocket(SSLSocket socket) {
      return this.provider.matchesSocket(socket);
   }

   @Override
   public final boolean isSupported() {
      // Always true, since fitness is judged per socket by matchesSocket.
      return true;
   }

   @Override
   public final String getSelectedProtocol(SSLSocket socket) {
      SocketAdapter current;
      synchronized(this) {
         // Created only when none is cached and this socket matches; once cached, later sockets
         // reuse it without being matched again.
         if (this.adapter == null && this.provider.matchesSocket(socket)) {
            this.adapter = this.provider.create(socket);
         }

         current = this.adapter;
      }

      // The delegate is called outside the lock, so TLS work does not hold it.
      return current != null ? current.getSelectedProtocol(socket) : null;
   }

   @Override
   public final void configureTlsExtensions(SSLSocket socket, String hostname, List protocols) {
      DensityUtils.checkNotNull(protocols, "protocols");
      SocketAdapter current;
      synchronized(this) {
         if (this.adapter == null && this.provider.matchesSocket(socket)) {
            this.adapter = this.provider.create(socket);
         }

         current = this.adapter;
      }

      if (current != null) {
         current.configureTlsExtensions(socket, hostname, protocols);
      }

   }

   // Like OkHttp's deferred adapter, it offers no trust manager and matches no socket factory.
   @Override
   public final X509TrustManager trustManager(SSLSocketFactory factory) {
      return null;
   }

   @Override
   public final boolean matchesSocketFactory(SSLSocketFactory factory) {
      return false;
   }
}
