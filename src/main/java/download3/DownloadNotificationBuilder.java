/*
 * Builds the notification shown for a download. On Android O and later it first creates the
 * low-importance download channel if it is missing, then fills a NotificationCompat builder from
 * the download's fields, with a tap action that opens ActivityDownload. The constructor hands the
 * superclass InputStream.class when type is 1 and ParcelFileDescriptor.class otherwise; the
 * one-argument form uses 0. The inherited fields b and a are cast to Context and
 * NotificationManager.
 */
package download3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import androidx.appcompat.app.v_2;
import androidx.core.app.NotificationCompat;

import app.player.PlayerCompat;

import com.android.billingclient.api.i_2;
import com.prisario.video.activity.ActivityDownload;

import java.io.InputStream;
import com.elift.hdplayer.R;

public final class DownloadNotificationBuilder extends v_2 {
   public DownloadNotificationBuilder(Context context, int type) {
      super(context, (Class)(type != 1 ? ParcelFileDescriptor.class : InputStream.class));
   }

   public DownloadNotificationBuilder(Context context) {
      this(context, 0);
   }

   public Notification createDownloadNotification(i_2 download) {
      NotificationCompat.Builder builder = new NotificationCompat.Builder((Context)this.b, "video_download_channel_id");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         // The channel is created only when absent, so it is not rebuilt for every notification.
         if (((NotificationManager)a).getNotificationChannel("video_download_channel_id") == null) {
            NotificationChannel channel = new NotificationChannel("video_download_channel_id", ((Context)this.b).getString(R.string.download), NotificationManager.IMPORTANCE_LOW);
            PlayerCompat.setLockscreenVisibility(channel);
            a0.ChannelSilencer.silence(channel);
            ((NotificationManager)a).createNotificationChannel(channel);
         }

         builder.setChannelId("video_download_channel_id");
      } else {
         // Before O there are no channels, so the sound is cleared on the builder itself.
         builder.setSound(null);
      }

      Context context = (Context)this.b;
      Intent intent = new Intent(context, ActivityDownload.class);
      intent.putExtra("autoDownload", false);
      // The request code from elapsedRealtime, truncated to int, keeps each intent distinct.
      // Newer Android versions require PendingIntent.FLAG_IMMUTABLE.
      builder.setContentIntent(PendingIntent.getActivity(context, (int)SystemClock.elapsedRealtime(), intent, PendingIntent.FLAG_IMMUTABLE));
      // The download's a value becomes both title and ticker, c the body text, and b the progress.
      builder.setContentTitle(download.a);
      builder.setContentText(download.c);
      int progress = download.b;
      // With a max of 100 and determinate mode, b is read as a percentage: 40 fills 40 percent of
      // the bar.
      builder.setProgress(100, progress, false);
      builder.setAutoCancel(true);
      builder.setSmallIcon(2131231210);
      builder.setOngoing(false);
      builder.setTicker(download.a);
      // 2 is NotificationCompat.PRIORITY_MAX, which applies before O; from O on, the channel's low
      // importance governs.
      builder.setPriority(2);
      builder.setWhen(System.currentTimeMillis());
      // The timestamp is set but not displayed.
      builder.setShowWhen(false);
      builder.setOnlyAlertOnce(false);
      builder.setCategory("service");
      // The inbox style shows the body text as its single line; a null text leaves the style
      // empty.
      NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
      String text = download.c;
      if (text != null) {
         style.addLine(text);
      }

      builder.setStyle(style);
      // 1 is VISIBILITY_PUBLIC, so the full content shows on the lock screen.
      builder.setVisibility(1);
      return builder.build();
   }
}
