package com.facebook.ads.internal.api;

/**
 * Stands in for the Facebook Audience Network SDK's AdComponentViewApi (the loaded SDK's side of
 * an ad view); used by the MediaView stand-in. Ads are not served here.
 */
public interface AdComponentViewApi {
}
