package android.support.v4.media.session;

/**
 * Platform media session callback used from API 24, built around the API 24 stub n_2.
 */
public class z_2 extends y_2 {
    public z_2(n_2 stub) {
        super(stub);
    }
}
