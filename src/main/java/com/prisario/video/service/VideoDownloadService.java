/*
 * Manages download notifications from a service driven by intents. Callers go through
 * startDownloadService with an action and optional DownloadNotifyData, and onStartCommand
 * dispatches on the update, remove and complete actions. The static isForeground flag is set in
 * onCreate and cleared in onDestroy, onTimeout and on completion. It chooses how the service is
 * started and gates which notifications are posted. The notification builder is created lazily and
 * reused. Notification id 1000 is the foreground notification, and any other id is posted on its
 * own.
 */
package com.prisario.video.service;

import compat.ForegroundServiceStarter;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.ServiceCompat;

import app.common.AppHelper;
import app.util2.ActivityLifecycleTracker;

import download3.DownloadNotificationBuilder;

import com.android.billingclient.api.i_2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.video.service.notification.DownloadNotifyData;
import com.lb.library.service.LifecycleService;

/**
 * Service that shows, updates and removes download notifications, running in the foreground
 * while it is active.
 */
public class VideoDownloadService extends LifecycleService {

  public DownloadNotificationBuilder notificationBuilder;
  /**
   * Static, so the static starter can read the state of a running instance.
   */
  public static boolean isForeground = false;

  @Override
  public void startupAfterApplicationInitialized(Application application) {
    new MyApplication().startupAfterApplicationInitialized(application);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  public static void startDownloadService(
      Application application, String action, DownloadNotifyData data) {
    // A null application makes this a silent no-op.
    if (application == null) return;
    try {
      Intent intent = new Intent(application, VideoDownloadService.class);
      intent.setAction(action);
      if (data != null) {
        intent.putExtra("KEY_DATA", data);
      }
      // On Android O and later, a service started with startForegroundService must call
      // startForeground soon after; onCreate does this for O and later. When the service is
      // already foreground, a plain start is enough.
      if (AppHelper.isOreoOrLater() && !isForeground) {
        ForegroundServiceStarter.startForegroundService(application, intent);
      } else {
        application.startService(intent);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void showForegroundNotification(i_2 info) {
    // Ignored once the flag is cleared, for example after the complete action.
    if (isForeground) {
      if (notificationBuilder == null)
        notificationBuilder =
            new DownloadNotificationBuilder(getApplicationContext());
      // Uses the same id 1000 that onStartCommand checks, so updates with that id replace the
      // foreground notification.
      startForeground(1000, notificationBuilder.createDownloadNotification(info));
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set before the call below, because showForegroundNotification checks it.
    isForeground = true;
    ActivityLifecycleTracker.getInstance().init(getApplication(), null);
    if (AppHelper.isOreoOrLater()) {
      // Gives startForeground an initial notification built from an empty title, progress 0 and
      // message "0".
      showForegroundNotification(new i_2("", 0, "0"));
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    isForeground = false;
  }

  @Override
  public void onTimeout(int startId) {
    // Removes the notification as well as leaving the foreground state. The N-and-later path uses
    // the flag form, and older versions use the boolean form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
    } else {
      stopForeground(true);
    }
    isForeground = false;
    stopSelf();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The intent is null when the system restarts a sticky service. No branch then matches, and
    // the method just returns.
    String action = intent != null ? intent.getAction() : null;
    if ("ACTION_UPDATE_FOREGROUND_NOTIFICATION".equals(action)) {
      DownloadNotifyData data = intent.getParcelableExtra("KEY_DATA");
      i_2 info =
          new i_2(data.title, data.progress, data.message);
      int notificationId = data.notificationId;
      if (notificationId == 1000) {
        showForegroundNotification(info);
      } else {
        // Extra notifications are posted only while the service is foreground, and dropped
        // otherwise.
        if (isForeground) {
          if (notificationBuilder == null)
            notificationBuilder =
                new DownloadNotificationBuilder(getApplicationContext());
          ((NotificationManager) notificationBuilder.a).notify(
              notificationId, notificationBuilder.createDownloadNotification(info));
        }
      }
    } else if ("ACTION_REMOVE_NOTIFICATION".equals(action)) {
      DownloadNotifyData data = intent.getParcelableExtra("KEY_DATA");
      int notificationId = data.notificationId;
      if (notificationBuilder == null)
        notificationBuilder = new DownloadNotificationBuilder(getApplicationContext());
      ((NotificationManager) notificationBuilder.a).cancel(notificationId);
    } else if ("ACTION_COMPlETE_NOTIFICATION".equals(action)) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
      } else {
        stopForeground(true);
      }
      // Clearing the flag makes the next startDownloadService call go through the foreground start
      // again.
      isForeground = false;
      stopSelf();
    }
    // Asks the system to recreate the service after it is killed, with a null intent.
    return START_STICKY;
  }
}
