package app.floating;

/**
 * The floating player window as its touch listener knows it; the listener works on the
 * FloatingWindow behind it.
 */
public interface FloatingHost {
}
