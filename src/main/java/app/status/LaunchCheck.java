/*
 * Gates launch on a remote minimum version, fetched once and cached in static state shared by
 * every caller.
 */
package app.status;

import androidx.activity.result.HttpGetRequest;

import app.media.loader.MediaActionHandler;
import app.util3.AppUtils;

public abstract class LaunchCheck {
    public static final Object LOCK = new Object();
    public static int state;

    /**
     * A null URL returns 1 without touching state. While state is 0 the fetch runs under LOCK with
     * a recheck. A null response or a minVersion of 0 or less keeps 0, so a later call retries.
     * Example: version 5 with minVersion 7 gives 2.
     */
    public static int check(int version, String buildInfoUrl) {
        if (buildInfoUrl == null) return 1;
        if (state == 0) {
            synchronized (LOCK) {
                if (state == 0) {
                    MediaActionHandler mediaActionHandler = new MediaActionHandler(24);
                    VersionResponse response = (VersionResponse) AppUtils.executeHttpRequest(new HttpGetRequest(buildInfoUrl, 10000, 10000, mediaActionHandler));
                    if (response != null && response.minVersion > 0) {
                        state = version >= response.minVersion ? 1 : 2;
                    }
                }
            }
        }
        return state;
    }
}
