package target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target that asks for a fixed width and height (or the original size) and hands the
 * loaded resource on without a transition.
 */
public abstract class SizedTarget<Z> extends CustomTarget<Z> {

    /** Asks for the image at its original size. */
    public SizedTarget() {
        super();
    }

    public SizedTarget(int width, int height) {
        super(width, height);
    }

    public abstract void onResourceReady(Z resource);

    @Override
    public final void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        onResourceReady(resource);
    }

    @Override
    public abstract void onLoadCleared(@Nullable Drawable placeholder);
}
