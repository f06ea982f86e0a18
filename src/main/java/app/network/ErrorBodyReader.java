/*
 * Builds a readable failure message for an HttpURLConnection and releases the connection by
 * disconnecting it. getErrorMessage treats any 2xx code as success and returns null; otherwise it
 * joins the URL, the status code and the error body that readErrorStream collects line by line.
 * Call it before close, since close disconnects the connection it reads.
 */
package app.network;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import com.airbnb.lottie.utils.Logger;

public final class ErrorBodyReader implements Closeable {
    public final HttpURLConnection connection;

    public ErrorBodyReader(HttpURLConnection connection) {
        this.connection = connection;
    }

    public final String getErrorMessage() {
        HttpURLConnection connection = this.connection;
        boolean successful;
        try {
            // Integer division keeps only the hundreds digit: 204 / 100 = 2 counts as success,
            // while 304 / 100 = 3 does not.
            successful = connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            // A failed code lookup counts as failure, and the code is asked for again below; a
            // second IOException lands in the catch that returns its message.
            successful = false;
        }
        try {
            return !successful
                    ? "Unable to fetch " + connection.getURL() + ". Failed with " + connection.getResponseCode() + "\n" + readErrorStream(connection)
                    : null;
        } catch (IOException e) {
            Logger.error("get error failed ", e);
            // This also catches an IOException that readErrorStream rethrows unchecked, because
            // catch matches on the runtime type.
            return e.getMessage();
        }
    }

    public static String readErrorStream(HttpURLConnection connection) {
        try {
            if (connection.getErrorStream() == null) {
                // With no error stream the body is empty, so the message ends with the newline
                // after the status code.
                return "";
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
            StringBuilder sb = new StringBuilder();
            try {
                while (true) {
                    String s = reader.readLine();
                    if (s == null) {
                        return sb.toString();
                    }
                    sb.append(s).append('\n');
                }
            } finally {
                try {
                    // A failure while closing is ignored so that it cannot replace the text
                    // already returned.
                    reader.close();
                } catch (Exception e) {
                }
            }
        } catch (IOException e) {
            // The read failure is passed on without being declared.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void close() {
        this.connection.disconnect();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
