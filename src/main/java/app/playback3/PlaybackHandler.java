/*
 * Turns player messages into calls on every registered PlaybackHost, and all of these calls run on
 * the main thread. A PlayerTask of action 1 on the I/O executor posts message 2 with a duration
 * and a position. Handling it here either reports the position and queues the next PlayerTask, or
 * resets the position and reports an end once the position passes a positive duration. Message 1
 * reports the playing flag and, when true, starts that loop. Message 3 reports an end at the
 * stored duration, and message 4 reports an error for a media item.
 */
package app.playback3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.playback.CompletionInfo;

import com.prisario.mediaplayer.entity.MediaItem;

import app.schedule.AppHelper;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Messages run on the main looper, so listeners are always notified on the main thread, whatever
 * thread sent the message. This must be a PlayerController and every listener a PlaybackHost,
 * or the casts below throw.
 */
public abstract class PlaybackHandler implements Handler.Callback {
    /**
     * Bound to the main looper with this object as its callback, so handleMessage runs there for
     * every message sent through it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public final LinkedList<PlaybackHost> listeners = new LinkedList<>();
    /**
     * Progress tick interval in milliseconds. PlayerTask replaces any value under 100 with 1000
     * and divides it by the speed rate.
     */
    public int delay = 1000;

    @Override
    public final boolean handleMessage(Message message) {
        int type = message.what;
        LinkedList<PlaybackHost> list = this.listeners;
        if (type != 1) {
            if (type == 2) {
                int arg1 = message.arg1;
                int arg2 = message.arg2;
                // arg1 is the duration and arg2 the position, as PlayerTask posts them. With
                // duration 5000 and position 4000, 4000 is reported and another tick is queued.
                // With duration 5000 and position 5200, the end branch runs. A zero duration or
                // zero position always takes the first branch.
                if (arg2 <= 0 || arg1 <= 0 || arg2 <= arg1) {
                    Iterator<PlaybackHost> it = list.iterator();
                    while (it.hasNext()) {
                        it.next().setPlayMode(message.arg2);
                    }
                    AppHelper.getIoExecutor().execute(new PlayerTask((PlayerController) this, 1));
                } else {
                    // position has run past the duration
                    resetPosition();
                    Iterator<PlaybackHost> it2 = list.iterator();
                    while (it2.hasNext()) {
                        PlaybackHost manager = it2.next();
                        manager.setPlayMode(arg1);
                        manager.setPlaying(false);
                        manager.playNext();
                    }
                }
            } else if (type == 3) {
                PlayerController controller2 = (PlayerController) this;
                // When the player is not ready, the end is reported at position 0.
                int position = controller2.isReady() ? controller2.startPosition : 0;
                Iterator<PlaybackHost> it3 = list.iterator();
                while (it3.hasNext()) {
                    PlaybackHost manager = it3.next();
                    manager.setPlayMode(position);
                    manager.setPlaying(false);
                    manager.playNext();
                }
            } else if (type != 4) {
                // Unknown codes are left to the Handler by returning false.
                return false;
            } else {
                Iterator<PlaybackHost> iterator = list.iterator();
                while (iterator.hasNext()) {
                    PlaybackHost manager = iterator.next();
                    manager.setPlaying(false);
                    // obj must be a MediaItem and arg1 the error code. A new CompletionInfo is
                    // built for each listener.
                    MediaItem mediaItem = (MediaItem) message.obj;
                    int error = message.arg1;
                    CompletionInfo completionInfo = new CompletionInfo();
                    completionInfo.playingWhenComplete = true;
                    completionInfo.error = error;
                    completionInfo.item = mediaItem;
                    manager.playOrReport(completionInfo);
                }
            }
        } else {
            // obj must be a Boolean. A true value starts one progress tick, and that tick's
            // message 2 keeps the loop going.
            boolean b = (Boolean) message.obj;
            Iterator<PlaybackHost> it4 = list.iterator();
            while (it4.hasNext()) {
                it4.next().setPlaying(b);
            }
            if (b) {
                AppHelper.getIoExecutor().execute(new PlayerTask((PlayerController) this, 1));
            }
        }
        return true;
    }

    public abstract void resetPosition();
}
