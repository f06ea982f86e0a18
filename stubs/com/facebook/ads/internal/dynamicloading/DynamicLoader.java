package com.facebook.ads.internal.dynamicloading;

import com.facebook.ads.internal.api.MediaViewApi;

/**
 * Stands in for the Facebook Audience Network SDK's DynamicLoader (the factory of the loaded
 * SDK's view APIs); only the member androidx.activity.DispatchRunnable (type 15) calls.
 */
public interface DynamicLoader {
    MediaViewApi createMediaViewApi();
}
