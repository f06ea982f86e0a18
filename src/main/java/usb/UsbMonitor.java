/*
 * Keeps one shared broadcast receiver for USB attach and detach actions. The receiver is
 * registered when a listener is added while none exists, and unregistered once the last listener
 * is removed. Both methods do nothing when AppHelper.isMarshmallowOrLater returns false.
 */
package usb;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import app.common.AppHelper;
import app.gift3.SystemEventReceiver;
import app.util2.ActivityLifecycleTracker;

import compat.ForegroundServiceStarter;

import java.util.ArrayList;

public abstract class UsbMonitor {

    /**
     * Static and shared across the process; a listener that is already present is not added twice.
     */
    public static final ArrayList listeners = new ArrayList();
    public static SystemEventReceiver receiver;

    public static void addListener(UsbListener listener) {
        if (AppHelper.isMarshmallowOrLater()) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            // Registers only once: later listeners reuse the existing receiver.
            if (receiver == null) {
                Application app = ActivityLifecycleTracker.getInstance().getApplication();
                receiver = new SystemEventReceiver(1);
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
                filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
                // From Android 8.0 on, registration goes through ForegroundServiceStarter; older
                // versions call registerReceiver directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ForegroundServiceStarter.registerReceiver(app, receiver, filter);
                } else {
                    app.registerReceiver(receiver, filter);
                }
            }
        }
    }

    public static void removeListener(UsbListener listener) {
        // Unregisters only when this call actually removed a listener and left the list empty.
        if (AppHelper.isMarshmallowOrLater() && listeners.remove(listener) && listeners.size() == 0 && receiver != null) {
            Context context = ActivityLifecycleTracker.getInstance().getApplication();
            if (context != null) {
                context.unregisterReceiver(receiver);
                // Cleared only after unregistering, so the next addListener registers a fresh
                // receiver.
                receiver = null;
            }
        }
    }
}
