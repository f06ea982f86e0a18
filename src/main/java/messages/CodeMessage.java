package messages;

/**
 * A message that is only a code, posted on the app's EventBus (e.g. 10: the gift lists were
 * emptied because ads and gifts were removed).
 */
public final class CodeMessage {
    public final int code;

    public CodeMessage(int code) {
        this.code = code;
    }
}
