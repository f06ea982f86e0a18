package app.http2;

import okhttp3.Interceptor;
import okhttp3.Response;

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
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // OkHttp's own connect interceptor finds the connection, opens the exchange on the call
        // and continues the chain; the call's fields it needs are internal to OkHttp.
        return okhttp3.internal.connection.ConnectInterceptor.INSTANCE.intercept(chain);
    }
}
