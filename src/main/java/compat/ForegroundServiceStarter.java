package compat;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Calls of the Oreo (API 26) and later platform that the callers only make after their own
 * version check: starting a service in the foreground and registering a runtime receiver.
 */
public final class ForegroundServiceStarter {

    private ForegroundServiceStarter() {
    }

    /**
     * Registers a receiver for system broadcasts; from API 33 it is marked exported, as the
     * platform asks of receivers that listen to broadcasts sent by the system.
     */
    public static void registerReceiver(Application application, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            application.registerReceiver(receiver, filter);
        }
    }

    /**
     * Starts the service in the foreground; the service must call startForeground soon after.
     */
    public static void startForegroundService(Application application, Intent intent) {
        application.startForegroundService(intent);
    }
}
