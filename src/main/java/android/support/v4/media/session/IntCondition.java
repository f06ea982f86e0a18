package android.support.v4.media.session;

/**
 * A test on an int value (ResourceAdapter passes only positive values).
 */
public interface IntCondition {
    boolean test(int value);
}
