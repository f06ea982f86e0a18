package a0;

import android.app.NotificationChannel;

/**
 * The program's own channel setup for the music playback notification (API 26+): the
 * channel updates with every track and play state, so it stays quiet.
 */
public final class e_2 {

    private e_2() {
    }

    public static void o(NotificationChannel channel) {
        channel.setSound(null, null);
        channel.enableVibration(false);
    }
}
