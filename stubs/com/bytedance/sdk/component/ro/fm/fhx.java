package com.bytedance.sdk.component.ro.fm;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Pangle (bytedance) ads SDK's HTTP response body: fm() is the content length,
 * lb() the body stream.
 */
public class fhx implements Closeable {
    private final long contentLength;
    private final InputStream stream;

    public fhx(long contentLength, InputStream stream) {
        this.contentLength = contentLength;
        this.stream = stream;
    }

    public long fm() {
        return contentLength;
    }

    public InputStream lb() {
        return stream;
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            stream.close();
        }
    }
}
