/*
 * Adds no state: every override hands its arguments unchanged to RequestOptions, so Glide's rules
 * for merging, cloning and locking apply as they are. GlideRequestManager copies options of any
 * other type by calling apply on a new instance, which goes through the override here.
 */
package app.util4;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's Glide option set (Glide's generated GlideOptions): its overrides only cast the
 * parent's result back to this type, so chained calls keep DrawableRequestOptions instead of the
 * base RequestOptions.
 */
public final class DrawableRequestOptions extends RequestOptions {
    /**
     * The cast holds because Glide returns either this object or, when auto-clone is on, a clone
     * of it, and clone keeps the runtime class.
     */
    @Override
    public DrawableRequestOptions apply(BaseRequestOptions<?> options) {
        return (DrawableRequestOptions) super.apply(options);
    }

    /**
     * Locks these options and turns on auto-clone, so each later change works on a fresh copy
     * instead of failing.
     */
    @Override
    public DrawableRequestOptions autoClone() {
        return (DrawableRequestOptions) super.autoClone();
    }

    @Override
    public DrawableRequestOptions clone() {
        return (DrawableRequestOptions) super.clone();
    }

    @Override
    public DrawableRequestOptions decode(Class<?> cls) {
        return (DrawableRequestOptions) super.decode(cls);
    }

    @Override
    public DrawableRequestOptions diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
        return (DrawableRequestOptions) super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    public DrawableRequestOptions downsample(DownsampleStrategy downsample) {
        return (DrawableRequestOptions) super.downsample(downsample);
    }

    /**
     * Setting the error by resource id clears any error Drawable, and the Drawable overload clears
     * the id; the two placeholder overloads behave the same way.
     */
    @Override
    public DrawableRequestOptions error(int value) {
        return (DrawableRequestOptions) super.error(value);
    }

    @Override
    public DrawableRequestOptions error(Drawable drawable) {
        return (DrawableRequestOptions) super.error(drawable);
    }

    /**
     * After lock, changing these options throws unless auto-clone is on, so an instance that is
     * shared must be cloned before it is edited.
     */
    @Override
    public DrawableRequestOptions lock() {
        return (DrawableRequestOptions) super.lock();
    }

    @Override
    public DrawableRequestOptions override(int width, int height) {
        return (DrawableRequestOptions) super.override(width, height);
    }

    @Override
    public DrawableRequestOptions placeholder(int value) {
        return (DrawableRequestOptions) super.placeholder(value);
    }

    @Override
    public DrawableRequestOptions placeholder(Drawable drawable) {
        return (DrawableRequestOptions) super.placeholder(drawable);
    }

    @Override
    public <Y> DrawableRequestOptions set(Option<Y> option, Y value) {
        return (DrawableRequestOptions) super.set(option, value);
    }

    @Override
    public DrawableRequestOptions signature(Key key) {
        return (DrawableRequestOptions) super.signature(key);
    }

    @Override
    public DrawableRequestOptions transform(Transformation<Bitmap> transformation) {
        return (DrawableRequestOptions) super.transform(transformation);
    }
}
