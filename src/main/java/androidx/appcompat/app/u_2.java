package androidx.appcompat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.playback.PlaybackController;
import app.playback2.AudioFocusController;
import app.playback2.AudioStateTask;

import com.prisario.music.activity.LockScreenActivity;

/**
 * The program's own receiver (placed in this package by the build that shrank it), working for its
 * owner: for AudioFocusController it reports a changed music volume (VOLUME_CHANGED_ACTION); for
 * the lock-screen helper (BillingTransportHelper) it shows the lock-screen player when the screen
 * turns on while music plays.
 */
public final class u_2 extends BroadcastReceiver {
    public final Object owner;

    public u_2(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (owner instanceof AudioFocusController) {
            new AudioStateTask((AudioFocusController) owner, 2).run();
            return;
        }
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())
                && PlaybackController.getInstance().isPlaybackActive()
                && PlaybackController.getInstance().getCurrentItem().isMusic()) {
            Intent lockIntent = new Intent(context, LockScreenActivity.class);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockIntent);
        }
    }
}
