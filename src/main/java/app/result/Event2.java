package app.result;

/**
 * A result to dispatch: code 0 carries a payload, any other code is an error code.
 */
public final class Event2 {
    public final int resultCode;
    public final Object payload;

    public Event2(int resultCode, Object payload) {
        this.resultCode = resultCode;
        this.payload = payload;
    }
}
