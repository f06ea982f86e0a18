package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.internal.api.AdComponentViewApi;
import com.facebook.ads.internal.api.AdViewConstructorParams;
import com.facebook.ads.internal.api.MediaViewApi;

/**
 * Stands in for the Facebook Audience Network SDK's MediaView (the view a native ad's media is
 * shown in), whose re-initialising runnable androidx.activity.DispatchRunnable (type 15) repeats.
 * Ads are not served here: only the members that runnable uses.
 */
public class MediaView extends FrameLayout {
    public AdComponentViewApi mAdComponentViewApi;
    public MediaViewApi mMediaViewApi;
    public AdViewConstructorParams mConstructorParams;

    public MediaView(Context context) {
        super(context);
        this.mConstructorParams = new AdViewConstructorParams(context);
    }

    /** Keeps the component API the view's calls go to. */
    public void attachAdComponentViewApi(AdComponentViewApi adComponentViewApi) {
        this.mAdComponentViewApi = adComponentViewApi;
    }
}
