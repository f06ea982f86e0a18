package com.google.firebase.concurrent;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioFocusRequest;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

/**
 * The program's own API-26 helpers (placed in this package by the build that shrank it): calls
 * that exist only from Oreo on, which callers reach after their own version check.
 */
public final class Api26Impl {

    private Api26Impl() {
    }

    /**
     * The channel of the music notification; it makes no sound.
     */
    public static NotificationChannel musicChannel() {
        return new NotificationChannel("music_play_channel_1", "Music", NotificationManager.IMPORTANCE_LOW);
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, Bundle queryArgs) {
        return resolver.query(uri, projection, queryArgs, null);
    }

    /**
     * A focus request may be granted later (AUDIOFOCUS_REQUEST_DELAYED), which the caller handles.
     */
    public static AudioFocusRequest.Builder acceptDelayedFocusGain(AudioFocusRequest.Builder builder) {
        return builder.setAcceptsDelayedFocusGain(true);
    }

    /** MediaPlayer.SEEK_PREVIOUS_SYNC */
    public static void seekToPreviousSync(MediaPlayer player, int position) {
        player.seekTo(position, MediaPlayer.SEEK_PREVIOUS_SYNC);
    }

    /** MediaPlayer.SEEK_NEXT_SYNC */
    public static void seekToNextSync(MediaPlayer player, int position) {
        player.seekTo(position, MediaPlayer.SEEK_NEXT_SYNC);
    }

    /**
     * Receivers of this app only hear system broadcasts and the app's own, so each is registered
     * as not exported.
     */
    public static void registerNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
