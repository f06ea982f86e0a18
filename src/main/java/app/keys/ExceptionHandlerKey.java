package app.keys;

/**
 * Key of the error handler element in an {@link app.context.ExecutionContext}.
 */
public final class ExceptionHandlerKey {

    public static final ExceptionHandlerKey instance = new ExceptionHandlerKey();

    private ExceptionHandlerKey() {
    }
}
