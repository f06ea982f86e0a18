/*
 * Runs one of two video playback setup steps, chosen by kind. Kind 0 measures a VideoOverlayView's
 * top and bottom areas and sends their sizes, with both flags, to PlayerManager as an ItemLayout
 * event. Any other kind drives a PlayerController. With autoStart, it stops the current player and
 * builds a new one from the current MediaItem, working out the start position, decoder, progress
 * delay and listeners. Without autoStart, it starts or resets the existing player depending on its
 * stopped and playing flags. The two boolean fields mean different things in each kind.
 */
package app.video.overlay;

import android.os.Build;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.model.video.VideoOverlayView;
import com.prisario.music.activity.base.BaseActivity;

import audio.effect.AppContext;
import app.player2.PlayParams;
import app.player2.PlayerInitializer;
import app.ui.model.ItemLayout;
import app.playback2.PlayerManager;
import app.ui.misc.PlayerPrefs;
import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.playback3.PlayerController;

public final class VideoSetupTask implements Runnable {
    /**
     * 0 selects overlay measurement, and every other value selects the player branch.
     */
    public final int kind;
    public final Object target;
    /**
     * Kind 0 copies it into ItemLayout. In the player branch it forces a new player even when the
     * controller is not stopped.
     */
    public final boolean autoStart;
    /**
     * Kind 0 copies it into ItemLayout. In the player branch it becomes seekPending, autoPlay and
     * playing for a new player, and when no new player is built it chooses start over
     * resetPosition.
     */
    public final boolean keepPosition;

