/*
 * Base for notification builders: it holds the context, the system NotificationManager and a flag
 * that picks the default accent color, and leaves building the notification itself to subclasses.
 */
package app.artwork;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.util4.BitmapWrapper;
import app.util4.DensityUtils;

import ui.desklyric.RennoVioManager;

public abstract class NotificationBase {

    public final Context context;
    public final NotificationManager notificationManager;
    public final boolean useSystemColor;

    public NotificationBase(Context context, boolean isVisibility) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        useSystemColor = isVisibility;
    }


    public abstract Notification createNotification(RennoVioManager rennoVio);


    public int getColor(BitmapWrapper bitmap) {
        // With the flag set, Android 9 devices made by samsung get opaque dark grey and all others
        // get 0 (no color); without the flag, the result is opaque light grey.
        return useSystemColor ? Build.VERSION.SDK_INT == Build.VERSION_CODES.P && DensityUtils.isManufacturer("samsung") ? 0xFF262626 : 0 : 0xFFF5F5F5;
    }
}
