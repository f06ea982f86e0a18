package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stands in for Google Mobile Ads' AdView (com.google.android.gms.ads.AdView), a banner view. See
 * {@link BaseAdView}: nothing loads here.
 */
public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
