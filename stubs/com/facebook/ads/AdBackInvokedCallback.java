package com.facebook.ads;

import android.app.Activity;
import android.window.OnBackInvokedCallback;

/**
 * Stands in for the Facebook Audience Network SDK's back callback of its full-screen ad activity,
 * like the other com.facebook.ads stand-ins: a back gesture is handed to the ad activity's back
 * handling.
 */
public final class AdBackInvokedCallback implements OnBackInvokedCallback {
    public final Activity activity;

    public AdBackInvokedCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackInvoked() {
        this.activity.onBackPressed();
    }
}
