package app.util4;

import android.net.Uri;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Request manager that creates UriRequestBuilder instances in i. The casts in the methods below
 * expect their parent versions to return that type.
 */
public final class GlideRequestManager extends RequestManager {
    protected GlideRequestManager() {
        super(null, null, null, null);
    }

    @Override // com.bumptech.glide.RequestManager
    public final void r(r3.e_2 options) {
        // Options that are already DrawableRequestOptions are passed on as they are. Any other
        // r3.e_2 is copied into a new DrawableRequestOptions through a(), so the parent only ever
        // receives that subclass.
        if (options instanceof DrawableRequestOptions) {
            super.r(options);
        } else {
            super.r(new DrawableRequestOptions().a(options));
        }
    }

    @Override // com.bumptech.glide.RequestManager
    public final RequestBuilder i(Class cls) {
        // Every builder created here is a UriRequestBuilder sharing this manager's a and b.
        return new UriRequestBuilder(this.a, this, cls, this.b);
    }

    @Override // com.bumptech.glide.RequestManager
    public final RequestBuilder j() {
        return (UriRequestBuilder) super.j();
    }

    @Override // com.bumptech.glide.RequestManager
    public final RequestBuilder k() {
        return (UriRequestBuilder) super.k();
    }

    @Override // com.bumptech.glide.RequestManager
    public final RequestBuilder l() {
        return (UriRequestBuilder) super.l();
    }

    @Override // com.bumptech.glide.RequestManager
    public final RequestBuilder n(Uri uri) {
        return (UriRequestBuilder) super.n(uri);
    }

    @Override // com.bumptech.glide.RequestManager
    public final RequestBuilder o(String str) {
        return (UriRequestBuilder) super.o(str);
    }
}
