package app.util4;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestBuilder;

import dialog.ArtworkDialogController;

/**
 * Request builder whose overrides only cast the parent's result back to this type, so chained
 * calls keep UriRequestBuilder.
 */
public final class UriRequestBuilder extends RequestBuilder {
    protected UriRequestBuilder() {
        super(null, null, null, null);
    }

    @Override
    public final r3.a_2 D() {
        return (UriRequestBuilder) super.D();
    }

    @Override
    public final RequestBuilder E(ArtworkDialogController listener) {
        return (UriRequestBuilder) super.E(listener);
    }

    @Override
    public final RequestBuilder F_2(r3.a_2 options) {
        return (UriRequestBuilder) super.F_2(options);
    }

    @Override
    public final RequestBuilder H_2() {
        return (UriRequestBuilder) super.H_2();
    }

    @Override
    public final RequestBuilder K(ArtworkDialogController listener) {
        return (UriRequestBuilder) super.K(listener);
    }

    @Override
    public final RequestBuilder L(a3.a_2 model) {
        // L, M and O all go through P with their model rather than the parent's overloads. So
        // a3.a_2, Uri and String models take one path, while N still uses super.N.
        return (UriRequestBuilder) P(model);
    }

    @Override
    public final RequestBuilder M(Uri uri) {
        return (UriRequestBuilder) P(uri);
    }

    @Override
    public final RequestBuilder N(Integer num) {
        return (UriRequestBuilder) super.N(num);
    }

    @Override
    public final RequestBuilder O(String str) {
        return (UriRequestBuilder) P(str);
    }

    @Override
    public final UriRequestBuilder c() {
        return (UriRequestBuilder) super.c();
    }

    public final UriRequestBuilder copy() {
        // Typed public entry to the parent's k(), so callers get a UriRequestBuilder without a
        // cast.
        return (UriRequestBuilder) super.k();
    }

    @Override
    public final UriRequestBuilder r(int width, int height) {
        return (UriRequestBuilder) super.r(width, height);
    }

    @Override
    public final r3.a_2 a(r3.a_2 options) {
        // a applies options through F_2, the same call the F_2 override uses, not through super.a.
        return (UriRequestBuilder) super.F_2(options);
    }

    @Override
    public final Object clone() {
        // clone and d_3 both go through H_2.
        return (UriRequestBuilder) super.H_2();
    }

    @Override
    public final r3.a_2 d_3() {
        return (UriRequestBuilder) super.H_2();
    }

    @Override
    public final r3.a_2 e(Class cls) {
        return (UriRequestBuilder) super.e(cls);
    }

    @Override
    public final r3.a_2 f(d3.o_2 cacheStrategy) {
        return (UriRequestBuilder) super.f(cacheStrategy);
    }

    @Override
    public final r3.a_2 g() {
        return (UriRequestBuilder) super.g();
    }

    @Override
    public final r3.a_2 h(k3.m_2 downsample) {
        return (UriRequestBuilder) super.h(downsample);
    }

    @Override
    public final r3.a_2 i(int value) {
        return (UriRequestBuilder) super.i(value);
    }

    @Override
    public final r3.a_2 j(Drawable drawable) {
        return (UriRequestBuilder) super.j(drawable);
    }

    @Override
    public final r3.a_2 k() {
        return (UriRequestBuilder) super.k();
    }

    @Override
    public final r3.a_2 m() {
        // Sets O on this instance and returns it, rather than calling the parent's m.
        this.O = true;
        return this;
    }

    @Override
    public final r3.a_2 n() {
        return (UriRequestBuilder) super.n();
    }

    @Override
    public final r3.a_2 o() {
        return (UriRequestBuilder) super.o();
    }

    @Override
    public final r3.a_2 p() {
        return (UriRequestBuilder) super.p();
    }

    @Override
    public final r3.a_2 s(int value) {
        return (UriRequestBuilder) super.s(value);
    }

    @Override
    public final r3.a_2 t(Drawable drawable) {
        return (UriRequestBuilder) super.t(drawable);
    }

    @Override
    public final r3.a_2 u() {
        return (UriRequestBuilder) super.u();
    }

    @Override
    public final r3.a_2 w(b3.h_2 option, Object obj) {
        return (UriRequestBuilder) super.w(option, obj);
    }

    @Override
    public final r3.a_2 x(b3.f_2 key) {
        return (UriRequestBuilder) super.x(key);
    }

    @Override
    public final r3.a_2 y() {
        return (UriRequestBuilder) super.y();
    }

    @Override
    public final r3.a_2 z(b3.m_2 transformation) {
        // The transformation is cast to k3.e_2 before A. Passing any other b3.m_2 throws
        // ClassCastException.
        return (UriRequestBuilder) A((k3.e_2) transformation, true);
    }
}
