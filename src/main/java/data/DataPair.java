/*
 * Holds an OkHttp request as first and its response as second; neither field can be reassigned.
 */
package data;

import okhttp3.Request;
import okhttp3.Response;

public final class DataPair {
    public final Response second;
    public final Request first;
    public DataPair(Request request, Response response) {
        first = request;
        second = response;
    }
}
