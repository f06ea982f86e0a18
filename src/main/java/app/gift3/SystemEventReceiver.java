/*
 * Broadcast receiver whose behaviour is chosen by the mode fixed at construction. In mode 0, when
 * a package is added or removed, it marks the matching gift as installed or not and signals a data
 * change. Mode 1 passes USB attach and detach broadcasts to every UsbMonitor listener. Any other
 * mode, such as 2, shows a toast when the widget-added action arrives.
 */
package app.gift3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.video.overlay.MediaDataSource2;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;

import app.gift.GiftManager;
import app.gift.model.GiftListData;
import app.gift.GiftDataStore;
import app.thread.CommonUtils;
import app.util3.AppUtils;
import usb.UsbListener;
import usb.UsbMonitor;

import java.util.Iterator;

public final class SystemEventReceiver extends BroadcastReceiver {

    /**
     * 0 selects package events and 1 selects USB events; every other value falls to the
     * widget-added branch.
     */
    public int mode;

    public SystemEventReceiver(int mode) {
        this.mode = mode;
    }

    public SystemEventReceiver() {
        this(0);
    }

    /**
     * The argument is ignored; it only selects this constructor, which sets mode 2.
     */
    public SystemEventReceiver(Object marker) {
        this(2);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                if (intent != null) {
                    String packageName = intent.getDataString();
                    if (packageName != null) {
                        // The data string has the form "package:name"; dropping its
                        // eight-character prefix turns "package:com.example.app" into
                        // "com.example.app".
                        if (packageName.startsWith("package:")) {
                            packageName = packageName.substring(8);
                        }
                        // Any action other than PACKAGE_ADDED, such as PACKAGE_REMOVED, sets
                        // installed to false.
                        boolean isAdd = "android.intent.action.PACKAGE_ADDED".equals(intent.getAction());
                        MediaDataSource2 dataSource = (MediaDataSource2) GiftManager.getInstance().shortcutInfo;
                        if (AppUtils.logEnabled) {
                            Log.e("DataSource",
                                    "onGiftInstallStateChanged packageName:" + packageName + " installed:" + isAdd);
                        }
                        boolean changed = false;
                        // Only the first gift whose package name matches is updated, and listeners
                        // are notified only if one matched, so unrelated packages cause no
                        // refresh.
                        for (GiftEntity entity : ((GiftListData) dataSource.data).gifts) {
                            if (app.util4.CommonUtils.equalsSafe(packageName, entity.packageName)) {
                                entity.installed = isAdd;
                                changed = true;
                                break;
                            }
                        }
                        if (changed) {
                            ((GiftDataStore) dataSource.extra).notifyDataChanged();
                        }
                    }
                    return;
                }
                return;
            case 1:
                String action = intent.getAction();
                // Only a null action is guarded here; actions other than the two USB ones are
                // ignored.
                if (action != null) {
                    Iterator it;
                    switch (action) {
                        case "android.hardware.usb.action.USB_DEVICE_ATTACHED":
                            it = UsbMonitor.listeners.iterator();
                            while (it.hasNext()) {
                                ((UsbListener) it.next()).onDeviceAttached();
                            }
                            return;
                        case "android.hardware.usb.action.USB_DEVICE_DETACHED":
                            it = UsbMonitor.listeners.iterator();
                            while (it.hasNext()) {
                                ((UsbListener) it.next()).onDeviceDetached();
                            }
                            return;
                        default:
                            return;
                    }
                } else {
                    return;
                }
            default:
                if (intent != null) {
                    action = intent.getAction();
                    if (action != null && action.equals("action_widget_add_success")) {
                        CommonUtils.showToastSafe(context, 0, context.getResources().getString(R.string.dlg_add_widget_success));
                    }
                }
                return;
        }
    }
}
