/*
 * Controls the floating desktop-lyrics window, and also serves as a small read-only view of one
 * MediaItem. The shared instance from getInstance owns a RennoVioWindow and a listener list.
 * setVisible and setLocked change the window, tell every non-null listener, save the choice in
 * PreferenceHelper, and ask a running MusicPlayService to refresh its notification. updateWindow
 * either attaches the window, seeded with the current track, progress, play state and saved style,
 * or detaches it and drops its registrations. The static factories build PendingIntents that send
 * an action to MusicPlayService or open VideoPlayActivity.
 */
package ui.desklyric;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.service.MusicPlayService;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.data.IndexHolder;
import app.data.ModeChangedEvent;
import app.data.PositionedItem;
import app.rennovio.RennoVioWindow;
import app.model2.MediaItemHolder;
import app.playback.PlaybackController;
import app.playback2.PlayerController;
import app.playback2.PlayerManager;
import app.thread.CommonUtils;
import app.ui.misc.PreferenceHelper;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;
import app.util4.BitmapWrapper;

import app.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Has two roles. The singleton (int constructor) keeps a listener list and a RennoVioWindow. The
 * three-argument constructor wraps a MediaItem for the item getters below.
 */
public final class RennoVioManager {
    /**
     * Created lazily by getInstance and null until the first call.
     */
    public static RennoVioManager instance;
    public boolean visible;
    public boolean locked;
    /**
     * On the shared instance this is a List of RennoVioListener; on an item instance it is the
     * BitmapWrapper passed in. setVisible and setLocked cast it to the list, so they need the
     * shared instance.
     */
    public Object listeners;
    /**
     * This is a RennoVioWindow on the shared instance and a MediaItem on an item instance. Every
     * method that uses it casts it, so calling one on the wrong kind of instance throws
     * ClassCastException.
     */
    public Object target;

    /**
     * Any argument other than 1 builds the listener list and the window and reads the saved
     * visibility. With 1, listeners and target stay null and both flags stay false.
     */
    public RennoVioManager(int i) {
        if (i != 1) {
            this.listeners = new ArrayList();
            this.target = new RennoVioWindow();
            this.visible = PreferenceHelper.getInstance().isShowDesktopLyrics();
        }
    }

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * test inside the lock stops two racing threads from each building one. It passes 0 so the
     * full constructor path runs.
     */
    public static RennoVioManager getInstance() {
        if (instance == null) {
            synchronized (RennoVioManager.class) {
                if (instance == null) {
                    instance = new RennoVioManager(0);
                }
            }
        }
        return instance;
    }

