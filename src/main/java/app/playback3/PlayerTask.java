/*
 * Carries out the player's background steps, chosen by action. Action 0 finishes preparation: it
 * marks the player as state 3, queues the offset and speed tasks, and records the duration and
 * audio session. It then posts message 1, which starts the progress loop when seekPending is true.
 * Action 1 is one progress tick: it works out the position, handles resume and A-B repeat, and
 * posts message 2 after the scaled delay, and PlaybackHandler then queues the next tick. Any other
 * action releases the player and reports it as not playing.
 */
package app.playback3;

import android.os.Handler;

import app.audioeffect.EffectController;
import app.audioeffect.EffectSettings;
import app.playback.PlaybackController;
import app.playback2.AudioFocusController;
import app.ui.misc.PlayerPrefs;

import com.prisario.mediaplayer.entity.MediaItem;

import delegate.DelegateRegistry;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class PlayerTask implements Runnable {
    public final int action;
    public final PlayerController player;

    public PlayerTask(PlayerController playerController, int i) {
        this.action = i;
        this.player = playerController;
    }

    /**
     * Does nothing when no player holder exists, so a second release changes nothing.
     */
    private void releasePlayer() {
        synchronized (this) {
            PlayerController playerController = this.player;
            if (playerController.playerHolder != null) {
                // Only a playing player is stopped first. An IllegalStateException from stop is
                // printed and the release continues.
                if (playerController.playing) {
                    try {
                        if (playerController.playerHolder.player != null) {
                            playerController.playerHolder.player.stop();
                        }
                    } catch (IllegalStateException exc) {
                        exc.printStackTrace();
                    }
                }
                // Volumes and speed return to 1.0 for the next player. State 1 replaces state 3,
                // so PlayerSettingTask stops applying speed.
                this.player.leftVolume = 1.0f;
                this.player.rightVolume = 1.0f;
                this.player.speedRate = 1.0f;
                this.player.stopped = true;
                this.player.playbackState = 1;
                if (this.player.playerHolder.player != null) {
                    this.player.playerHolder.player.reset();
                }
                try {
                    IjkMediaPlayer mediaPlayer = this.player.playerHolder.player;
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                } catch (IllegalStateException exc2) {
                    exc2.printStackTrace();
                }
                this.player.playerHolder = null;
                this.player.playing = false;
                EffectController.getInstance();
                // When sound balance is off, the effect controller also receives the reset 1.0
                // volumes.
                if (!EffectSettings.isSoundBalanceEnabled()) {
                    EffectController.getInstance().setLeftVolume(this.player.leftVolume, false);
                    EffectController.getInstance().setRightVolume(this.player.rightVolume, false);
                }
                this.player.mediaQueue.setMediaItem(null);
                // Pending tick messages are removed so no queued position update arrives after
                // release. Message 1 with false then reports playback stopped without starting a
                // new tick.
                this.player.handler.removeMessages(2);
                this.player.handler.obtainMessage(1, Boolean.FALSE).sendToTarget();
            }
        }
    }

    @Override
    public final void run() {
        int i = 0;
        switch (this.action) {
            case 0: {
                PlayerController player1 = this.player;
                // State 3 must be set before the speed task is queued, because PlayerSettingTask
                // applies speed only in that state.
                player1.playbackState = 3;
                // The item's volume field, negated, becomes the audio PTS offset.
                float offset = -player1.currentItem.volume;
                PlayerSettingTask offsetTask = new PlayerSettingTask(player1, offset, 0);
                player1.executor.execute(offsetTask);
                PlayerController player2 = this.player;
                player2.setVolume(player2.leftVolume, player2.rightVolume);
                PlayerController player3 = this.player;
                float speed = player3.speedRate = player3.speedRate;
                PlayerSettingTask speedTask = new PlayerSettingTask(player3, speed, 1);
                player3.executor.execute(speedTask);
                if (this.player.seekPending) {
                    AudioFocusController.getInstance().requestFocus();
                }
                PlayerController player4 = this.player;
                player4.dispatchMediaItem(player4.currentItem);
                PlayerController player5 = this.player;
                synchronized (player5) {
                    if (player5.isReady() && player5.currentItem != null) {
                        IjkMediaPlayer mediaPlayer = player5.playerHolder.player;
                        Integer noSession = null;
                        long longDuration = mediaPlayer != null ? mediaPlayer.getDuration() : (Long) null;
                        int duration = (int) longDuration;
                        // A duration that does not fit in an int throws ArithmeticException
                        // instead of wrapping around.
                        if (longDuration != duration) {
                            throw new ArithmeticException();
                        }
                        // startPosition holds the duration in milliseconds, and progress ticks
                        // send it as message 2's arg1.
                        player5.startPosition = duration;
                        // A non-zero duration is stored on the item in bucketId and passed to
                        // PlaybackController. A zero duration falls back to the bucketId stored
                        // earlier.
                        if (duration != 0) {
                            player5.currentItem.bucketId = duration;
                            PlaybackController.getInstance();
                            MediaItem item = player5.currentItem;
                            DelegateRegistry callback = new DelegateRegistry(player5, 19);
                            PlaybackController.playItem(item, callback);
                        } else {
                            player5.startPosition = player5.currentItem.bucketId;
                        }
                        IjkMediaPlayer mediaPlayer2 = player5.playerHolder.player;
                        int sessionId = mediaPlayer2 != null ? mediaPlayer2.getAudioSessionId() : noSession;
                        // Only a positive audio session id is kept in the shared static and handed
                        // to the effect controller.
                        if (sessionId > 0) {
                            PlayerController.audioSessionId = sessionId;
                            EffectController.getInstance();
                            EffectController.setPresetIndex(PlayerController.audioSessionId);
                        }
                    }
                }
                PlayerController player6 = this.player;
                // When seekPending is true, this message starts the progress loop. When it is
                // false, listeners only see not playing.
                player6.handler.obtainMessage(1, Boolean.valueOf(player6.seekPending)).sendToTarget();
                PlayerController.updateTracks(this.player);
                return;
            }
            case 1: {
                PlayerController player1 = this.player;
                int delay = player1.delay;
                // For example, a delay of 50 becomes 1000, and at speed rate 2.0 the tick is then
                // posted after 500 ms.
                if (delay < 100) {
                    delay = 1000;
                }
                int position = player1.getCurrentPosition();
                // busy (set when playback resumes from a saved position) is consumed once, and a saved position applies only while the
                // player still reports 0.
                if (player1.busy.getAndSet(false) && position == 0) {
                    MediaItem item = player1.currentItem;
                    // A setting value of 1 turns resume off and reports 0. When the key is absent,
                    // 2 is used and the saved position applies.
                    if (PlayerPrefs.getInstance().prefs.getInt("setting_resume_play_video", 2) == 1) {
                        position = 0;
                    } else {
                        // With duration 60000 and saved 59500, the result is 0, since 59500 ≥
                        // 59000. A saved value of 30000 gives 30000.
                        int saved = item.bitsPerSample;
                        // start over when the saved position is within the last second
                        position = saved >= item.bucketId - 1000 ? 0 : saved;
                    }
                }
                MediaItem current = player1.currentItem;
                if (current != null && current.isVideo()) {
                    // A-B repeat settings come from the playback2 PlayerController singleton and
                    // apply only to video items.
                    boolean enabled = app.playback2.PlayerController.getInstance().abRepeatOn;
                    int end = app.playback2.PlayerController.getInstance().repeatPointB;
                    int start = app.playback2.PlayerController.getInstance().repeatPointA;
                    // A-B repeat: jump back once past the end point
                    if (enabled && position > end) {
                        // Returning here posts no message 2, so this pass schedules no further
                        // tick.
                        player1.seekTo(start);
                        return;
                    }
                }
                if (player1.isReady()) {
                    Handler handler = player1.handler;
                    // No tick is posted once the player is not ready, which ends the loop. arg1 is
                    // the duration (i is 0) and arg2 the position.
                    handler.sendMessageDelayed(handler.obtainMessage(2, player1.isReady() ? player1.startPosition : i, position), (long) (delay / player1.speedRate));
                }
                return;
            }
            default:
                releasePlayer();
                return;
        }
    }
}
