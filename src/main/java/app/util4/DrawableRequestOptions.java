package app.util4;

import android.graphics.drawable.Drawable;

/**
 * Option set whose overrides only cast the parent's result back to this type, so chained calls
 * keep DrawableRequestOptions instead of the base r3.a_2.
 */
public final class DrawableRequestOptions extends r3.e_2 {
    @Override
    public final r3.a_2 D() {
        return (DrawableRequestOptions) super.D();
    }

    @Override
    public final DrawableRequestOptions a(r3.a_2 options) {
        return (DrawableRequestOptions) super.a(options);
    }

    @Override
    public final r3.a_2 b() {
        return (DrawableRequestOptions) super.b();
    }

    @Override
    public final Object clone() {
        // clone goes through the parent's d_3, as the d_3 override below does, so both give the
        // same kind of result.
        return (DrawableRequestOptions) super.d_3();
    }

    @Override
    public final r3.a_2 d_3() {
        return (DrawableRequestOptions) super.d_3();
    }

    @Override
    public final r3.a_2 e(Class cls) {
        return (DrawableRequestOptions) super.e(cls);
    }

    @Override
    public final r3.a_2 f(d3.o_2 cacheStrategy) {
        return (DrawableRequestOptions) super.f(cacheStrategy);
    }

    @Override
    public final r3.a_2 h(k3.m_2 downsample) {
        return (DrawableRequestOptions) super.h(downsample);
    }

    @Override
    public final r3.a_2 i(int value) {
        return (DrawableRequestOptions) super.i(value);
    }

    @Override
    public final r3.a_2 j(Drawable drawable) {
        return (DrawableRequestOptions) super.j(drawable);
    }

    @Override
    public final r3.a_2 m() {
        // Sets O on this instance and returns it, rather than calling the parent's m.
        this.O = true;
        return this;
    }

    @Override
    public final r3.a_2 n() {
        return (DrawableRequestOptions) super.n();
    }

    @Override
    public final r3.a_2 o() {
        return (DrawableRequestOptions) super.o();
    }

    @Override
    public final r3.a_2 p() {
        return (DrawableRequestOptions) super.p();
    }

    @Override
    public final r3.a_2 r(int width, int height) {
        return (DrawableRequestOptions) super.r(width, height);
    }

    @Override
    public final r3.a_2 s(int value) {
        return (DrawableRequestOptions) super.s(value);
    }

    @Override
    public final r3.a_2 t(Drawable drawable) {
        return (DrawableRequestOptions) super.t(drawable);
    }

    @Override
    public final r3.a_2 u() {
        return (DrawableRequestOptions) super.u();
    }

    @Override
    public final r3.a_2 w(b3.h_2 option, Object obj) {
        return (DrawableRequestOptions) super.w(option, obj);
    }

    @Override
    public final r3.a_2 x(b3.f_2 key) {
        return (DrawableRequestOptions) super.x(key);
    }

    @Override
    public final r3.a_2 y() {
        return (DrawableRequestOptions) super.y();
    }

    @Override
    public final r3.a_2 z(b3.m_2 transformation) {
        // z calls A with true instead of super.z; the cast expects A to return this type.
        return (DrawableRequestOptions) A(transformation, true);
    }
}
