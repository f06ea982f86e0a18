/*
 * Builds the notification in one pass through NotificationCompat.Builder, reading all playback
 * state from the RennoVioManager passed in. The channel is made on first use, the artwork and
 * colour come from the BitmapWrapper held in the manager's listeners field, and the actions are
 * added in a fixed order that the compact media view depends on.
 */
package app.artwork;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.elift.hdplayer.R;
import com.prisario.music.activity.music.MusicPlayActivity;

import app.common.AppHelper;
import app.player.PlayerCompat;
import app.util4.BitmapWrapper;
import ui.desklyric.RennoVioManager;

/**
 * The playback notification in the system media style: the cover art (or the default album
 * icon), the title and the artist or duration, with previous, play/pause, next and close. Mode 1
 * is for music and also offers the favourite button and opens the music player; mode 0 is for
 * video and opens the video player.
 */
public final class ArtworkNotification extends BitmapNotification {
    /**
     * Only the value 1 takes the music branch; any other value takes the video branch.
     */
    public final int mode;

    public ArtworkNotification(Context context, int mode, boolean nightMode) {
        super(context, nightMode);
        this.mode = mode;
    }

    @Override
    public Notification createNotification(RennoVioManager rennoVio) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "music_play_channel_1");
        // The channel is created only on Oreo or later and only when none exists yet, so later
        // rebuilds reuse it; its sound is cleared so updates stay silent.
        if (AppHelper.isOreoOrLater() && PlayerCompat.getNotificationChannel(notificationManager) == null) {
            NotificationChannel channel = PlayerCompat.createNotificationChannel("music_play_channel_1", context.getString(R.string.app_name));
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        BitmapWrapper bitmapWrapper = (BitmapWrapper) rennoVio.listeners;
        // Falls back to the album icon resource when there is no wrapper or its bitmap is not
        // usable.
        Bitmap artwork = bitmapWrapper != null && bitmapWrapper.isUsable()
                ? bitmapWrapper.bitmap : loadBitmap(rennoVio.getAlbumIconRes(useSystemColor));
        builder.setLargeIcon(artwork);
        builder.setColor(getColor(bitmapWrapper));
        builder.setContentTitle(rennoVio.getTitle());
        builder.setContentText(rennoVio.getCoverPath());
        builder.addAction(android.R.drawable.ic_media_previous, "previous", RennoVioManager.createPreviousIntent(context));
        // The icon follows rennoVio.visible: pause while it is true, play otherwise.
        builder.addAction(rennoVio.visible ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                "play_pause", RennoVioManager.createPlayPauseIntent(context));
        builder.addAction(android.R.drawable.ic_media_next, "next", RennoVioManager.createNextIntent(context));
        PendingIntent contentIntent;
        if (mode == 1) {
            builder.addAction(rennoVio.isPlaying() ? R.drawable.notify_favorite_new : R.drawable.notify_unfavorite_new,
                    "favourite", RennoVioManager.createFavouriteIntent(context));
            // The request code is the current time cut to an int; FLAG_IMMUTABLE is required for
            // pending intents from Android 12 on.
            contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    new Intent(context, MusicPlayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = RennoVioManager.createVideoPlayIntent(context);
        }
        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "close", RennoVioManager.createStopIntent(context));
        // Indices 0, 1 and 2 are previous, play/pause and next in the order added, so favourite
        // (music only) and close appear only in the expanded view.
        builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2));
        builder.setSmallIcon(R.drawable.ic_notify_default);
        builder.setOngoing(true);
        builder.setShowWhen(false);
        builder.setContentIntent(contentIntent);
        builder.setCategory("service");
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setSound(null);
        return builder.build();
    }
}
