package target;

import com.bumptech.glide.request.transition.Transition;

/**
 * Base of the app's Glide targets that take the loaded resource without a transition: Glide's
 * two-argument onResourceReady is handed on to onResourceReady(resource).
 */
public abstract class BaseTarget<Z> extends com.bumptech.glide.request.target.BaseTarget<Z> {

    public abstract void onResourceReady(Z resource);

    @Override
    public final void onResourceReady(Z resource, Transition<? super Z> transition) {
        onResourceReady(resource);
    }
}
