package app.http2;

import app.util4.DensityUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.internal.http.ExchangeCodec;
import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;

/**
 * Opens the connection for a call, attaches the exchange, then continues the chain.
 */
public final class ConnectInterceptor implements Interceptor {

    public static final ConnectInterceptor INSTANCE;

    static {
        ConnectInterceptor interceptor = new ConnectInterceptor();
        INSTANCE = interceptor;
    }

    @Override
    public Response intercept(RealInterceptorChain chain) throws IOException {
        RealCall call = chain.call;
        call.getClass();
        // Under the call's lock, the call must still accept exchanges and must have no exchange
        // found or open.
        synchronized (call) {
            if (!call.expectMoreExchanges) {
                throw new IllegalStateException("released".toString());
            }
            if (!(!call.exchangeFound)) {
                throw new IllegalStateException("Check failed.".toString());
            } else if (!(!call.exchangeOpen)) {
                throw new IllegalStateException("Check failed.".toString());
            }
        }
        ExchangeFinder exchangeFinder = call.finder;
        DensityUtils.checkNotNull(exchangeFinder);
        OkHttpClient client = call.client;
        DensityUtils.checkNotNullParameter(client, "client");
        ExchangeCodec codec;
        try {
            // The last flag is true for every request method other than GET.
            codec = exchangeFinder.find(chain.connectTimeoutMillis, chain.readTimeoutMillis, chain.writeTimeoutMillis, client.pingIntervalMillis, !DensityUtils.areEqual(chain.request.method, "GET")).openCodec(client, chain);
        } catch (RouteException e) {
            // A RouteException is rethrown unchanged after its last connect failure is recorded.
            // Any other IOException is recorded and then wrapped.
            exchangeFinder.trackFailure(e.lastConnectException);
            throw e;
        } catch (IOException e2) {
            exchangeFinder.trackFailure(e2);
            throw new RouteException(e2);
        }
        ConnectedExchange realExchange = new ConnectedExchange(call, call.eventListener, exchangeFinder, codec);
        call.exchange = realExchange;
        call.connectedExchange = realExchange;
        // The flags are set under the same lock as the check above, so a second exchange on this
        // call fails that check.
        synchronized (call) {
            call.exchangeOpen = true;
            call.exchangeFound = true;
        }
        // A cancel that arrived while connecting surfaces here, after the exchange is already
        // stored on the call.
        if (call.canceled) {
            throw new IOException("Canceled");
        }
        return RealInterceptorChain.a(chain, 0, realExchange, null, 61).proceed(chain.request);
    }
}
