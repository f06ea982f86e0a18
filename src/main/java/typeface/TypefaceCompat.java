package typeface;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;

import app.network.ResourceAdapter;

/**
 * The typeface builder ResourceAdapter uses for font families: compat builds a Typeface from a
 * font file (copy to a temp file, create, delete), and fontCache keeps what was built under the
 * key createCacheKey gives.
 */
public final class TypefaceCompat {
    public static final ResourceAdapter compat = new ResourceAdapter(0);
    public static final LruCache<String, Typeface> fontCache = new LruCache<>(16);

    private TypefaceCompat() {
    }

    /** Package, path, cookie, id and style of the font resource, joined with '-'. */
    public static String createCacheKey(Resources resources, int id, String path, int cookie, int style) {
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }
}
