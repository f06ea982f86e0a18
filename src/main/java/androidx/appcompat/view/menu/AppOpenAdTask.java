package androidx.appcompat.view.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elift.hdplayer.R;

import ads.BaseAd;

/**
 * The app-open ad task that AppOpenEventHandler posts on an activity's window when the app comes
 * back from the background. It marks itself in the window's tag (adv_app_open_task) so a newer
 * event can cancel it; when it runs it shows the pooled ad, or, without one, opens the app-open
 * loading screen (activityClass), which waits for an ad.
 */
public final class AppOpenAdTask implements Runnable {
    public final View decorView;
    public final Activity activity;
    public final BaseAd slot;
    public final Class activityClass;

    public AppOpenAdTask(View decorView, Activity activity, BaseAd slot, Class activityClass) {
        this.decorView = decorView;
        this.activity = activity;
        this.slot = slot;
        this.activityClass = activityClass;
        decorView.setTag(R.id.adv_app_open_task, this);
    }

    @Override
    public void run() {
        if (decorView.getTag(R.id.adv_app_open_task) == this) {
            decorView.setTag(R.id.adv_app_open_task, null);
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (slot != null) {
                slot.destroy();
            }
            return;
        }
        if (slot != null) {
            slot.show(activity);
        } else if (activityClass != null) {
            activity.startActivity(new Intent(activity, activityClass));
        }
    }
}
