/*
 * Runs when a Play Services Task finishes. AdController's init is scheduled only if the Task
 * finished within 1.5 seconds of startTime. With forceRate, it first stores true under
 * "preference_key_adv_rate" and then schedules. Otherwise it schedules only when that preference
 * reads true, which is also the default when the key is absent. Whatever the timing, the activity
 * is switched back to fullscreen at the end.
 */
package app.ads;

import app.ads.state.AdController;

import android.app.Activity;
import android.os.SystemClock;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.util2.LogUtil;
import app.util4.DensityUtils;

public final class RateCompleteListener implements OnCompleteListener {
    public final long startTime;
    public final boolean forceRate;
    public final Activity activity;

    public RateCompleteListener(long startTime, boolean forceRate, Activity activity) {
        this.startTime = startTime;
        this.forceRate = forceRate;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        boolean inCompany = LogUtil.inCompany;
        // startTime must come from SystemClock.elapsedRealtime, the same clock. Example: a start
        // at 10000 ms and completion at 11200 ms give 1200 < 1500, so the branch runs; completion
        // at 12000 ms gives 2000 and skips it.
        if ((SystemClock.elapsedRealtime() - startTime) < 1500L) {
            if (forceRate) {
                ConfigPrefs.getInstance().putBoolean("preference_key_adv_rate", true);
                AdController.scheduleInit();
            } else if (ConfigPrefs.getInstance().getBoolean("preference_key_adv_rate", true)) {
                AdController.scheduleInit();
            }
        }
        DensityUtils.setFullscreen(activity);
    }
}
