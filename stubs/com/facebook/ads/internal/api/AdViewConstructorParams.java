package com.facebook.ads.internal.api;

import android.content.Context;

/**
 * Stands in for the Facebook Audience Network SDK's AdViewConstructorParams (the arguments an ad
 * view was built with); only the context is kept here.
 */
public class AdViewConstructorParams {
    private final Context context;

    public AdViewConstructorParams(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