    /**
     * Each service factory here builds an explicit MusicPlayService intent with one action string
     * and passes it to d_2.w with UPDATE_CURRENT and IMMUTABLE flags. The request code is the
     * millisecond clock cast to int, which keeps only the low 32 bits, so it can be negative.
     */
    public static PendingIntent createLockIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("ACTION_DESK_LRC_LOCK");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return com.bumptech.glide.d_2.w(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent createFavouriteIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("opraton_action_change_favourite");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return com.bumptech.glide.d_2.w(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent createNextIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("music_action_next");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return com.bumptech.glide.d_2.w(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent createPlayPauseIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("music_action_play_pause");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return com.bumptech.glide.d_2.w(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent createPreviousIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("music_action_previous");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return com.bumptech.glide.d_2.w(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent createStopIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("music_action_stop");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return com.bumptech.glide.d_2.w(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Both extras are read when the intent is built, so it keeps those values even if playback
     * changes later. KEY_FROM_VIDEO_PLAY_AS_AUDIO is true only when the player type index is 3.
     * FLAG_ACTIVITY_NEW_TASK lets the activity start when the intent fires from outside an
     * activity.
     */
    public static PendingIntent createVideoPlayIntent(Context context) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("KEY_AUTO_PLAY", PlayerController.getInstance().engine.playing);
        intent.putExtra("KEY_FROM_VIDEO_PLAY_AS_AUDIO", PlaybackController.getInstance().playerType.index == 3);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Makes the window match the flags. It is shown only while both visible and locked are true,
     * and removed if showing otherwise. Setup on the show path runs only when the root layout
     * exists and has no parent.
     */
    public final void updateWindow() {
        if (this.visible && this.locked) {
            if (!((RennoVioWindow) this.target).isShowing()) {
                RennoVioWindow deskLyricWindow = (RennoVioWindow) this.target;
                Application application = ActivityLifecycleTracker.getInstance().getApplication();
                // A failure in show is swallowed; the parent check below then decides whether
                // setup goes ahead.
                try {
                    deskLyricWindow.show(application);
                } catch (Exception e) {
                    if (!LogUtil.inCompany) {
                    }
                }
                if (deskLyricWindow.rootLayout != null && deskLyricWindow.rootLayout.getParent() == null) {
                    deskLyricWindow.presetColorButton.setText(R.string.preset_color);
                    deskLyricWindow.customColorButton.setText(R.string.custom_color);
                    ((TextView) deskLyricWindow.rootLayout.findViewById(R.id.title1)).setText(R.string.present);
                    ((TextView) deskLyricWindow.rootLayout.findViewById(R.id.title2)).setText(R.string.next_sentence);
                    ((TextView) deskLyricWindow.rootLayout.findViewById(R.id.title3)).setText(R.string.transparency);
                    // The window is registered for player callbacks and then handed the current
                    // mode, track, position and play state. This way it shows live data before the
                    // first callback arrives.
                    PlayerManager.getInstance().addListener(deskLyricWindow);
                    PlaybackController.getInstance().getPlayMode();
                    deskLyricWindow.onModeChanged(new ModeChangedEvent());
                    MediaItem item = PlaybackController.getInstance().getCurrentItem();
                    deskLyricWindow.onMusicChanged(new MediaItemHolder(item));
                    deskLyricWindow.onMusicProgressChanged(new IndexHolder(PlayerController.getInstance().getPosition()));
                    boolean playing = PlaybackController.getInstance().isPlaybackActive();
                    deskLyricWindow.onMusicStateChanged(new PositionedItem(0, PlaybackController.getInstance().getCurrentItem(), playing));
                    // Lock and interactivity come from the same saved flag, so a locked window is
                    // made non-interactive.
                    deskLyricWindow.setLocked(PreferenceHelper.getInstance().getBoolean("preference_desk_lrc_lock", false), false);
                    deskLyricWindow.setInteractive(!PreferenceHelper.getInstance().getBoolean("preference_desk_lrc_lock", false));
                    // A saved preset position of -1 selects custom colour mode; any other value,
                    // including the default 0, selects preset mode.
                    boolean booleanValue = PreferenceHelper.getInstance().getInt("preference_desk_lrc_preset_color_position", 0) != -1 ? true : false;
                    deskLyricWindow.switchColorMode(booleanValue, true);
                    float alpha = PreferenceHelper.getInstance().getFloat("preference_desk_lrc_alpha", 1.0f);
                    // The seek bar stores alpha shifted down by 40. For example, alpha 1.0 gives
                    // progress 60 and alpha 0.4 gives 0.
                    deskLyricWindow.alphaSeekBar.setProgress((int) (100.0f * alpha) - 40);
                    deskLyricWindow.lyricView.setAlpha(alpha);
                    // Text size defaults to 16 when nothing is saved, and the same value drives
                    // both the lyric view and the zoom buttons.
                    int textSize = PreferenceHelper.getInstance().getInt("preference_desk_lrc_size", 16);
                    deskLyricWindow.lyricView.applyTextSize(textSize);
                    deskLyricWindow.updateFontZoomButtons(textSize);
                    EventBus.getInstance().register(deskLyricWindow);
                    // The view is added only after every listener and setting is in place. The
                    // window itself is then posted as a Runnable to run 5 seconds later.
                    try {
                        deskLyricWindow.windowManager.addView(deskLyricWindow.rootLayout, deskLyricWindow.layoutParams);
                        deskLyricWindow.rootLayout.postDelayed(deskLyricWindow, 5000L);
                    } catch (Exception e) {
                        if (!LogUtil.inCompany) {
                        }
                    }
                }
            }
        } else if (((RennoVioWindow) this.target).isShowing()) {
            // Teardown mirrors the show path: the player listener and EventBus registration are
            // dropped before the view is removed.
            RennoVioWindow deskLyricWindow2 = (RennoVioWindow) this.target;
            if (deskLyricWindow2.isShowing()) {
                PlayerManager.getInstance().removeListener(deskLyricWindow2);
                EventBus.getInstance().unregister(deskLyricWindow2);
                try {
                    // Cancelling the delayed Runnable first keeps it from running after the view
                    // is gone.
                    deskLyricWindow2.rootLayout.removeCallbacks(deskLyricWindow2);
                    deskLyricWindow2.windowManager.removeView(deskLyricWindow2.rootLayout);
                } catch (Exception e) {
                    if (!LogUtil.inCompany) {
                    }
                } finally {
                    // This runs even when removeView threw. It detaches the root from any parent
                    // it still has, so a later show passes the no-parent check.
                    if (deskLyricWindow2.rootLayout.getParent() != null) {
                        ((ViewGroup) deskLyricWindow2.rootLayout.getParent()).removeView(deskLyricWindow2.rootLayout);
                    }
                }
            }
        }
    }

    /**
     * This and the getters below use the MediaItem held by an instance built with the
     * three-argument constructor.
     */
    public final boolean isPlaying() {
        return ((MediaItem) this.target).isPlaying();
    }

    public final String getTitle() {
        return ((MediaItem) this.target).displayName;
    }

    /**
     * For music this returns the item's artist. For other media it returns bucketId formatted by
     * CommonUtils.formatDurationShort.
     */
    public final String getCoverPath() {
        if (((MediaItem) this.target).isMusic()) {
            return ((MediaItem) this.target).artist;
        }
        return CommonUtils.formatDurationShort(((MediaItem) this.target).bucketId);
    }

    /**
     * z picks the night drawable for music items; non-music items get the same icon either way.
     */
    public final int getAlbumIconRes(boolean z) {
        if (((MediaItem) this.target).isMusic()) {
            return z ? R.drawable.notify_default_album_night : R.drawable.notify_default_album;
        }
        return R.drawable.ic_notify_default;
    }

    /**
     * The flag is stored before updateWindow so the window sees the new value. Listeners are told
     * next, then the value is saved under show_desktop_lyrics, which the shared constructor reads
     * back. The notification refresh is sent only while MusicPlayService.running is true.
     */
    public final void setVisible(boolean z) {
        this.visible = z;
        updateWindow();
        for (RennoVioListener deskLyricListener : (List<RennoVioListener>) this.listeners) {
            if (deskLyricListener != null) {
                deskLyricListener.onRennoVioVisibilityChanged(z);
            }
        }
        PreferenceHelper.getInstance().putBoolean("show_desktop_lyrics", z);
        if (MusicPlayService.running) {
           MusicPlayService.startServiceAction(ActivityLifecycleTracker.getInstance().getApplication(), "ACTION_UPDATE_NOTIFICATION");
        }
    }

    /**
     * This changes only a window that is already showing, and locking also turns its interaction
     * off. Listeners are told either way, and the value is saved under preference_desk_lrc_lock,
     * which updateWindow and the item constructor read.
     */
    public final void setLocked(boolean z) {
        if (((RennoVioWindow) this.target).isShowing()) {
            ((RennoVioWindow) this.target).setLocked(z, true);
            if (z) {
                ((RennoVioWindow) this.target).setInteractive(false);
            }
        }
        for (RennoVioListener deskLyricListener : (List<RennoVioListener>) this.listeners) {
            if (deskLyricListener != null) {
                deskLyricListener.onRennoVioLockChanged(z);
            }
        }
        PreferenceHelper.getInstance().putBoolean("preference_desk_lrc_lock", z);
        if (MusicPlayService.running) {
           MusicPlayService.startServiceAction(ActivityLifecycleTracker.getInstance().getApplication(), "ACTION_UPDATE_NOTIFICATION");
        }
    }

    /**
     * On an item instance, locked is true only when desktop lyrics are enabled and the lock
     * preference is set. The bitmap wrapper goes into the listeners field, and visible is kept
     * exactly as passed.
     */
    public RennoVioManager(MediaItem item, boolean visible, BitmapWrapper bitmapWrapper) {
        boolean showingLocked = PreferenceHelper.getInstance().isShowDesktopLyrics() && PreferenceHelper.getInstance().getBoolean("preference_desk_lrc_lock", false);
        this.target = item;
        this.visible = visible;
        this.locked = showingLocked;
        this.listeners = bitmapWrapper;
    }
}
