/*
 * Decides, from activity lifecycle events numbered by state, whether to show an app-open ad when
 * the app returns from the background. Event 5 records the time of leaving and arms a one-shot
 * flag when no activity is started. Event 3 uses up that flag, checks the gates and timing, takes
 * an ad from the registry and posts an AppOpenAdTask on the decor view. Events 4 and 5 cancel any
 * such task, which is stored in a view tag. Event 1 resets the controller, and event 6 closes a
 * rate dialog that belongs to the activity.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.adv.request.RequestBuilder;

import app.ads.state.AdController;
import app.ads.state.AppOpenConfig;
import app.dialogue.ActivityStateEvent;
import appwall.gift.GiftDialog;
import ads.interstitial.GiftInterstitialAd;
import app.ads2.AdsManager;
import app.preload.AdPreloadManager;
import app.rate.BaseDialog;
import app.rate.RateDialog;
import app.util2.ActivityStateListener;
import app.util2.AppUtils;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;

public final class AppOpenEventHandler implements ActivityStateListener {
    public boolean shouldShowOnResume;
    public long backgroundTime;

    @Override
    public final void onStateChanged(ActivityStateEvent event) {
        int d = event.state;
        // veto starts as true and is reused: it is the argument of onAdShown when a slot is found,
        // and it becomes shouldShowOnResume on event 5 unless activities are still started.
        boolean veto = true;
        if (d == 1) {
            this.shouldShowOnResume = false;
            AdController.reset();
        } else if (d == 3) {
            // On resume, any pending controller init task is cancelled whether or not an ad will
            // be shown.
            if (AdController.scheduled) {
                AdController.scheduled = false;
                MultiTargetHandler.getInstance().removeCallbacks2(AdController.initTask);
            }
            // Only a resume armed by event 5 goes on, and the flag is cleared right away, so one
            // trip to the background allows at most one attempt.
            if (!this.shouldShowOnResume) {
                return;
            }
            boolean debug = LogUtil.inCompany;
            this.shouldShowOnResume = false;
            // Backgrounded at 10,000 ms and resumed at 10,500 ms gives 500, which is below the 700
            // ms minimum, so showNow stays false.
            long elapsed = SystemClock.elapsedRealtime() - this.backgroundTime;
            AppOpenConfig config = AdController.limits;
            // While nativeReady is set, for example during an app-open ad being shown, nothing
            // further happens.
            if (AdController.nativeReady) {
                return;
            }
            boolean veto2;
            try {
                // A gift dialog that is showing vetoes the ad; if reading its state throws, this
                // counts as no veto.
                Dialog dialog = GiftDialog.current;
                if (dialog == null || !dialog.isShowing()) {
                    veto2 = false;
                } else {
                    veto2 = true;
                }
            } catch (Exception ex) {
                veto2 = false;
            }
            if (!veto2 && RequestBuilder.isAllowed(6, "normal_app_open_ad")) {
                Activity activity = (Activity) event.context;
                boolean allowed = config.gate.canShow(activity);
                // showNow needs the config to be enabled, at least 700 ms in the background and
                // the gate to allow the show.
                boolean showNow = config.enabled && elapsed >= 700 && allowed;
                if (showNow) {
                    boolean debugReset = LogUtil.inCompany;
                    // A show that will happen resets the shown flags and counters, including the
                    // gift interstitial session counters.
                    AdController.hasShownAd = false;
                    AdController.shownCount = 0;
                    GiftInterstitialAd.showCount = 0;
                    GiftInterstitialAd.firstLaunch = true;
                    GiftInterstitialAd.sessionStarted = false;
                }
                boolean withinBackground = true;
                long intervalMillis = config.intervalMillis;
                // With an interval of 30,000 ms and 20,000 ms elapsed, withinBackground is false;
                // if showNow is true, the else branch still reports onAdShown(false).
                if (intervalMillis > 0 && elapsed < intervalMillis) {
                    withinBackground = false;
                }
                if (withinBackground && allowed) {
                    AdPreloadManager registry = AdsManager.getInstance().adRegistry;
                    BaseAd slot;
                    // The registry is not asked for an ad until the controller is initialized.
                    if (!AdController.initialized) {
                        slot = null;
                    } else {
                        slot = registry.selectLoader("ADMOB_APP_OPEN").takeAd("ADMOB_APP_OPEN");
                    }
                    boolean debugSlot = LogUtil.inCompany;
                    if (showNow) {
                        // onAdShown gets true only when a slot was found; the relay of kind 0 then
                        // sets hasShownAd once the ad opens.
                        AdController.onAdShown(slot == null ? false : veto);
                        if (slot != null) {
                            slot.addCallback(new AdCallbackRelay(this, 0));
                        }
                    }
                    Class activityClass = config.activityClass;
                    View decorView = activity.getWindow().getDecorView();
                    // A task posted earlier for this window is removed first, so at most one
                    // app-open task is pending per decor view.
                    Runnable existing = (Runnable) decorView.getTag(R.id.adv_app_open_task);
                    if (existing != null) {
                        decorView.removeCallbacks(existing);
                        decorView.setTag(R.id.adv_app_open_task, null);
                    }
                    // With no ad available, the registry is asked to refresh, and a task with a
                    // null slot is posted only when an activity class is configured and the
                    // network is connected.
                    if (slot == null) {
                        AdsManager.getInstance().adRegistry.refreshAd("ADMOB_APP_OPEN");
                        if (activityClass == null || !AppUtils.isNetworkConnected(activity)) {
                            return;
                        }
                    }
                    decorView.post(new androidx.appcompat.view.menu.AppOpenAdTask(decorView, activity, slot, activityClass));
                } else if (showNow) {
                    AdController.onAdShown(false);
                }
            }
        } else if (d == 4) {
            this.shouldShowOnResume = false;
            View decorView = ((Activity) event.context).getWindow().getDecorView();
            Runnable existing = (Runnable) decorView.getTag(R.id.adv_app_open_task);
            if (existing != null) {
                decorView.removeCallbacks(existing);
                decorView.setTag(R.id.adv_app_open_task, null);
            }
        } else if (d == 5) {
            // The flag is armed only when no activity is started, meaning the whole app went to
            // the background.
            if (event.startedCount != 0) {
                veto = false;
            }
            this.shouldShowOnResume = veto;
            this.backgroundTime = SystemClock.elapsedRealtime();
            View decorView = ((Activity) event.context).getWindow().getDecorView();
            Runnable existing = (Runnable) decorView.getTag(R.id.adv_app_open_task);
            if (existing != null) {
                decorView.removeCallbacks(existing);
                decorView.setTag(R.id.adv_app_open_task, null);
            }
        } else if (d == 6) {
            Activity activity = (Activity) event.context;
            int i = BaseDialog.darkTheme;
            try {
                RateDialog current = RateDialog.current;
                // Only a rate dialog attached to this same activity is dismissed and cleared;
                // exceptions from dismissing are swallowed.
                if (current != null && current.activity == activity) {
                    current.dismiss();
                    RateDialog.current = null;
                }
            } catch (Exception ignored) {
                boolean debug = LogUtil.inCompany;
            }
        }
    }
}
