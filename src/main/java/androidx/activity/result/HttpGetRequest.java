package androidx.activity.result;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * A GET request for AppUtils.executeHttpRequest: the URL, the connect and read timeouts in ms,
 * and the reader that turns the opened connection into the result.
 */
public final class HttpGetRequest {
    public final int connectTimeout;
    public final int readTimeout;
    public final Object url;
    public final Object reader;

    public HttpGetRequest(Object url, int connectTimeout, int readTimeout, Object reader) {
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.reader = reader;
    }

    /** The reader's result for the connected request. */
    public Object read(HttpURLConnection connection) throws IOException {
        return ((androidx.work.p_2) this.reader).read(connection);
    }
}
