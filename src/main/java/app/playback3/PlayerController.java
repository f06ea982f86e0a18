/*
 * Drives one IjkMediaPlayer, held in playerHolder, and turns its callbacks into flag changes,
 * handler messages and events that PlayerManager dispatches to the registered hosts. Commands
 * split two ways: prepare and seekTo queue tasks on the executor, while start, resetPosition,
 * setVolume and stopPlayback act on the player directly under the instance lock. The fields
 * prepared, playing, stopped and playbackState are shared by all of these paths. isReady requires
 * prepared, a holder and a current item, and most operations do nothing until it holds. mediaQueue
 * remembers the last item handed to the player, so prepare can tell a new item from a repeat.
 */
package app.playback3;

import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import app.audioeffect.EffectController;
import app.audioeffect.EffectSettings;
import app.data.ItemFlag;
import app.data.PlaybackResetEvent;
import app.media4.TaskHolder;
import app.playback.PlaybackController;
import app.playback.PlaybackRequest;
import app.playback2.AudioFocusController;
import app.playback2.PlayerManager;
import app.playback2.PlaylistUtils;
import app.player2.PlayerInitializer;
import app.schedule.AppHelper;
import app.ui.misc.MusicLoader;
import app.ui.misc.PlayerPrefs;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import app.util4.CommonUtils;
import app.video.overlay.VideoSetupTask;
import audio.effect.AppContext;
import download.DownloadStats;
import executor.CancellableTask;
import executor.HandlerExecutor;
import app.event.EventBus;
import locale.BackgroundTask2;
import buffer.BufferEndEvent;
import buffer.BufferSpeedEvent;
import buffer.BufferStartEvent;
import stream.BufferingEvent;

