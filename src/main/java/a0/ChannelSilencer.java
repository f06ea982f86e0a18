package a0;

import android.app.NotificationChannel;

/**
 * The program's own channel setup (API 26+) for the music playback and the download notifications:
 * they update often, so their channels make no sound and do not vibrate.
 */
public final class ChannelSilencer {

    private ChannelSilencer() {
    }

    public static void silence(NotificationChannel channel) {
        channel.setSound(null, null);
        channel.enableVibration(false);
    }
}
