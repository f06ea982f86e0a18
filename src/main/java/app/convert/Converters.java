package app.convert;

/**
 * Names the task dispatcher a DispatcherHolder hands out; DEFAULT is the shared default one.
 */
public final class Converters {
    public static final Converters DEFAULT = new Converters();

    private Converters() {
    }
}
