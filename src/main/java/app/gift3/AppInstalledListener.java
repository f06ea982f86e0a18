/*
 * Keeps a package add/remove receiver registered only while at least one activity is started, as
 * reported by ActivityStateEvent.startedCount. When the count rises from zero, it asks the gift
 * data source to check for updates and registers the receiver on the cached application context.
 * From the second such rise on, it also rechecks gift install states in the background. When the
 * count drops back to zero, it unregisters that same receiver.
 */
package app.gift3;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.media.h_2;
import android.util.Log;

import app.video.overlay.MediaDataSource2;

import app.gift.GiftManager;
import app.gift.model.GiftListData;
import app.gift4.GiftLoadHelper;
import app.dialogue.ActivityStateEvent;
import app.player.PlayerCompat;
import app.schedule.AppHelper;
import app.util2.ActivityStateListener;
import app.util3.AppUtils;

import java.util.ArrayList;

public final class AppInstalledListener implements ActivityStateListener {
    /**
     * True until the first rise from zero has passed, so that first rise skips the background
     * install-state recheck.
     */
    public boolean firstCheck = true;
    public int lastCount;
    public static final AppInstalledListener instance = new AppInstalledListener();

    public Context context;

    public SystemEventReceiver receiver;

    @Override
    public final void onStateChanged(ActivityStateEvent activityState) {
        int count = activityState.startedCount;
        // Changes between positive counts, for example 1 to 2, only update lastCount below; all
        // registration work happens on the zero crossings.
        if (this.lastCount != count) {
            if (this.lastCount == 0 && count > 0) {
                if (AppUtils.logEnabled) {
                    Log.e("AppInstalledListener", "checkUpdate");
                }
                MediaDataSource2 dataSource = (MediaDataSource2) GiftManager.getInstance().shortcutInfo;
                dataSource.checkUpdate();
                IntentFilter intentFilter;
                SystemEventReceiver systemEventReceiver;
                // The receiver and application context are created once and reused, so the
                // unregister branch below removes the same object registered here.
                if (this.receiver == null) {
                    this.receiver = new SystemEventReceiver();
                }
                if (this.context == null) {
                    this.context = activityState.context.getApplicationContext();
                }
                intentFilter = new IntentFilter();
                intentFilter.addDataScheme("package");
                intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
                intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                Context context = this.context;
                systemEventReceiver = this.receiver;
                // From TIRAMISU on, registration goes through the variant that takes an explicit
                // flags argument.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PlayerCompat.registerReceiverWithFlags(context, systemEventReceiver, intentFilter, 2);
                } else {
                    context.registerReceiver(systemEventReceiver, intentFilter);
                }
                if (this.firstCheck) {
                    this.firstCheck = false;
                } else {
                    if (AppUtils.logEnabled) {
                        Log.e("DataSource", "checkGiftInstallState isNetTaskRunning:" + ((GiftLoadHelper) dataSource.handler).isLoadingNet);
                    }
                    // The recheck is skipped while a network load runs; otherwise the gift list is
                    // copied on this thread and the copy goes to the IO executor.
                    if (!((GiftLoadHelper) dataSource.handler).isLoadingNet) {
                        ArrayList apps = new ArrayList(((GiftListData) dataSource.data).gifts);
                        AppHelper.getIoExecutor().execute(new h_2(25, dataSource, apps));
                    }
                }
                if (AppUtils.logEnabled) {
                    Log.e("AppInstalledListener", "registerReceiver");
                }
            } else if (this.lastCount > 0 && count == 0) {
                // Unregisters only if an earlier registration set up both the receiver and the
                // context.
                if (!(this.receiver == null || this.context == null)) {
                    Context context = this.context;
                    SystemEventReceiver systemEventReceiver = this.receiver;
                    context.unregisterReceiver(systemEventReceiver);
                    if (AppUtils.logEnabled) {
                        Log.e("AppInstalledListener", "unregisterReceiver");
                    }
                }
            }
            this.lastCount = count;
        }
    }
}
