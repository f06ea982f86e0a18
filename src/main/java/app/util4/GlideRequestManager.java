package app.util4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's Glide request manager (Glide's generated GlideRequests): it creates UriRequestBuilder
 * instances, and its default options are always DrawableRequestOptions.
 */
public final class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options that are already DrawableRequestOptions are passed on as they are. Any other
        // RequestOptions is copied into a new DrawableRequestOptions, so the parent only ever
        // receives that subclass.
        if (options instanceof DrawableRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new DrawableRequestOptions().apply(options));
        }
    }

    @Override
    public <ResourceType> UriRequestBuilder<ResourceType> as(Class<ResourceType> cls) {
        // Every builder created here is a UriRequestBuilder sharing this manager's Glide and
        // context.
        return new UriRequestBuilder<>(this.glide, this, cls, this.context);
    }

    @Override
    public UriRequestBuilder<Bitmap> asBitmap() {
        return (UriRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public UriRequestBuilder<Drawable> asDrawable() {
        return (UriRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public UriRequestBuilder<Drawable> load(Uri uri) {
        return (UriRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    public UriRequestBuilder<Drawable> load(String str) {
        return (UriRequestBuilder<Drawable>) super.load(str);
    }
}
