package callbacks;

/** A waiting caller that is handed the value once it is ready (see PendingCallbacks). */
public interface Callback {
    void onResult(Object value);
}
