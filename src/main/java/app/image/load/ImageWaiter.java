package app.image.load;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.elift.hdplayer.R;

import java.lang.ref.WeakReference;

import app.util4.CommonUtils;

/**
 * A view waiting for an app-wall image. The view is held weakly, so a waiting load does not keep
 * a closed screen alive; it is tagged with the url it shows (R.id.appwall_load_tag_id).
 */
public final class ImageWaiter {
    public final WeakReference<ImageView> viewRef;
    public final Drawable defaultDrawable;

    public ImageWaiter(ImageView view, Drawable defaultDrawable) {
        this.viewRef = new WeakReference<>(view);
        this.defaultDrawable = defaultDrawable;
    }

    /** Shows the default drawable, unless the view has moved on to another url. */
    public final void onLoadFailed(String url) {
        ImageView imageView = viewRef.get();
        if (imageView != null && CommonUtils.areEqual(url, imageView.getTag(R.id.appwall_load_tag_id))) {
            imageView.setImageDrawable(defaultDrawable);
        }
    }
}
