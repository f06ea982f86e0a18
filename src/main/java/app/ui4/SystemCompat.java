/*
 * Static wrappers around platform calls. VibrationEffect, requestDismissKeyguard,
 * startForegroundService and requestPinAppWidget all need Android 8.0 (API 26), and these wrappers
 * do no version check, so callers must do it, as WidgetViewHolder does before requestPinWidget.
 */
package app.ui4;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.VibrationEffect;

import app.media.SessionToken;

public abstract class SystemCompat
{
  public static IBinder toBinder(SessionToken token)
  {
    return token.getBinder();
  }
  
  public static VibrationEffect createVibration()
  {
    // This is a 50 ms one-shot vibration, and -1 is VibrationEffect.DEFAULT_AMPLITUDE, so the
    // device's default strength is used.
    return VibrationEffect.createOneShot(50L, -1);
  }
  
  public static void dismissKeyguard(KeyguardManager manager, Activity activity)
  {
    manager.requestDismissKeyguard(activity, null);
  }
  
  public static void startForegroundCompat(Context context, Intent intent)
  {
    context.startForegroundService(intent);
  }
  
  public static boolean requestPinWidget(AppWidgetManager manager, ComponentName provider, PendingIntent callback)
  {
    // No extras bundle is passed. The callback PendingIntent is sent only if the user accepts the
    // pin.
    return manager.requestPinAppWidget(provider, null, callback);
  }
}
