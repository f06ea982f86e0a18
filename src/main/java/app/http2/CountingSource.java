/*
 * Wraps a response body source so it can count bytes, enforce the declared length and report the
 * body's end to an OkHttp Exchange. Reading, closing and hitting end of stream all lead to
 * complete, which passes the byte count and any exception to the exchange at most once.
 * pendingCall makes the first read or completion touch the exchange's event listener and call
 * once. A body of known length zero completes in the constructor, without any read.
 */
package app.http2;

import app.util4.DensityUtils;

import okhttp3.internal.connection.Exchange;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

import java.io.IOException;
import java.net.ProtocolException;

public final class CountingSource implements Source {

    public final Exchange exchange;

    public final Source delegate;

    /**
     * Declared body length; -1 means unknown, and then no length check is made.
     */
    public final long expectedLength;

    public boolean closed;

    public boolean completed;

    /**
     * Starts true and is cleared by the first read or the first error-free completion, whichever
     * comes first.
     */
    public boolean pendingCall;

    public long bytesRead;

    public CountingSource(Exchange realExchange, Source delegate, long contentLength) {
        DensityUtils.checkNotNullParameter(delegate, "delegate");
        this.exchange = realExchange;
        this.delegate = delegate;
        this.expectedLength = contentLength;
        this.pendingCall = true;
        if (contentLength == 0) {
            complete(null);
        }
    }

    public final void closeDelegate() throws IOException {
        this.delegate.close();
    }

    @Override
    public final Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public final void close() throws IOException {
        // A second close does nothing, so the delegate is closed and completion is reported only
        // once.
        if (this.closed) {
            return;
        }
        this.closed = true;
        try {
            closeDelegate();
            complete(null);
        } catch (IOException e) {
            // complete returns the exception the exchange hands back, and that is what gets
            // thrown.
            throw complete(e);
        }
    }

    // Reports the outcome to the exchange only once
    public final IOException complete(IOException exception) {
        Exchange connectedExchange;
        // Once the outcome has been reported, later calls pass their exception through without
        // touching the exchange.
        if (this.completed) {
            return exception;
        }
        this.completed = true;
        connectedExchange = this.exchange;
        if (exception == null && this.pendingCall) {
            this.pendingCall = false;
            connectedExchange.getEventListener$okhttp().getClass();
            DensityUtils.checkNotNullParameter(connectedExchange.getCall$okhttp(), "call");
        }
        return connectedExchange.bodyComplete(this.bytesRead, true, false, exception);
    }

    public final String describe() {
        return CountingSource.class.getSimpleName() + "(" + this.delegate + ")";
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        DensityUtils.checkNotNullParameter(sink, "sink");
        IOException failure;
        // Reading after close is refused with IllegalStateException.
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        long count;
        long total;
        Exchange connectedExchange;
        try {
            count = this.delegate.read(sink, byteCount);
            if (this.pendingCall) {
                this.pendingCall = false;
                connectedExchange = this.exchange;
                connectedExchange.getEventListener$okhttp().getClass();
                DensityUtils.checkNotNullParameter(connectedExchange.getCall$okhttp(), "call");
            }
            // End of stream reports completion; a short body is not checked against expectedLength
            // here.
            if (count == -1) {
                complete(null);
                return -1;
            }
            total = this.bytesRead + count;
            long expected = this.expectedLength;
            // Example: with expected 100 and bytesRead 90, a read of 10 gives total 100, which is
            // stored and completes the body, while a read of 20 gives 110 and throws without
            // updating bytesRead.
            if (expected == -1 || total <= expected) {
                this.bytesRead = total;
                if (total == expected) {
                    complete(null);
                }
                return count;
            }
            throw new ProtocolException("expected " + expected + " bytes but received " + total);
        } catch (IOException e) {
            failure = e;
            throw complete(failure);
        }
    }

    @Override
    public final String toString() {
        return describe();
    }
}
