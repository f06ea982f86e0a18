package app.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.widget.x_2;

import app.data.IndexHolder;

import app.data.ItemFlag;

import app.media4.LockAttemptTracker;

import app.playback2.PlayerManager;

import app.playback2.QueueResult;

import app.playback2.MusicSleepTimer;

import app.event.EventBus;

import app.util2.LogUtil;

import com.bumptech.glide.e_2;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.Timer;

/**
 * Runs on the main looper, so every message and listener callback below executes on the main
 * thread.
 */
public final class PlaybackHandler extends Handler {
    /**
     * Last known playing state; it decides whether the progress timer runs.
     */
    public boolean playing;
    public final x_2 player;
    public PlayerManager listener;
    /**
     * Null whenever no progress updates are scheduled; at most one timer exists at a time.
     */
    public Timer timer;

    public PlaybackHandler(x_2 player) {
        super(Looper.getMainLooper());
        this.player = player;
    }

    /**
     * Does nothing if a timer already exists. The period is 1000 / l() milliseconds when l() is
     * positive, otherwise 1000. For example, l() = 2.0 gives 500 ms and l() = 0 gives 1000 ms.
     */
    public final void startProgressTimer() {
        boolean debug = LogUtil.DEBUG;
        if (this.timer == null) {
            Timer timer = new Timer();
            this.timer = timer;
            x_2 context = this.player;
            if (context.l() > 0.0f) {
                timer.schedule(new ProgressTimerTask(this), 0L, (long) (1000.0f / context.l()));
            } else {
                timer.schedule(new ProgressTimerTask(this), 0L, 1000L);
            }
        }
    }

    /**
     * Codes: 1 playing state, 2 lock attempt, 3 position tick, 4 completion, 5 item finished, 6
     * timer restart. Codes 2 to 5 do nothing while no listener is set.
     */
    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        boolean debug = LogUtil.DEBUG;
        int what = message.what;
        // arg1 is posted as an IndexHolder and recorded in the listener's history.
        if (what == 3) {
            PlayerManager playerManager = this.listener;
            if (playerManager != null) {
                int position = message.arg1;
                EventBus.getDefault().post(new IndexHolder(position));
                playerManager.history.recordPosition(position);
                return;
            }
            return;
        }
        if (what == 2) {
            if (this.listener != null) {
                int value = message.arg1;
                EventBus.getDefault().post(new LockAttemptTracker(value, 4));
                return;
            }
            return;
        }
        // flag starts true and is cleared by the completion and item checks below.
        boolean flag = true;
        if (what == 1) {
            Object obj = message.obj;
            // A Boolean in obj overrides the state; otherwise the core's stopped field is used.
            // For example, obj = false stops the timer even if stopped is true.
            if (obj instanceof Boolean) {
                this.playing = ((Boolean) obj).booleanValue();
            } else {
                this.playing = ((MediaPlayerCore) this.player.b).stopped;
            }
            if (this.playing) {
                startProgressTimer();
            } else {
                Timer timer = this.timer;
                if (timer != null) {
                    timer.cancel();
                    this.timer = null;
                }
            }
            PlayerManager playerManager2 = this.listener;
            if (playerManager2 != null) {
                playerManager2.setPlayingState(this.playing);
                return;
            }
            return;
        }
        // Completion: message 1 is queued first so the timer and listeners refresh. A pending
        // sleep timer is consumed and ends playback without advancing.
        if (what == 4) {
            sendEmptyMessage(1);
            PlayerManager playerManager3 = this.listener;
            if (playerManager3 != null) {
                CompletionInfo completionInfo = (CompletionInfo) message.obj;
                playerManager3.clearPendingStart();
                if (playerManager3.sleepTimerEnabled) {
                    playerManager3.sleepTimerEnabled = false;
                    playerManager3.setPlayMode(0, false);
                    MusicSleepTimer.getInstance().onTimeout();
                    return;
                }
                // When e_2.D of the playlist returns 4, playback stops and resets instead of
                // moving on.
                if (e_2.D(PlayerManager.getPlaylist()) != 4) {
                    flag = false;
                }
                if (flag) {
                    playerManager3.setPlayMode(0, false);
                    playerManager3.notifyPlayChange(QueueResult.of(true, false));
                    playerManager3.resetPlayer();
                    return;
                }
                // Advances the queue. If the data changed, the queue state applied here drives the
                // new item; otherwise the same engine restarts from 0 and runs p() or q(),
                // depending on whether e_2.D returns 1.
                QueueResult moveToNext = PlayerManager.getAudioPlayer().moveNext(true);
                PlaybackController.getInstance().applyQueueState(moveToNext, true);
                if (moveToNext.dataChanged) {
                    return;
                }
                x_2 engine = playerManager3.engine;
                engine.s(0, false);
                if (e_2.D(PlayerManager.getPlaylist()) == 1) {
                    engine.p();
                    return;
                } else {
                    engine.q();
                    return;
                }
            }
            return;
        }
        // arg1 equal to 1 marks the item as completed. Only then, and only while looping, is
        // duration overwritten with the current time before the item is recorded.
        if (what == 5) {
            MediaItem mediaItem = (MediaItem) message.obj;
            int completed = message.arg1;
            PlayerManager playerManager4 = this.listener;
            if (playerManager4 != null) {
                if (completed != 1) {
                    flag = false;
                }
                EventBus.getDefault().post(new ItemFlag(mediaItem, flag));
                if (flag && playerManager4.isLooping()) {
                    mediaItem.duration = System.currentTimeMillis();
                    playerManager4.history.recordItem(mediaItem);
                }
                PlayerManager playerManager5 = this.listener;
                int position = this.player.k();
                playerManager5.getClass();
                EventBus.getDefault().post(new IndexHolder(position));
                playerManager5.history.recordPosition(position);
                return;
            }
            return;
        }
        // Recreates the timer so a changed period takes effect; it restarts only while playing.
        if (what == 6) {
            Timer timer2 = this.timer;
            if (timer2 != null) {
                timer2.cancel();
                this.timer = null;
            }
            if (this.playing) {
                startProgressTimer();
            }
        }
    }
}
