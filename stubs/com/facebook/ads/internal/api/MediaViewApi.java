package com.facebook.ads.internal.api;

import com.facebook.ads.MediaView;

/**
 * Stands in for the Facebook Audience Network SDK's MediaViewApi (the loaded SDK's side of a
 * MediaView); only the member androidx.activity.DispatchRunnable (type 15) calls.
 */
public interface MediaViewApi extends AdComponentViewApi {
    void initialize(AdViewConstructorParams adViewConstructorParams, MediaView mediaView);
}
