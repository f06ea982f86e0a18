package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

import app.util4.GlideRequestManager;

/**
 * The app's Glide module in the form Glide's annotation processor would generate it (Glide finds
 * this class by name): it makes Glide.with(...) hand out GlideRequestManager instances, which
 * CommonUtils casts the result to.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequestManager::new;
    }
}
