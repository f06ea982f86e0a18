package android.support.v4.media.session;

/**
 * Owner of a type 1 session handler (l_2); the handler only checks that its owner is set.
 */
public class u_2 {
}
