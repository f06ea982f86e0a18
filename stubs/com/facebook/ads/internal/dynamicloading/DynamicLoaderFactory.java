package com.facebook.ads.internal.dynamicloading;

import android.content.Context;

/**
 * Stands in for the Facebook Audience Network SDK's DynamicLoaderFactory, which loads the SDK's
 * implementation. The SDK is not part of this build, so there is nothing to load.
 */
public final class DynamicLoaderFactory {
    private DynamicLoaderFactory() {
    }

    public static DynamicLoader makeLoader(Context context) {
        throw new UnsupportedOperationException("Audience Network SDK is not bundled");
    }
}
