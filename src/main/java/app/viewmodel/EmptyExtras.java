package app.viewmodel;

/**
 * Creation extras that hold no values; the starting point of MutableExtras.
 */
public final class EmptyExtras extends ExtrasBase {
    public static final EmptyExtras INSTANCE = new EmptyExtras();
}
