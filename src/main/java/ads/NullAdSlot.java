/*
 * Abstract slot base whose constructor passes null context, group name and ad id.
 */
package ads;

public abstract class NullAdSlot extends BaseAd {
    protected NullAdSlot() {
        super(null, null, null);
    }
}