    @Override
    public final void run() {
        int topHeight;
        int barHeight;
        switch (kind) {
            case 0:
                Object overlay = target;
                boolean autoPlay = autoStart;
                try {
                    // All three views must exist. If any is null, the task ends without
                    // dispatching anything.
                    if (((VideoOverlayView) overlay).bottomView != null && ((VideoOverlayView) overlay).topView != null && ((VideoOverlayView) overlay).topBar != null) {
                        int[] location = new int[2];
                        ((VideoOverlayView) overlay).bottomView.getLocationOnScreen(location);
                        // While the bottom area is hidden, both heights count as 0.
                        if (((VideoOverlayView) overlay).bottomHidden) {
                            topHeight = 0;
                        } else {
                            // The height excludes top padding, so a 300 px view with 60 px of
                            // padding counts as 240.
                            topHeight = ((VideoOverlayView) overlay).topView.getMeasuredHeight() - ((VideoOverlayView) overlay).topView.getPaddingTop();
                        }
                        ((VideoOverlayView) overlay).topViewHeight = topHeight;
                        if (((VideoOverlayView) overlay).bottomHidden) {
                            barHeight = 0;
                        } else {
                            barHeight = ((VideoOverlayView) overlay).topBar.getMeasuredHeight() - ((VideoOverlayView) overlay).topBar.getPaddingTop();
                        }
                        ((VideoOverlayView) overlay).topBarHeight = barHeight;
                        // The margin is used only in the API 35 branch and is 23 dp converted to
                        // pixels for the activity's density.
                        int margin = DensityUtils.dpToPx(((VideoOverlayView) overlay).activity, 23.0f);
                        int screenHeight = CommonUtils.getScreenHeight(((VideoOverlayView) overlay).activity, false);
                        int locationY = location[1];
                        ((VideoOverlayView) overlay).bottomSpace = screenHeight - locationY;
                        // On API 35 and later, the simpler value is replaced unless the activity
                        // is in landscape outside multi-window mode.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                            BaseActivity baseActivity = ((VideoOverlayView) overlay).activity;
                            boolean z2;
                            if (CommonUtils.isLandscape(baseActivity) && !baseActivity.isMultiWindowMode()) {
                                z2 = true;
                            } else {
                                z2 = false;
                            }
                            if (!z2) {
                                // Edge-to-edge: take the top system bar inset into account
                                ConstraintLayout view = ((VideoOverlayView) overlay).bottomView;
                                WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
                                // The inset is added to y only when root insets are available. The
                                // space then loses topBarHeight and gains the margin: screen 2400,
                                // y 2000, inset 80, bar 120 and 23 dp as 69 px give 2400 - 2080 -
                                // 120 + 69 = 269.
                                if (insets != null) {
                                    locationY += insets.getInsets(7).top;
                                }
                                ((VideoOverlayView) overlay).bottomSpace = ((screenHeight - locationY) - ((VideoOverlayView) overlay).topBarHeight) + margin;
                            }
                        }
                        PlayerManager.getInstance().dispatchCustomEvent(new ItemLayout(((VideoOverlayView) overlay).topViewHeight, ((VideoOverlayView) overlay).bottomSpace, autoPlay, this.keepPosition));
                        return;
                    }
                    return;
                } catch (Exception e8) {
                    // Any exception while measuring is printed, and no layout event is sent.
                    e8.printStackTrace();
                    return;
                }
            default:
                PlayerController playerController = (PlayerController) target;
                // A new player is built only when autoStart is set. A stopped controller without
                // autoStart is started or reset below without being rebuilt.
                if (playerController.stopped || autoStart) {
                    if (autoStart) {
                        MediaItem mediaItem = playerController.currentItem;
                        playerController.seekPending = keepPosition;
                        playerController.videoWidth = 0;
                        playerController.videoHeight = 0;
                        // The old player is stopped before any field is taken from the item.
                        playerController.stopPlayback(false);
                        try {
                            // startPosition takes the item's bucketId, which the resume check
                            // below also uses as its upper reference.
                            playerController.startPosition = mediaItem.bucketId;
                            playerController.playbackState = 2;
                            PlayParams playerParam = new PlayParams();
                            // mediaType 2 marks the source as network, and the item's title is
                            // used as the path.
                            playerParam.isNet = mediaItem.mediaType == 2;
                            String str = mediaItem.title;
                            playerParam.path = str;
                            int startTime;
                            // Resume from the saved position unless disabled or too close to the end
                            if (PlayerPrefs.getInstance().prefs.getInt("setting_resume_play_video", 2) == 1 || (startTime = mediaItem.bitsPerSample) >= mediaItem.bucketId - 1000) {
                                // Reached when the setting equals 1 (its default is 2), in which
                                // case bitsPerSample is never read, or when the saved position
                                // bitsPerSample is within 1000 of bucketId. Otherwise the saved
                                // position stays as startTime.
                                startTime = 0;
                            }
                            // resuming is true only when playback starts from a non-zero position.
                            // Example: duration 60000 and a saved position of 59500 (at least 59000)
                            // start at 0.
                            playerController.busy.set(startTime != 0);
                            long decoder = mediaItem.sortValue;
                            // A sortValue of -1 means the item has no decoder of its own, so the
                            // global priority from PlayerPrefs is used.
                            if (decoder == -1) {
                                decoder = PlayerPrefs.getInstance().getDecoderPriority();
                            }
                            playerParam.decode = decoder;
                            playerParam.startTime = startTime;
                            playerParam.speed = playerController.speedRate;
                            playerParam.volume = 1.0f;
                            // Auto play follows seekPending, which was set from keepPosition
                            // above.
                            playerParam.autoPlay = playerController.seekPending;
                            playerParam.surface = null;
                            playerParam.audioTrackIndex = mediaItem.rank;
                            // These flags change before the player is built. If building throws,
                            // the catch below calls stopPlayback(true).
                            playerController.prepared = true;
                            playerController.stopped = false;
                            playerController.playing = keepPosition;
                            PlayerInitializer playerInitializer = new PlayerInitializer(playerParam);
                            AbstractMediaPlayer abstractMediaPlayer = playerInitializer.player;
                            // The controller serves as every listener. Each one is attached only
                            // when the initializer produced a player, so a null player gets no
                            // callbacks.
                            if (abstractMediaPlayer != null) {
                                abstractMediaPlayer.setOnPreparedListener(playerController);
                            }
                            AbstractMediaPlayer abstractMediaPlayer2 = playerInitializer.player;
                            if (abstractMediaPlayer2 != null) {
                                abstractMediaPlayer2.setOnInfoListener(playerController);
                            }
                            AbstractMediaPlayer abstractMediaPlayer3 = playerInitializer.player;
                            if (abstractMediaPlayer3 != null) {
                                abstractMediaPlayer3.setOnCompletionListener(playerController);
                            }
                            AbstractMediaPlayer abstractMediaPlayer4 = playerInitializer.player;
                            if (abstractMediaPlayer4 != null) {
                                abstractMediaPlayer4.setOnVideoSizeChangedListener(playerController);
                            }
                            AbstractMediaPlayer abstractMediaPlayer5 = playerInitializer.player;
                            if (abstractMediaPlayer5 != null) {
                                abstractMediaPlayer5.setOnBufferingUpdateListener(playerController);
                            }
                            AbstractMediaPlayer abstractMediaPlayer6 = playerInitializer.player;
                            if (abstractMediaPlayer6 != null) {
                                abstractMediaPlayer6.setOnBufferingSizeUpdateListener(playerController);
                            }
                            AbstractMediaPlayer abstractMediaPlayer7 = playerInitializer.player;
                            if (abstractMediaPlayer7 != null) {
                                abstractMediaPlayer7.setOnErrorListener(playerController);
                            }
                            AbstractMediaPlayer abstractMediaPlayer8 = playerInitializer.player;
                            if (abstractMediaPlayer8 != null) {
                                abstractMediaPlayer8.setOnTimedTextListener(playerController);
                            }
                            // Delay by duration: under 30000 gives 100, 30000 to 59999 gives 300,
                            // 60000 to 119999 gives 600, and anything longer gives 1000. A 90000
                            // item gets 600. The duration is cast to int first.
                            int interval = (int) playerController.currentItem.duration;
                            if (interval < 30000) {
                                interval = 100;
                            } else if (interval >= 60000) {
                                interval = interval < 120000 ? 600 : 1000;
                            } else {
                                interval = 300;
                            }
                            playerController.delay = interval;
                            // The holder swap and surface attach happen under the controller's
                            // lock, so other code that takes that lock sees both changes together.
                            // The surface is attached only when trackRecords exists and its index
                            // is 1 or 2.
                            synchronized (playerController) {
                                playerController.playerHolder = playerInitializer;
                                AppContext appContext = playerController.trackRecords;
                                boolean attach = false;
                                if (appContext != null && (appContext.index == 1 || appContext.index == 2)) {
                                    attach = true;
                                }
                                if (attach) {
                                    appContext.setSurfaceOn(playerInitializer);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure during setup stops playback, passing true.
                            playerController.stopPlayback(true);
                        }
                    } else if (keepPosition) {
                        // Without autoStart, only a stopped controller gets here. keepPosition
                        // starts it, and otherwise resetPosition is called.
                        playerController.start();
                    } else {
                        playerController.resetPosition();
                    }
                    PlayerController playerController2 = (PlayerController) target;
                    // needsReload is cleared after any of the three paths above.
                    if (playerController2.needsReload) {
                        playerController2.needsReload = false;
                    }
                } else if (playerController.playing) {
                    playerController.resetPosition();
                } else {
                    playerController.start();
                }
                return;
        }
    }

    /**
     * The arguments come in the order target, autoStart, keepPosition, kind.
     */
    public VideoSetupTask(Object obj, boolean z, boolean z10, int i) {
        this.kind = i;
        this.target = obj;
        this.autoStart = z;
        this.keepPosition = z10;
    }
}
