/*
 * Static one-call helpers for platform APIs added in Android 8.0 (API 26) or later. They cover
 * bitmap color space and config fields, seeking with a mode, notification channels, receiver
 * registration with flags and starting a foreground service. None checks the SDK level, so callers
 * must do that first.
 */
package app.player;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

import app.gift3.SystemEventReceiver;

import com.prisario.music.activity.ActivityWidget;

public abstract class PlayerCompat {
  public static void clearOutColorSpace(BitmapFactory.Options options) {
    options.outColorSpace = null;
  }

  /**
   * Mode 3 is MediaPlayer.SEEK_CLOSEST, which may land between sync frames.
   */
  public static void seekToClosest(MediaPlayer mediaPlayer, long value) {
    mediaPlayer.seekTo(value, 3);
  }

  public static void clearOutConfig(BitmapFactory.Options options) {
    options.outConfig = null;
  }
  public static android.app.NotificationChannel getNotificationChannel(
      android.app.NotificationManager managerCompat) {
    // Looks up a fixed channel id; NotificationManager returns null when that channel has not been
    // created.
    return managerCompat.getNotificationChannel("music_play_channel_1");
  }

  public static android.app.NotificationChannel createNotificationChannel(String id, String name) {
    return new android.app.NotificationChannel(id, name,
        android.app.NotificationManager.IMPORTANCE_DEFAULT);
  }

  public static void setChannelId(android.app.Notification.Builder builder, String channelId) {
    builder.setChannelId(channelId);
  }

  public static void setLockscreenVisibility(android.app.NotificationChannel channel) {
    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
  }

  /**
   * The int named exported is passed as the registration flags.
   */
  public static void registerReceiverWithFlags(Context receiver, BroadcastReceiver broadcastReceiver, IntentFilter filter, int exported) {
    receiver.registerReceiver(broadcastReceiver, filter, exported);
  }

  public static void startForegroundService(ContextWrapper contextWrapper, Intent serviceIntent) {
    contextWrapper.startForegroundService(serviceIntent);
  }

  public static void clearPreferredColorSpace(BitmapFactory.Options options) {
    options.inPreferredColorSpace = null;
  }

  public static void setPreferredColorSpace(BitmapFactory.Options options, android.graphics.ColorSpace colorSpace) {
    options.inPreferredColorSpace = colorSpace;
  }

  /**
   * Mode 2 is MediaPlayer.SEEK_CLOSEST_SYNC, the sync frame nearest the position.
   */
  public static void seekToNextSync(MediaPlayer mediaPlayer, long keyPosition) {
    mediaPlayer.seekTo(keyPosition, 2);
  }

  /**
   * Registers with RECEIVER_NOT_EXPORTED, so broadcasts from other apps are not delivered to the
   * receiver.
   */
  public static void registerExportedReceiver(ActivityWidget context, SystemEventReceiver receiver, IntentFilter filter) {
    context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
  }
}
