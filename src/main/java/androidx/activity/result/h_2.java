package androidx.activity.result;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * A GET request for AppUtils.executeHttpRequest: the URL (c), the connect (a) and read (b)
 * timeouts in ms, and the reader (d) that turns the opened connection into the result.
 */
public final class h_2 {
    public final int a;
    public final int b;
    public final Object c;
    public final Object d;

    public h_2(Object url, int connectTimeout, int readTimeout, Object reader) {
        this.c = url;
        this.a = connectTimeout;
        this.b = readTimeout;
        this.d = reader;
    }

    /** The reader's result for the connected request. */
    public Object a(HttpURLConnection connection) throws IOException {
        return ((androidx.work.p_2) this.d).read(connection);
    }
}
