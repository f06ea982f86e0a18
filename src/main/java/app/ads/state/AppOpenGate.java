/*
 * Decides whether an app-open ad may show over an activity. An AppOpenAdHost activity answers for
 * itself; otherwise the next gate decides, and with no next gate the answer is false.
 */
package app.ads.state;

import android.app.Activity;

import app.ads.policy.AppOpenAdHost;

public final class AppOpenGate {
    public AppOpenGate next;

    public final boolean canShow(Activity activity) {
        if (activity instanceof AppOpenAdHost) {
            return ((AppOpenAdHost) activity).allowAppOpenAdShown();
        }
        AppOpenGate appOpenGate = this.next;
        return appOpenGate != null && appOpenGate.canShow(activity);
    }
}
