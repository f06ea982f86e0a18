package callback;

/**
 * Told the result of some work; each user says what the result object is.
 */
public interface ResultCallback {
    void onResult(Object result);
}