import com.bumptech.glide.e_2;
import com.prisario.mediaplayer.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public final class PlayerController extends PlaybackHandler implements IMediaPlayer.OnCompletionListener,
    IMediaPlayer.OnBufferSizeUpdateListener, IMediaPlayer.OnBufferingUpdateListener,
    IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnTimedTextListener,
    IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener {

    public static int lastTrackIndex = -1;
    /** Audio session of the last prepared video player, handed to the sound effects. */
    public static int audioSessionId;
    /**
     * One of the three conditions of isReady; stopPlayback and onError clear it, which turns later
     * calls into no-ops until it is set again.
     */
    public boolean prepared = false;
    /**
     * Starts true; start and resetPosition clear it, while stopPlayback, onCompletion and onError
     * set it.
     */
    public boolean stopped = true;
    /**
     * prepare replaces this with the saved speed only when saving the speed is enabled; otherwise
     * the previous value carries over to the next item.
     */
    public float speedRate = 1.0f;
    /**
     * Full volume unless the constructor takes a sound balance from EffectController; setVolume
     * stores new values even when the player is not ready.
     */
    public float leftVolume = 1.0f, rightVolume = 1.0f;
    public MediaItem currentItem;
    public PlayerInitializer playerHolder;
    /**
     * Filled by updateTracks through selectTracks with every track info, not only audio ones.
     */
    public final AppContext trackSelection;
    public AppContext trackRecords;
    public int videoWidth, videoHeight;
    // 是否需要更改媒体文件？
    public boolean mediaChanged = true;
    /**
     * needsReload forces prepare to request a reload even for an unchanged, non-idle item.
     */
    public boolean needsReload, seekPending;
    /**
     * Cleared to 0 by stopPlayback.
     */
    public int startPosition;
    // 1 = idle, 3 = ready
    public int playbackState = 1;
    /**
     * Guards start against starting twice; resetPosition acts only while this is true.
     */
    public boolean playing = false;

    public final AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Holds the item last handed to the player. onError clears it except for the network case, so
     * preparing the same item again counts as a change.
     */
    public final PlaybackRequest mediaQueue = new PlaybackRequest();
    public final HandlerExecutor executor = new HandlerExecutor();
    /**
     * Byte-rate sampling state used by onBufferingSizeUpdate and reset by stopPlayback.
     */
    public final DownloadStats speedMeter = new DownloadStats();

    public PlayerController() {
        trackSelection = new AppContext(8);
        if (EffectSettings.isSoundBalanceEnabled()) {
            leftVolume = EffectController.getInstance().getLeftVolume();
            rightVolume = EffectController.getInstance().getRightVolume();
        }
    }

    /**
     * Rebuilds the track information of a ready controller under its lock. Timed-text tracks set
     * the current item's tag, and each such track overwrites the tag and fires a
     * SettingsChangedEvent, so the last one wins. The selected audio index is then stored in
     * item.rank. Any exception ends the update silently.
     */
    public static void updateTracks(PlayerController controller) {
        synchronized (controller) {
            if (!controller.isReady()) {
                return;
            }
            try {
                IjkMediaPlayer mediaPlayer = controller.playerHolder.player;
                IjkTrackInfo[] trackInfos = mediaPlayer != null ? mediaPlayer.getTrackInfo() : null;
                List<IjkTrackInfo> audioTracks = new ArrayList<>();
                if (trackInfos != null) {
                    for (IjkTrackInfo trackInfo : trackInfos) {
                        if (trackInfo.getTrackType() == IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                            audioTracks.add(trackInfo);
                        } else if (trackInfo.getTrackType() == IjkTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                            if (controller.currentItem != null) {
                                if (TextUtils.isEmpty(trackInfo.getTitle())) {
                                    // An empty track title is replaced by the fixed tag
                                    // "TIMEDTEXT".
                                    controller.currentItem.tag = "TIMEDTEXT";
                                } else {
                                    controller.currentItem.tag = trackInfo.getTitle();
                                }
                                PlayerManager.getInstance().dispatchCustomEvent(new SettingsChangedEvent());
                            }
                        }
                    }
                    IjkMediaPlayer mediaPlayer2 = controller.playerHolder.player;
                    // a released player makes the unboxing fail and ends the update in the catch below
                    int selectedAudio = mediaPlayer2 != null ? mediaPlayer2.getSelectedTrack(IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO) : (Integer) null;
                    controller.trackSelection.selectTracks(trackInfos, selectedAudio);
                    // A negative selection (no audio track chosen) is stored as 0; for example, -1
                    // becomes rank 0, and a previous rank of 2 is overwritten.
                    int selected = 0;
                    if (selectedAudio >= 0) {
                        selected = selectedAudio;
                    }
                    MediaItem item = controller.currentItem;
                    // The single-item list is handed on only when the rank actually changes.
                    if (item.rank != selected) {
                        item.rank = selected;
                        e_2.x0(CommonUtils.newSingletonList(item));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final synchronized void resetPosition() {
        if (isReady() && playing) {
            stopped = false;
            IjkMediaPlayer mediaPlayer = playerHolder.player;
            boolean playing1 = mediaPlayer != null && mediaPlayer.isPlaying();
            if (playing1) {
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.pause();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
            playing = false;
            handler.removeMessages(2);
            handler.obtainMessage(1, false).sendToTarget();
        }
    }

    public final int getCurrentPosition() {
        // Reports 0 unless ready and in state 3; the player's long position is narrowed to int.
        if (!isReady() || !(playbackState == 3)) {
            return 0;
        }
        IjkMediaPlayer mediaPlayer = playerHolder.player;
        return (int) (mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0l);
    }

    /**
     * Halts and resets the player and returns the controller to idle. Because prepared is cleared,
     * isReady fails afterwards. Message 1 with false is sent only when isForce is set, and any
     * exception is swallowed.
     */
    public final void stopPlayback(boolean isForce) {
        try {
            if (isReady()) {
                playing = false;
                DownloadStats downloadSpeed = this.speedMeter;
                // A zero lastSampleTime makes the next onBufferingSizeUpdate take its sample as a fresh
                // baseline.
                downloadSpeed.lastSampleTime = 0;
                downloadSpeed.total = 0;
                downloadSpeed.lastBytes = 0;
                downloadSpeed.bytes = 0;
                // Set before taking the lock, so getCurrentPosition returns 0 at once, even while
                // stop and reset are still running.
                this.playbackState = 1;
                synchronized (this) {
                    IjkMediaPlayer mediaPlayer = this.playerHolder.player;
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        PlayerInitializer holder = this.playerHolder;
                        try {
                            IjkMediaPlayer player = holder.player;
                            if (player != null) {
                                player.stop();
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                    // reset runs whether or not stop was called.
                    IjkMediaPlayer mediaPlayer2 = this.playerHolder.player;
                    if (mediaPlayer2 != null) {
                        mediaPlayer2.reset();
                    }
                }
                this.startPosition = 0;
                this.stopped = true;
                this.prepared = false;
                this.handler.removeMessages(2);
                if (isForce) {
                    this.handler.obtainMessage(1, false).sendToTarget();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isReady() {
        return prepared && playerHolder != null && currentItem != null;
    }

    /**
     * Hands a newly played item to every host. Each listener must be an
     * app.playback2.PlayerController, otherwise the cast throws. For each host, the item's
     * duration field is overwritten with the current wall-clock milliseconds before it is
     * recorded, and one ItemFlag is posted per host.
     */
    public final void dispatchMediaItem(MediaItem mediaItem) {
        if (AppHelper.isMainThread()) {
            for (PlaybackHost host : this.listeners) {
                app.playback2.PlayerController playerController = (app.playback2.PlayerController) host;
                playerController.playMode = mediaItem.bitsPerSample;
                EventBus.getDefault().post(new ItemFlag(mediaItem, true));
                mediaItem.duration = System.currentTimeMillis();
                playerController.queue.recordItem(mediaItem);
            }
        } else {
            // Off the main thread, no host is touched here; the same item goes into a PlaybackTask
            // posted through MultiTargetHandler.
            MultiTargetHandler.getInstance().post2(new PlaybackTask(1, this, mediaItem));
        }
    }

    /**
     * The seek is asynchronous: it only queues a SeekTask on the executor.
     */
    public final void seekTo(int position) {
        SeekTask playbackTask = new SeekTask(this, 16, position, 1);
        this.executor.execute(playbackTask);
    }

    /**
     * Chooses an audio track and records the choice in currentItem.rank. A trackIndex of 0
     * deselects the current track, and a positive value selects that player index. The sentinel
     * -100 picks a track automatically from the saved language preference. The track table is read
     * from the singleton's engine, not from this instance's trackSelection field.
     */
    public final void selectAudioTrack(int trackIndex) {
        int index;
        synchronized (this) {
            try {
                if (!isReady()) {
                } else {
                    AppContext tracks = app.playback2.PlayerController.getInstance().engine.trackSelection;
                    int trackCount = tracks.getTrackCount();
                    String save = PlayerPrefs.getInstance().prefs.getString("key_video_audio_track_code", "");
                    String audioLanguage = BackgroundTask2.getInstance(ActivityLifecycleTracker.getInstance().getApplication()).getLanguageName(save);
                    IjkMediaPlayer mediaPlayer = playerHolder.player;
                    // a released player makes the unboxing fail and leaves the selection unchanged
                    int selectedAudio = mediaPlayer != null ? mediaPlayer.getSelectedTrack(IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO) : (Integer) null;
                    // A negative selection is treated as 0. A request for track 0 then matches it,
                    // so nothing is deselected.
                    if (selectedAudio < 0) {
                        selectedAudio = 0;
                    }
                    int selectedAudio2 = -1;
                    // Automatic pass. The first track whose language name equals the saved
                    // preference wins, and trackIndex becomes one more than the position of the
                    // last English track. For languages [French, English, German] with German
                    // saved, the match is position 2, so id 3 is selected. With no saved match,
                    // trackIndex becomes 2. With neither, -100 stays, goes into rank, and no
                    // select call is made.
                    if (trackIndex == -100) {
                        index = 0;
                        while (index < trackCount) {
                            int keyAt = -1;
                            String language1 = " ";
                            if (index < tracks.getTrackCount()) {
                                if (index < tracks.getTrackCount()) {
                                    keyAt = ((SparseArray<IjkTrackInfo>) tracks.payload).keyAt(index);
                                }
                                language1 = ((SparseArray<IjkTrackInfo>) tracks.payload).get(keyAt).getLanguage();
                            }
                            String audioLanguage1 = BackgroundTask2.getInstance(ActivityLifecycleTracker.getInstance().getApplication()).getLanguageName(language1);
                            if (audioLanguage1 != null && audioLanguage1.equals(audioLanguage) && selectedAudio2 == -1) {
                                selectedAudio2 = index;
                            }
                            if ("English".equals(audioLanguage1)) {
                                trackIndex = index + 1;
                            }
                            index++;
                        }
                    }
                    if (selectedAudio2 == -1) {
                        MediaItem item = currentItem;
                        if (item.rank != trackIndex) {
                            item.rank = trackIndex;
                            e_2.x0(CommonUtils.newSingletonList(item));
                        }
                        if (selectedAudio != trackIndex) {
                            if (trackIndex == 0) {
                                IjkMediaPlayer player = playerHolder.player;
                                if (player != null) {
                                    player.deselectTrack(selectedAudio);
                                }
                            } else if (trackIndex > 0) {
                                IjkMediaPlayer player2 = playerHolder.player;
                                if (player2 != null) {
                                    player2.selectTrack(trackIndex);
                                }
                            }
                        }
                    } else {
                        // Table positions are shifted by one before being used as player track
                        // indices and ranks.
                        int id = selectedAudio2 + 1;
                        MediaItem item = currentItem;
                        if (item.rank != id) {
                            item.rank = id;
                            e_2.x0(CommonUtils.newSingletonList(item));
                        }
                        if (selectedAudio != id) {
                            if (id == 0) {
                                IjkMediaPlayer player3 = playerHolder.player;
                                if (player3 != null) {
                                    player3.deselectTrack(selectedAudio);
                                }
                            } else if (id > 0) {
                                IjkMediaPlayer player4 = playerHolder.player;
                                if (player4 != null) {
                                    player4.selectTrack(id);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                boolean logEnabled = LogUtil.inCompany;
            }
        }
    }

    /**
     * Ignores a null item or a mediaId of -1. currentItem is replaced before the comparison, while
     * mediaQueue still holds the previous item. A changed item turns A-B repeat off and is
     * recorded. The VideoSetupTask is told to reload when the item changed, the state is idle or
     * needsReload is set.
     */
    public final void prepare(MediaItem mediaItem, boolean startsImmediately) {
        if (mediaItem != null && mediaItem.mediaId != -1) {
            PlaybackController.getInstance().setPlayerMode(mediaItem.mediaType);
            speedRate = PlayerPrefs.getInstance().isPlaySpeedSave() ? PlayerPrefs.getInstance().getPlaySpeed() : speedRate;
            currentItem = mediaItem;
            PlaybackRequest playlist = this.mediaQueue;
            mediaChanged = !PlaylistUtils.isSameItem(playlist.getMediaItem(), mediaItem);
            if (mediaChanged) {
                app.playback2.PlayerController.getInstance().setAbRepeat(false);
                playlist.setMediaItem(currentItem);
            }
            boolean mediaChanged2 = this.mediaChanged;
            boolean flag = mediaChanged2 || this.playbackState == 1 || this.needsReload;
            CancellableTask task = new CancellableTask(64, new VideoSetupTask(this, flag, startsImmediately, 1));
            this.executor.execute(task);
        }
    }

    /**
     * The player receives the values only when ready and in state 3; otherwise they are just
     * stored.
     */
    public final void setVolume(float left, float right) {
        this.leftVolume = left;
        this.rightVolume = right;
        synchronized (this) {
            if (this.isReady() && playbackState == 3) {
                PlayerInitializer holder = this.playerHolder;
                float left1 = this.leftVolume;
                float right1 = this.rightVolume;
                IjkMediaPlayer mediaPlayer = holder.player;
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(left1, right1);
                }
            }
        }
    }

    public final synchronized void start() {
        // Audio focus is requested first, even when the controller is not ready or is already
        // playing. Only after a granted focus, a ready state and a non-playing state does the
        // player start, and message 1 then carries true.
        if (!AudioFocusController.getInstance().requestFocus() || !isReady() || playing) {
        } else {
            stopped = false;
            IjkMediaPlayer mediaPlayer = playerHolder.player;
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            playing = true;
            handler.removeMessages(2);
            handler.obtainMessage(1, true).sendToTarget();
        }
    }

    @Override // IMediaPlayer.OnBufferSizeUpdateListener
    public final void onBufferingSizeUpdate(IMediaPlayer iMediaPlayer, long bufferedSize, long extra) {
        if (isReady()) {
            DownloadStats downloadStats = this.speedMeter;
            downloadStats.bytes = bufferedSize;
            downloadStats.total = System.currentTimeMillis();
            // The first sample after a reset becomes the baseline with zero elapsed time, so
            // speedText keeps its previous value.
            if (downloadStats.lastSampleTime == 0) {
                downloadStats.lastBytes = bufferedSize;
                downloadStats.lastSampleTime = downloadStats.total;
            }
            long elapsed = downloadStats.total - downloadStats.lastSampleTime;
            if (elapsed > 0) {
                double speed = (Math.abs(downloadStats.bytes - downloadStats.lastBytes) * 1000.0d) / elapsed;
                downloadStats.speedText = speed < 1024.0d ? String.format("%.0f  b/s", Double.valueOf(speed)) : speed < 1048576.0d ? String.format("%.1f  kb/s", Double.valueOf(speed / 1024.0d)) : String.format("%.1f  Mb/s", Double.valueOf(speed / 1048576.0d));
                downloadStats.lastSampleTime = downloadStats.total;
                downloadStats.lastBytes = downloadStats.bytes;
            }
            String speedText = downloadStats.speedText;
            // The speed event fires only when the item's playCount equals 2, once for each
            // registered host.
            if (this.currentItem.playCount == 2) {
                for (PlaybackHost host : this.listeners) {
                    ((app.playback2.PlayerController) host).getClass();
                    PlayerManager.getInstance().dispatchCustomEvent(new BufferSpeedEvent(speedText));
                }
            }
        }
    }

    @Override // IMediaPlayer.OnBufferingUpdateListener
    public final void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        // Uses the same readiness and playCount == 2 gate as the speed event, again with one event
        // per host.
        if (!isReady() || currentItem.playCount != 2) {
            return;
        }
        for (PlaybackHost host : this.listeners) {
            ((app.playback2.PlayerController) host).getClass();
            PlayerManager.getInstance().dispatchCustomEvent(new BufferingEvent(percent));
        }
    }

    @Override // IMediaPlayer.OnCompletionListener
    public final void onCompletion(IMediaPlayer iMediaPlayer) {
        stopped = true;
        playing = false;
        handler.removeMessages(2);
        handler.sendEmptyMessage(3);
    }

    @Override // IMediaPlayer.OnErrorListener
    public final boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        handler.removeMessages(2);
        stopped = true;
        prepared = false;
        playing = false;
        // Code -10000 on a network title is sent with 5 in place of what and keeps mediaQueue.
        // Every other error clears mediaQueue, so the next prepare of the same item reloads it.
        if (what == -10000 && MusicLoader.isNetworkPath(currentItem.title)) {
            handler.sendMessage(Message.obtain(handler, 4, 5, extra, currentItem));
            return true;
        }
        handler.sendMessage(Message.obtain(handler, 4, what, extra, currentItem));
        mediaQueue.setMediaItem(null);
        return true;
    }

    @Override // IMediaPlayer.OnInfoListener
    public final boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Code 10101 while ready zeroes sortValue and passes the item to
        // PlaybackController.playItem. Codes 701 and 702 are the standard buffering start and end
        // codes, turned into events only when playCount equals 2. The method always returns false.
        if (what == 10101) {
            if (isReady()) {
                currentItem.sortValue = 0l;
                PlaybackController.getInstance().playItem(currentItem, new TaskHolder(this, 26));
            }
        } else if (what == 701) {
            if (currentItem.playCount == 2) {
                for (PlaybackHost host : this.listeners) {
                    ((app.playback2.PlayerController) host).getClass();
                    PlayerManager.getInstance().dispatchCustomEvent(new BufferStartEvent());
                }
            }
        } else if (what == 702 && currentItem.playCount == 2) {
            for (PlaybackHost host : this.listeners) {
                ((app.playback2.PlayerController) host).getClass();
                PlayerManager.getInstance().dispatchCustomEvent(new BufferEndEvent());
            }
        }
        return false;
    }

    @Override // IMediaPlayer.OnPreparedListener
    public final void onPrepared(IMediaPlayer iMediaPlayer) {
        AppHelper.getIoExecutor().execute(new PlayerTask(this, 0));
    }

    @Override // IMediaPlayer.OnTimedTextListener
    public final void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {
        MediaItem mediaItem = this.currentItem;
        if (mediaItem == null || !TextUtils.isEmpty(mediaItem.lyricPath)) {
            return;
        }
        PlayerManager.getInstance().dispatchCustomEvent(new TextHolder(ijkTimedText.getText()));
    }

    @Override // IMediaPlayer.OnVideoSizeChangedListener
    public final void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        this.videoWidth = width;
        this.videoHeight = height;
        for (PlaybackHost host : this.listeners) {
            ((app.playback2.PlayerController) host).getClass();
            PlayerManager.getInstance().dispatchCustomEvent(new PlaybackResetEvent());
        }
    }
}
