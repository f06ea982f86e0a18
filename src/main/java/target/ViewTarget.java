/*
 * Glide target bound to one view. The active Request is stored in a keyed view tag, and the size
 * comes from a SizeDeterminer that either answers at once or queues callbacks until a pre-draw
 * pass. onLoadCleared detaches that pre-draw listener and drops the queue.
 */
package target;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;

import com.elift.hdplayer.R;

import java.util.ArrayList;

public abstract class ViewTarget extends BaseTarget {
    public final View view;
    public final SizeDeterminer sizer;

    public ViewTarget(View view) {
        com.bumptech.glide.d_2.checkNotNull(view);
        this.view = view;
        this.sizer = new SizeDeterminer(view);
    }

    @Override
    public final void setRequest(Request request) {
        // A keyed tag leaves the view's plain setTag to other code; getRequest reads the same key.
        this.view.setTag(R.id.glide_custom_view_target_tag, request);
    }

    @Override
    public final void removeCallback(SizeReadyCallback callback) {
        // Only the queue is changed; an attached pre-draw listener stays until onLoadCleared.
        this.sizer.cbs.remove(callback);
    }

    @Override
    public final void getSize(SizeReadyCallback callback) {
        SizeDeterminer sizer = this.sizer;
        int width = sizer.getWidth();
        int height = sizer.getHeight();
        // A dimension is usable when it is positive or Integer.MIN_VALUE; otherwise wait for the next pre-draw pass.
        if ((width <= 0 && width != Integer.MIN_VALUE ? 0 : 1) == 0 || (height <= 0 && height != Integer.MIN_VALUE ? 0 : 1) == 0) {
            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL. Callbacks are queued once each,
            // and a single pre-draw listener is created lazily per sizer.
            ArrayList callbacks = sizer.cbs;
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }

            if (sizer.observer == null) {
                ViewTreeObserver viewTreeObserver = sizer.view.getViewTreeObserver();
                sizer.observer = new PreDrawSizeListener(sizer);
                viewTreeObserver.addOnPreDrawListener(sizer.observer);
            }

        } else {
            callback.onSizeReady(width, height);
        }
    }

    @Override
    public final Request getRequest() {
        Object tag = this.view.getTag(R.id.glide_custom_view_target_tag);
        Request request;
        if (tag != null) {
            // Any other value under this key means the tag was overwritten, which is rejected with
            // an exception instead of being returned.
            if (!(tag instanceof Request)) {
                throw new IllegalArgumentException("You must not call setTag() on a view Glide is targeting");
            }
            request = (Request) tag;
        } else {
            request = null;
        }

        return request;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        SizeDeterminer sizer = this.sizer;
        ViewTreeObserver viewTreeObserver = sizer.view.getViewTreeObserver();
        // Removing a listener from a dead observer throws IllegalStateException, hence the isAlive
        // check.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(sizer.observer);
        }

        sizer.observer = null;
        sizer.cbs.clear();
    }

    @Override
    public final String toString() {
        return "Target for: " + this.view;
    }
}
