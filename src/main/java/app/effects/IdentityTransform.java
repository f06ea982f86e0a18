package app.effects;

import image.core.m_2;

import com.bumptech.glide.g_2;

import d3.f0_2;

import java.security.MessageDigest;

/**
 * Returns the resource unchanged and writes nothing into the digest.
 */
public final class IdentityTransform implements m_2 {
    public static final IdentityTransform INSTANCE = new IdentityTransform();

    @Override
    public final f0_2 b(g_2 context, f0_2 resource, int width, int height) {
        return resource;
    }

    @Override
    public final void a(MessageDigest messageDigest) {
    }
}
