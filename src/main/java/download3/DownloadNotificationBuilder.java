package download3;

import service.ForegroundServiceStarter;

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

import app.player.PlayerCompat;

import com.android.billingclient.api.i_2;
import com.prisario.video.activity.ActivityDownload;

import java.io.InputStream;
import java.util.ArrayList;

import notification.NotificationBuilder;
import notification.NotificationStyle;

public final class DownloadNotificationBuilder extends v_2 {
   public DownloadNotificationBuilder(Context context, int type) {
      // Type 1 selects InputStream; every other value selects ParcelFileDescriptor.
      super(context, (Class)(type != 1 ? ParcelFileDescriptor.class : InputStream.class));
   }

   public Notification createDownloadNotification(i_2 download) {
      NotificationBuilder builder = new NotificationBuilder((Context)this.b, "video_download_channel_id");
      // Channels exist only from API 26, and the channel is created only when it is not yet
      // registered.
      if (Build.VERSION.SDK_INT >= 26) {
         if (ForegroundServiceStarter.findChannel((NotificationManager)a) == null) {
            NotificationChannel channel = ForegroundServiceStarter.newChannel();
            PlayerCompat.setLockscreenVisibility(channel);
            ForegroundServiceStarter.setupChannel(channel);
            ((NotificationManager)a).createNotificationChannel(channel);
         }

         builder.channelId = "video_download_channel_id";
      } else {
         builder.configureLegacy();
      }

      Context context = (Context)this.b;
      Intent intent = new Intent(context, ActivityDownload.class);
      intent.putExtra("autoDownload", false);
      // The request code from elapsedRealtime, truncated to int, keeps each intent distinct.
      // 67108864 is PendingIntent.FLAG_IMMUTABLE, which newer Android versions require.
      builder.contentIntent = PendingIntent.getActivity(context, (int)SystemClock.elapsedRealtime(), intent, 67108864);
      builder.setTitle(download.a);
      builder.contentText = NotificationBuilder.limitLength(download.c);
      int progress = download.b;
      // Progress is shown out of 100, so download.b is expected to be in the range 0 to 100.
      builder.progressMax = 100;
      builder.progress = progress;
      builder.progressIndeterminate = false;
      builder.setFlag(16, true);
      builder.notification.icon = 2131231210;
      builder.setFlag(2, false);
      builder.setTicker(download.a);
      builder.priority = 2;
      builder.notification.when = System.currentTimeMillis();
      builder.showWhen = false;
      builder.setFlag(8, false);
      builder.category = "service";
      NotificationStyle style = new NotificationStyle(1);
      // The expanded style gets a line only when the text is non-null.
      String text = download.c;
      if (text != null) {
         ((ArrayList)style.lines).add(NotificationBuilder.limitLength(text));
      }

      builder.setStyle(style);
      builder.visibility = 1;
      return builder.build();
   }
}
