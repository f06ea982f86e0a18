/*
 * Adds no state of its own, only narrower return types over RequestBuilder. GlideRequestManager.as
 * creates each instance with the manager's Glide and context, which is what lets that manager cast
 * the results of asBitmap, asDrawable and its load overloads to this class.
 */
package app.util4;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * The app's Glide request builder (Glide's generated GlideRequest): its overrides only cast the
 * parent's result back to this type, so chained calls keep UriRequestBuilder.
 */
public final class UriRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * transcodeClass is the type delivered to targets, such as Bitmap for asBitmap or Drawable for
     * asDrawable.
     */
    public UriRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * addListener appends to the listeners already set, while listener replaces all of them with
     * the one given.
     */
    @Override
    public UriRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        return (UriRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    /**
     * Merges the given options into this builder's own options, and later calls can still add
     * more.
     */
    @Override
    public UriRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (UriRequestBuilder<TranscodeType>) super.apply(options);
    }

    /**
     * Copies the builder together with its options, so one configured request can serve several
     * loads without them affecting each other.
     */
    @Override
    public UriRequestBuilder<TranscodeType> clone() {
        return (UriRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public UriRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        return (UriRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @Override
    public UriRequestBuilder<TranscodeType> load(Uri uri) {
        return (UriRequestBuilder<TranscodeType>) super.load(uri);
    }

    /**
     * An Integer model is loaded as an Android resource id.
     */
    @Override
    public UriRequestBuilder<TranscodeType> load(Integer num) {
        return (UriRequestBuilder<TranscodeType>) super.load(num);
    }

    @Override
    public UriRequestBuilder<TranscodeType> load(String str) {
        return (UriRequestBuilder<TranscodeType>) super.load(str);
    }

    /**
     * Accepts any model that Glide has a registered loader for; an unsupported type fails only
     * when the request runs, not here.
     */
    @Override
    public UriRequestBuilder<TranscodeType> load(Object model) {
        return (UriRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * Adds Glide's CenterCrop transformation, the same cropping that RoundedCornersTransform
     * performs before it rounds the corners.
     */
    @Override
    public UriRequestBuilder<TranscodeType> centerCrop() {
        return (UriRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public UriRequestBuilder<TranscodeType> decode(Class<?> cls) {
        return (UriRequestBuilder<TranscodeType>) super.decode(cls);
    }

    @Override
    public UriRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
        return (UriRequestBuilder<TranscodeType>) super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    public UriRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsample) {
        return (UriRequestBuilder<TranscodeType>) super.downsample(downsample);
    }

    @Override
    public UriRequestBuilder<TranscodeType> error(int value) {
        return (UriRequestBuilder<TranscodeType>) super.error(value);
    }

    @Override
    public UriRequestBuilder<TranscodeType> error(Drawable drawable) {
        return (UriRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @Override
    public UriRequestBuilder<TranscodeType> override(int width, int height) {
        return (UriRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public UriRequestBuilder<TranscodeType> placeholder(int value) {
        return (UriRequestBuilder<TranscodeType>) super.placeholder(value);
    }

    @Override
    public UriRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (UriRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    public <Y> UriRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (UriRequestBuilder<TranscodeType>) super.set(option, value);
    }

    /**
     * The key is mixed into the cache keys, so changing it makes earlier cached results miss.
     */
    @Override
    public UriRequestBuilder<TranscodeType> signature(Key key) {
        return (UriRequestBuilder<TranscodeType>) super.signature(key);
    }
}
