package data;

import te.Request;
import te.Response;

/**
 * Pairs a Request with its Response, and neither reference can be reassigned.
 */
public final class DataPair {
    public final Response second;
    public final Request first;
    public DataPair(Request request, Response response) {
        first = request;
        second = response;
    }
}
