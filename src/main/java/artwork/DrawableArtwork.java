/*
 * Base for artwork sources that also hold a drawable set from a resource id, with visible and
 * enabled flags that start as true.
 */
package artwork;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import app.tasks.ColorMath;
import app.util2.ActivityLifecycleTracker;

public abstract class DrawableArtwork implements ArtworkSource {
    /**
     * Shared by every instance and keyed by resource id. An entry, once loaded, is reused and is
     * never removed here.
     */
    public static final SparseArray cache = new SparseArray();
    public boolean visible = true;
    public boolean enabled = true;
    public Drawable drawable;

    public final void setResourceDrawable(int i) {
        Drawable r = (Drawable) cache.get(i);
        if (r == null) {
            r = ColorMath.getDrawable(ActivityLifecycleTracker.getInstance().getApplication(), i);
            cache.put(i, r);
        }
        this.drawable = r;
    }
}
