/*
 * Builds the ongoing music playback notification from the state held by a RennoVioManager, with a
 * compact and an expanded RemoteViews. On Android 8 and later it creates the playback channel if
 * it is missing and posts on it. For each view the background colour comes from getColor, which
 * subclasses may override. The lightness of that colour picks the layout and either a light or a
 * dark set of text and icon tints. Both views wire the same six buttons to the manager's intents,
 * and tapping the notification opens MusicPlayActivity.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import app.artwork.NotificationBase;
import app.common.AppHelper;
import app.player.PlayerCompat;
import app.tasks.ColorMath;
import app.util4.BitmapWrapper;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.music.MusicPlayActivity;

import ui.desklyric.RennoVioManager;

import androidx.core.app.NotificationCompat;

public class MusicNotificationBuilder extends NotificationBase {

    @Override
    public final Notification createNotification(RennoVioManager rennoVioManager) {
        // The second argument is the channel id; on Android 8+ it is replaced below with the music
        // channel id, and older versions ignore channels.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, this.context.getPackageName());
        if (AppHelper.isOreoOrLater()) {
            // The channel is created only when none is found, and Android keeps a channel's sound
            // and importance once it exists, so edits to this setup only affect a channel that
            // does not exist yet.
            if (PlayerCompat.getNotificationChannel(this.notificationManager) == null) {
                NotificationChannel channel = com.google.firebase.concurrent.Api26Impl.musicChannel();
                PlayerCompat.setLockscreenVisibility(channel);
                a0.ChannelSilencer.silence(channel);
                this.notificationManager.createNotificationChannel(channel);
            }
            // The channel id is a literal, not read from the channel object created above, so both
            // must name the same channel for the notification to post.
            builder.setChannelId("music_play_channel_1");
        } else {
            // Before Android 8, sound is set on each notification, and null keeps updates silent.
            builder.setSound(null);
        }

        // The manager's listeners field must hold a BitmapWrapper or this cast throws; it supplies
        // both the artwork and the colour source.
        BitmapWrapper bitmapWrapper = (BitmapWrapper) rennoVioManager.listeners;
        // PaletteNotificationColor overrides getColor to take the colour from the artwork palette.
        int i5 = getColor(bitmapWrapper);
        boolean isLightColor = ColorMath.isLightColor(i5);
        boolean isHIGHED = AppHelper.isLightLayoutEnabled();
        // The light layout is used only when the colour is light and the light-layout setting is
        // on. For example, a light colour with the setting off gets the night layout.
        RemoteViews small = new RemoteViews(this.context.getPackageName(),
                (isLightColor && isHIGHED) ? R.layout.notify_layout_v18_samll
                        : R.layout.notify_layout_v18_samll_night);
        // Each button takes its PendingIntent from a RennoVioManager factory; the expanded view
        // wires the same six ids, so a new button needs both.
        small.setOnClickPendingIntent(R.id.notify_previous,
                RennoVioManager.createPreviousIntent(this.context));
        small.setOnClickPendingIntent(R.id.notify_play_pause,
                RennoVioManager.createPlayPauseIntent(this.context));
        small.setOnClickPendingIntent(R.id.notify_next,
                RennoVioManager.createNextIntent(this.context));
        small.setOnClickPendingIntent(R.id.notify_exit,
                RennoVioManager.createStopIntent(this.context));
        small.setOnClickPendingIntent(R.id.notify_favorite,
                RennoVioManager.createFavouriteIntent(this.context));
        small.setOnClickPendingIntent(R.id.notify_desk_lrc,
                RennoVioManager.createLockIntent(this.context));
        // Without a usable bitmap, the album icon resource is shown instead.
        if (bitmapWrapper.isUsable()) {
            small.setImageViewBitmap(R.id.notify_image, bitmapWrapper.bitmap);
        } else {
            small.setImageViewResource(R.id.notify_image,
                    rennoVioManager.getAlbumIconRes(false));
        }
        // The play/pause icon follows rennoVioManager.visible, and the favourite icon follows
        // isPlaying(). The large view below uses the same pairings, so change both together.
        small.setImageViewResource(R.id.notify_play_pause,
                rennoVioManager.visible ?
                        R.drawable.notify_pause_new
                        : R.drawable.notify_play_new);
        small.setImageViewResource(R.id.notify_favorite,
                rennoVioManager.isPlaying() ?
                        R.drawable.notify_favorite_new
                        : R.drawable.notify_unfavorite_new);
        // The lock button shows only while rennoVioManager.locked is set.
        small.setViewVisibility(R.id.notify_desk_lrc, rennoVioManager.locked ? View.VISIBLE : View.GONE);
        String title = rennoVioManager.getTitle();
        small.setTextViewText(R.id.notify_text, title);
        // The compact view wraps the cover path in parentheses, while the expanded view shows it
        // bare.
        small.setTextViewText(R.id.notify_msg, "(" + rennoVioManager.getCoverPath() + ")");
        // RemoteViews reaches view setters by method name, so the background colour is applied
        // through setInt with "setBackgroundColor".
        small.setInt(R.id.notify_background, "setBackgroundColor", i5);
        // Dark backgrounds get one fixed set of tints and light ones another; in both, the
        // favourite icon takes a separate tint while isPlaying() is true.
        if (!isLightColor) {
            small.setTextColor(R.id.notify_text, -1);
            small.setTextColor(R.id.notify_msg, -1275068417);
            small.setInt(R.id.notify_previous, "setColorFilter", -1);
            small.setInt(R.id.notify_play_pause, "setColorFilter", -1);
            small.setInt(R.id.notify_next, "setColorFilter", -1);
            small.setInt(R.id.notify_exit, "setColorFilter", -1);
            small.setInt(R.id.notify_desk_lrc, "setColorFilter", -1);
            if (!rennoVioManager.isPlaying()) {
                small.setInt(R.id.notify_favorite, "setColorFilter", -1);
            } else {
                small.setInt(R.id.notify_favorite, "setColorFilter", -514295);
            }
        } else {
            small.setTextColor(R.id.notify_text, -570425344);
            small.setTextColor(R.id.notify_msg, -1979711488);
            // The compact view tints notify_extra only in this branch and never sets its text.
            small.setTextColor(R.id.notify_extra, -1979711488);
            small.setInt(R.id.notify_previous, "setColorFilter", -570425344);
            small.setInt(R.id.notify_play_pause, "setColorFilter", -570425344);
            small.setInt(R.id.notify_next, "setColorFilter", -570425344);
            small.setInt(R.id.notify_exit, "setColorFilter", -570425344);
            small.setInt(R.id.notify_desk_lrc, "setColorFilter", -570425344);
            if (!rennoVioManager.isPlaying()) {
                small.setInt(R.id.notify_favorite, "setColorFilter", -570425344);
            } else {
                small.setInt(R.id.notify_favorite, "setColorFilter", -514295);
            }
        }
        builder.setCustomContentView(small);
        BitmapWrapper bitmapWrapper2 = (BitmapWrapper) rennoVioManager.listeners;
        // Colour, lightness and layout are worked out again for the expanded view in the same way
        // as for the compact one.
        int i6 = getColor(bitmapWrapper2);
        boolean isLightColor2 = ColorMath.isLightColor(i6);
        boolean isHIGHED2 = AppHelper.isLightLayoutEnabled();
        RemoteViews large = new RemoteViews(this.context.getPackageName(),
                (isLightColor2 && isHIGHED2) ? R.layout.notify_layout_v18_large
                        : R.layout.notify_layout_v18_large_night);
        large.setOnClickPendingIntent(R.id.notify_previous,
                RennoVioManager.createPreviousIntent(this.context));
        large.setOnClickPendingIntent(R.id.notify_play_pause,
                RennoVioManager.createPlayPauseIntent(this.context));
        large.setOnClickPendingIntent(R.id.notify_next,
                RennoVioManager.createNextIntent(this.context));
        large.setOnClickPendingIntent(R.id.notify_exit,
                RennoVioManager.createStopIntent(this.context));
        large.setOnClickPendingIntent(R.id.notify_favorite,
                RennoVioManager.createFavouriteIntent(this.context));
        large.setOnClickPendingIntent(R.id.notify_desk_lrc,
                RennoVioManager.createLockIntent(this.context));
        if (bitmapWrapper2.isUsable()) {
            large.setImageViewBitmap(R.id.notify_image, bitmapWrapper2.bitmap);
        } else {
            large.setImageViewResource(R.id.notify_image,
                    rennoVioManager.getAlbumIconRes(false));
        }
        large.setImageViewResource(R.id.notify_play_pause,
                rennoVioManager.visible ?
                        R.drawable.notify_pause_new
                        : R.drawable.notify_play_new);
        large.setImageViewResource(R.id.notify_favorite,
                rennoVioManager.isPlaying() ?
                        R.drawable.notify_favorite_new
                        : R.drawable.notify_unfavorite_new);
        large.setViewVisibility(R.id.notify_desk_lrc, rennoVioManager.locked ? View.VISIBLE : View.GONE);
        String title2 = rennoVioManager.getTitle();
        large.setTextViewText(R.id.notify_text, title2);
        large.setTextViewText(R.id.notify_msg, rennoVioManager.getCoverPath());
        // rennoVioManager.target must be a MediaItem here, or the cast throws.
        large.setTextViewText(R.id.notify_extra, ((MediaItem) rennoVioManager.target).album);
        large.setInt(R.id.notify_background, "setBackgroundColor", i6);
        if (!isLightColor2) {
            large.setTextColor(R.id.notify_text, -1);
            large.setTextColor(R.id.notify_msg, -1275068417);
            large.setTextColor(R.id.notify_extra, -1275068417);
            // The four divider lines are set only in the expanded view, with a separate tint in
            // each branch.
            large.setInt(R.id.notify_line_0, "setBackgroundColor", 452984831);
            large.setInt(R.id.notify_line_1, "setBackgroundColor", 452984831);
            large.setInt(R.id.notify_line_2, "setBackgroundColor", 452984831);
            large.setInt(R.id.notify_line_3, "setBackgroundColor", 452984831);
            large.setInt(R.id.notify_previous, "setColorFilter", -1);
            large.setInt(R.id.notify_play_pause, "setColorFilter", -1);
            large.setInt(R.id.notify_next, "setColorFilter", -1);
            large.setInt(R.id.notify_exit, "setColorFilter", -1);
            large.setInt(R.id.notify_desk_lrc, "setColorFilter", -1);
            if (!rennoVioManager.isPlaying()) {
                large.setInt(R.id.notify_favorite, "setColorFilter", -1);
            } else {
                large.setInt(R.id.notify_favorite, "setColorFilter", -514295);
            }
        } else {
            large.setTextColor(R.id.notify_text, -570425344);
            large.setTextColor(R.id.notify_msg, -1979711488);
            large.setTextColor(R.id.notify_extra, -1979711488);
            large.setInt(R.id.notify_line_0, "setBackgroundColor", 436207616);
            large.setInt(R.id.notify_line_1, "setBackgroundColor", 436207616);
            large.setInt(R.id.notify_line_2, "setBackgroundColor", 436207616);
            large.setInt(R.id.notify_line_3, "setBackgroundColor", 436207616);
            large.setInt(R.id.notify_previous, "setColorFilter", -570425344);
            large.setInt(R.id.notify_play_pause, "setColorFilter", -570425344);
            large.setInt(R.id.notify_desk_lrc, "setColorFilter", -570425344);
            large.setInt(R.id.notify_next, "setColorFilter", -570425344);
            large.setInt(R.id.notify_exit, "setColorFilter", -570425344);
            if (!rennoVioManager.isPlaying()) {
                large.setInt(R.id.notify_favorite, "setColorFilter", -570425344);
            } else {
                large.setInt(R.id.notify_favorite, "setColorFilter", -514295);
            }
        }
        builder.setCustomBigContentView(large);

        // The request code is the current time cut to an int, so builds usually get different
        // PendingIntents. FLAG_IMMUTABLE is required from Android 12, and FLAG_UPDATE_CURRENT
        // refreshes extras when a match exists.
        PendingIntent activity = PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), new Intent(this.context, MusicPlayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setSmallIcon(2131231210);
        // Ongoing, so the user cannot swipe the notification away.
        builder.setOngoing(true);
        builder.setContentTitle(rennoVioManager.getTitle());
        // 2 is NotificationCompat's PRIORITY_MAX, and the later 1 is VISIBILITY_PUBLIC, which
        // shows full content on the lock screen.
        builder.setPriority(2);
        builder.setWhen(System.currentTimeMillis());
        // A time is set, but the timestamp stays hidden.
        builder.setShowWhen(false);
        // Each rebuild may alert again; on Android 8+ the sound follows the channel.
        builder.setOnlyAlertOnce(false);
        builder.setContentIntent(activity);
        builder.setCategory("service");
        builder.setNumber(0);
        builder.setVisibility(1);
        return builder.build();
    }

    /**
     * Passes a null context and false to the base.
     */
    protected MusicNotificationBuilder() {
        super(null, false);
    }

    public MusicNotificationBuilder(Context context, boolean nightMode) {
        super(context, nightMode);
    }

}
