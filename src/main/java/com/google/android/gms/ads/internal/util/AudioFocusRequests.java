package com.google.android.gms.ads.internal.util;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * The program's own API-26 helper (placed in this package by the build that shrank it): starts the
 * audio focus request the player asks for.
 */
public final class AudioFocusRequests {

    private AudioFocusRequests() {
    }

    public static AudioFocusRequest.Builder gainBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }
}
