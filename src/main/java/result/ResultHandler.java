package result;

/**
 * Receives a result code with the object that comes with it.
 */
public interface ResultHandler {
    void onResult(int code, Object data);
}
