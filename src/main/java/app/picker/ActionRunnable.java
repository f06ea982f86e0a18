/*
 * Runs one small unit of work per instance, picked by an integer action code, with a target and a
 * payload whose types depend on that code. Actions include gift record updates,
 * download-completion notices, effect-list loading, image binding, video overlay button handling,
 * playlist and player forwarding, and background data loading. Three pairs of actions chain
 * together: 7 hands its result to 6, 9 to 8, and 16 to 15. In each pair the later instance keeps
 * the earlier one as its target, so the original request and the loaded result both reach the UI
 * thread. Actions 18 and 28 hand work on to DispatchRunnable.
 */
package app.picker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.v_2;

import app.video.overlay.CaptureZoomOverlay;
import app.video.overlay.VideoOverlayController;

import com.android.billingclient.api.m_2;
import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;
import com.prisario.base.activity.ActivityHost;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.entity.VideoBookmark;
import com.prisario.mediaplayer.model.video.VideoOverlayView;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.playback.PlaybackController;

import app.playback2.PlayerController;
import app.playback2.PlayerManager;
import app.playback2.PlaylistUtils;
import app.playback2.QueueResult;

import download2.DownloadManager;
import download2.DownloadTagState;
import download2.DownloadTask;
import download2.UrlTagState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util2.MultiTargetHandler;
import app.util2.AppUtils;

import app.audioeffect.EffectManager;

import app.ui.misc.PlayerPrefs;

import app.media4.VideoAspectHelper;

import app.skin.Theme;
import app.skin.ThemeManager;

import app.thread.CommonUtils;

import app.schedule.AppHelper;
import app.schedule.DelayedTaskHandler;

import app.gift2.GiftDbManager;

import app.gift5.GiftUtils;

import app.hidemedia.DispatchRunnable;

import app.library.MediaTask;

import app.ui.VideoPlayTask;

import app.play.VideoPlayMenuFragment;

import app.floating.FloatPlayerView;

import app.media.db.MediaDbManager;

import app.network.ResourceAdapter;

import app.video.player.VideoRangePlayer;

import app.tasks.TaskCallback;

import app.ui.misc.MusicLoader;


import app.media.scan.MediaHelper;

import audio.effect.AppContext;

import app.task.BitmapTask;

import app.callback.EffectLoadCallback;

import app.event.EventBus;

/**
 * Runs one of several small tasks, chosen by the action code.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the switch branch in run; any code not listed there, including 29 from the path
     * constructor, falls to the path-support check.
     */
    public final int action;
    /**
     * The object acted on; its type changes with the action, and the callback actions 6, 8 and 15
     * store the loader instance that spawned them here.
     */
    public final Object target;
    /**
     * The data for the action; for callback actions it holds the result produced on the background
     * thread.
     */
    public final Object payload;

    /**
     * Nothing is checked here, so a target or payload of the wrong type only fails with a
     * ClassCastException when run reaches its branch.
     */
    public ActionRunnable(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Each branch casts target and payload to the types its action expects, does its work and
     * returns, so exactly one branch runs per call.
     */
    @Override
    public final void run() {
        int i = this.action;
        // Used as a scratch flag by both the bookmark action and the subtitle button, and starts
        // false for each run.
        boolean isReady = false;
        switch (i) {
            case 0:
                // Actions 0 to 5 come in pairs: even codes update a single GiftEntity and odd
                // codes update a List, each with a source label of list, rate or sidebar.
                GiftDbManager.getInstance().updateGift((GiftEntity) this.payload, new m_2("list"));
                return;
            case 1:
                GiftDbManager.getInstance().updateGifts((List) this.payload, new m_2("list"));
                return;
            case 2:
                GiftDbManager.getInstance().updateGift((GiftEntity) this.payload, new m_2("rate"));
                return;
            case 3:
                GiftDbManager.getInstance().updateGifts((List) this.payload, new m_2("rate"));
                return;
            case 4:
                GiftDbManager.getInstance().updateGift((GiftEntity) this.payload, new m_2("sidebar"));
                return;
            case 5:
                GiftDbManager.getInstance().updateGifts((List) this.payload, new m_2("sidebar"));
                return;
            case 6:
                // The target is the action 7 runnable, so its target is the activity and its
                // payload is the original request, while this payload is the loaded result.
                ActionRunnable dataLoader = (ActionRunnable) this.target;
                // The activity may have been destroyed while the background load ran, so delivery
                // is skipped in that case.
                if (!((BActivity) dataLoader.target).isDestroyed()) {
                    ((BActivity) dataLoader.target).onDataLoaded(dataLoader.payload, this.payload);
                    return;
                }
                return;
            case 7:
                // Loads data off the UI thread, then hands it back through action 6
                BActivity activity = (BActivity) this.target;
                // Checked before loading to avoid useless work, then checked again after loading
                // because the load can take long enough for the activity to close.
                if (!activity.isDestroyed()) {
                    Object loadDataInBackgroundThread = activity.loadDataInBackgroundThread(this.payload);
                    if (!activity.isDestroyed()) {
                        // The callback gets this runnable as its target so that action 6 can read
                        // both the activity and the original request from it.
                        activity.runOnUiThread(new ActionRunnable(6, this, loadDataInBackgroundThread));
                        return;
                    }
                    return;
                }
                return;
            case 8:
                // This mirrors action 6 for an ActivityHost: the action 9 runnable is unwrapped to
                // reach the host and the original request.
                ActionRunnable dataLoader2 = (ActionRunnable) this.target;
                ActivityHost host = (ActivityHost) dataLoader2.target;
                // A host flagged as destroyed gets no data.
                if (!host.destroyed) {
                    host.deliverData(dataLoader2.payload, this.payload);
                    return;
                }
                return;
            case 9:
                // Loads data off the UI thread, then hands it back through action 8
                ActivityHost host2 = (ActivityHost) this.target;
                if (!host2.destroyed) {
                    Object loadInBackground = host2.loadInBackground(this.payload);
                    if (!host2.destroyed) {
                        // The host's activity can be null, and then the result is dropped because
                        // there is no UI thread to post it to.
                        Activity activity2 = host2.activity;
                        if (activity2 != null) {
                            activity2.runOnUiThread(new ActionRunnable(8, this, loadInBackground));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 10:
                ((ThemeManager) this.target).themeProvider.setTheme((Theme) this.payload);
                return;
            case 11:
                // The download manager comes from the task, and the URL in the payload picks which
                // tag states have finished.
                DownloadManager downloadManager = (DownloadManager) ((DownloadTask) this.target).manager;
                String downloadUrl = (String) this.payload;
                // All tag states are scanned and changed under the manager's lock, and listener
                // callbacks also run while that lock is held.
                synchronized (downloadManager.lock) {
                    for (Map.Entry entry : (Set<Map.Entry>) downloadManager.tagStates.entrySet()) {
                        UrlTagState tagState = (UrlTagState) ((DownloadTagState) entry.getValue());
                        // Every tag whose expected URL matches is handled, so two tags waiting on
                        // the same URL both get state 2 and both are reported.
                        if (tagState.expectedUrl.equals(downloadUrl)) {
                            tagState.state = 2;
                            TaskCallback downloadListener = tagState.downloadListener;
                            String str = tagState.tag;
                            if (downloadListener != null) {
                                // A tag's own listener is called first, if it has one, and then
                                // every listener registered on that tag's manager, all with the
                                // same tag string.
                                downloadListener.onComplete(str);
                            }
                            DownloadManager downloadManager2 = (DownloadManager) tagState.manager;
                            Iterator it = downloadManager2.listeners.iterator();
                            while (it.hasNext()) {
                                ((TaskCallback) it.next()).onComplete(str);
                            }
                        }
                    }
                }
                return;
            case 12:
                // Posts the payload as an event on the shared EventBus instance.
                EventBus.getInstance().post(this.payload);
                return;
            case 13:
                // The target carries the EffectManager as its owner and an optional load callback
                // as its target.
                BitmapTask task = (BitmapTask) this.target;
                ((EffectManager) task.owner).effects.clear();
                ((EffectManager) task.owner).effects.addAll((List) this.payload);
                EffectLoadCallback loadCallback = (EffectLoadCallback) task.target;
                // When a callback is present it alone is told and no change event is posted; the
                // event is posted only when there is no callback.
                if (loadCallback != null) {
                    loadCallback.onEffectsLoaded();
                    return;
                }
                ((EffectManager) task.owner).getClass();
                EffectManager.postChangeEvent(false, false, true, false);
                return;
            case 14:
                Bitmap bitmap = (Bitmap) this.payload;
                // A null bitmap means loading failed, so the image view falls back to the drawable
                // kept in the holder's target.
                if (bitmap != null) {
                    ((ImageView) ((android.support.v4.media.g_2) this.target).extra).setImageBitmap(bitmap);
                    return;
                }
                android.support.v4.media.g_2 mediaViewHolder = (android.support.v4.media.g_2) this.target;
                ((ImageView) mediaViewHolder.extra).setImageDrawable((Drawable) mediaViewHolder.target);
                return;
            case 15:
                // This mirrors action 6 for the video player loader: the action 16 runnable gives
                // the loader and the original request.
                ActionRunnable dataLoader3 = (ActionRunnable) this.target;
                // Delivery through F happens only while the loader's VideoPlayActivity is still
                // alive.
                if (!((VideoPlayActivity) ((v_2) dataLoader3.target).b).isDestroyed()) {
                    ((v_2) dataLoader3.target).F(dataLoader3.payload, this.payload);
                    return;
                }
                return;
            case 16:
                // Loads data off the UI thread, then hands it back through action 15
                v_2 videoLoader = (v_2) this.target;
                if (!((VideoPlayActivity) videoLoader.b).isDestroyed()) {
                    // The load runs through z on the current thread, and the result goes back to
                    // the activity's UI thread as action 15.
                    Object loaded = videoLoader.z(this.payload);
                    if (!((VideoPlayActivity) videoLoader.b).isDestroyed()) {
                        ((VideoPlayActivity) videoLoader.b).runOnUiThread(new ActionRunnable(15, this, loaded));
                        return;
                    }
                    return;
                }
                return;
            case 17:
                android.support.v4.media.g_2 toastHolder = (android.support.v4.media.g_2) this.target;
                // The toast text is the holder's prefix string followed by the payload string,
                // shown on the activity taken from the overlay's b field.
                CommonUtils.showToastSafe((VideoPlayActivity) ((CaptureZoomOverlay) toastHolder.owner).b, 0, ((String) toastHolder.target) + ((String) this.payload));
                return;
            case 18:
                VideoBookmark videoBookmark = (VideoBookmark) this.payload;
                // The bookmark is written inside a transaction, and a Boolean result that is null
                // counts as false.
                Object target2 = MediaDbManager.getInstance().runInTransaction(new ResourceAdapter(videoBookmark, 11)).target;
                if (target2 != null) {
                    isReady = ((Boolean) target2).booleanValue();
                }
                if (isReady) {
                    // Only on success is the keyed insetbook task posted with a 100 ms delay, via
                    // DispatchRunnable code 10.
                    DelayedTaskHandler.postKeyed("insetbook", new DispatchRunnable(this, 10), 100);
                    return;
                }
                return;
            case 19:
                // When the controls are hidden and the controller is not enabled, a tap only
                // refreshes the overlay and no button action runs.
                if (!((VideoOverlayView) this.target).controlsVisible && !((VideoOverlayView) this.target).isControllerEnabled()) {
                    ((VideoOverlayView) this.target).refreshView();
                    return;
                }
                // The payload is the tapped view, and its id picks the overlay button action.
                switch (((View) this.payload).getId()) {
                    case R.id.video_overlay_back:
                        ((VideoOverlayView) this.target).activity.finish();
                        return;
                    case R.id.video_overlay_capture:
                        VideoOverlayView overlayView = (VideoOverlayView) this.target;
                        // Capture needs both a controller and a current media item, or the tap
                        // does nothing.
                        if (overlayView.controller != null && overlayView.mediaItem != null) {
                            VideoPlayActivity playActivity = overlayView.controller.activity;
                            // The frame size comes from the current aspect ratio, and a zero width
                            // or height means no frame can be grabbed, so an error toast is shown.
                            float[] computeRatioSize = VideoAspectHelper.computeRatioSize(playActivity, playActivity.aspectRatio);
                            if (computeRatioSize[0] != 0.0f && computeRatioSize[1] != 0.0f) {
                                Bitmap bitmap2 = playActivity.textureView.getBitmap((int) computeRatioSize[0], (int) computeRatioSize[1]);
                                if (playActivity.mirrored) {
                                    // For a mirrored video the grabbed frame is flipped
                                    // horizontally with a scale of minus one on x, so the capture
                                    // matches what is on screen.
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(-1.0f, 1.0f);
                                    overlayView.controller.captureOverlay.showCapturedBitmap(Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true));
                                    return;
                                }
                                overlayView.controller.captureOverlay.showCapturedBitmap(bitmap2);
                                return;
                            }
                            CommonUtils.showToastResId(R.string.video_cut_error, playActivity);
                            return;
                        }
                        return;
                    case R.id.video_overlay_float:
                        // Drawing over other apps needs the system overlay permission, so without
                        // it the permission dialog is shown and no floating window opens.
                        if (Settings.canDrawOverlays(((VideoOverlayView) this.target).activity)) {
                            PlayerController.getInstance().showFloatingWindow(true);
                            return;
                        }
                        GiftUtils.showFloatWindowPermissionDialog(((VideoOverlayView) this.target).activity);
                        return;
                    case R.id.video_overlay_locked:
                        VideoOverlayController controller = ((VideoOverlayView) this.target).controller;
                        if (controller != null) {
                            // Unlocking also shows the bottom bar again and leaves immersive mode,
                            // so the normal controls come back.
                            controller.setLocked(false, true);
                        }
                        ((VideoOverlayView) this.target).bottomAbView.setVisibility(View.VISIBLE);
                        VideoAspectHelper.setImmersive(((VideoOverlayView) this.target).activity, false);
                        return;
                    case R.id.video_overlay_next:
                        // Taps that come before the 1000 ms interval check passes are ignored, and
                        // with one item or fewer in the queue a toast says there is no next item.
                        if (AppUtils.isIntervalElapsed(1000)) {
                            if (PlaybackController.getInstance().getQueueCount() <= 1) {
                                CommonUtils.showToastResId(R.string.player_next_no_more_tips, ((VideoOverlayView) this.target).activity);
                                return;
                            } else {
                                PlaybackController.getInstance().moveToNext(false);
                                return;
                            }
                        } else {
                            return;
                        }
                    case R.id.video_overlay_play:
                        // If playing, playback stops and the pending auto-hide is removed so the
                        // controls stay up while paused.
                        if (PlayerController.getInstance().engine.playing) {
                            PlayerController.getInstance().stopPlayer();
                            ((VideoOverlayView) this.target).removeCallbacks(((VideoOverlayView) this.target).hideRunnable);
                            VideoPlayActivity activityVar = ((VideoOverlayView) this.target).activity;
                            activityVar.handler.post(new VideoPlayTask(activityVar, 1));
                            return;
                        }
                        // If not playing, playback resumes and the controls are set to auto-hide
                        // after 3000 ms.
                        PlayerController.getInstance().loadInBackground();
                        VideoOverlayView overlayView2 = (VideoOverlayView) this.target;
                        overlayView2.postDelayed(overlayView2.hideRunnable, 3000);
                        return;
                    case R.id.video_overlay_play_as_audio:
                        VideoPlayActivity activity3 = ((VideoOverlayView) this.target).activity;
                        // When play-as-audio is already set, the tap only clears the flag and
                        // resets the button background, with no change to the player.
                        if (activity3.playAsAudio) {
                            activity3.playAsAudio = false;
                            activity3.videoOverlayView.setPlayAsAudioImageBg(false);
                            return;
                        }
                        // Otherwise the player type is switched using AppContext.audioOnly(), and
                        // playback is started if the engine is not already playing.
                        PlaybackController.getInstance().switchPlayerType(AppContext.audioOnly(), true);
                        if (!PlayerController.getInstance().engine.playing) {
                            PlayerController.getInstance().loadInBackground();
                            return;
                        }
                        return;
                    case R.id.video_overlay_previous:
                        // Same guard as the next button: taps come through only when the 1000 ms
                        // interval check passes, and a queue of one item or fewer gives a toast.
                        if (AppUtils.isIntervalElapsed(1000)) {
                            if (PlaybackController.getInstance().getQueueCount() <= 1) {
                                CommonUtils.showToastResId(R.string.player_previous_no_more_tips, ((VideoOverlayView) this.target).activity);
                                return;
                            } else {
                                PlaybackController.getInstance().moveToPrevious();
                                return;
                            }
                        } else {
                            return;
                        }
                    case R.id.video_overlay_queue:
                        // The queue, speed and ratio panels all open the same way: hide the
                        // controls if they are visible, cancel the pending hide, enter immersive
                        // mode, then show the panel through b.
                        VideoOverlayController controller2 = ((VideoOverlayView) this.target).controller;
                        if (controller2 != null) {
                            if (controller2.overlay.controlsVisible) {
                                controller2.overlay.hideControls(true);
                                controller2.overlay.cancelHide();
                            }
                            VideoAspectHelper.setImmersive(controller2.activity, true);
                            controller2.queueOverlay.b();
                            return;
                        }
                        return;
                    case R.id.video_overlay_rotate:
                        // Each tap moves the stored orientation one step along a cycle: 0 goes to
                        // 2 with sensor landscape (6), 2 goes to 1 with sensor portrait (7), and 1
                        // goes to 0 with full sensor (10). Any other stored value does nothing.
                        int screenOrientation = PlayerPrefs.getInstance().getScreenOrientation();
                        if (screenOrientation == 0) {
                            ((VideoOverlayView) this.target).activity.setRequestedOrientation(6);
                            PlayerPrefs.getInstance().setScreenOrientation(2);
                            ((VideoOverlayView) this.target).rotateView.setIcon(R.drawable.video_ic_player_screen_landscape);
                            CommonUtils.showToastResId(R.string.video_settings_screen_orientation_case3, ((VideoOverlayView) this.target).activity);
                            return;
                        } else if (screenOrientation != 1) {
                            if (screenOrientation == 2) {
                                ((VideoOverlayView) this.target).activity.setRequestedOrientation(7);
                                PlayerPrefs.getInstance().setScreenOrientation(1);
                                ((VideoOverlayView) this.target).rotateView.setIcon(R.drawable.video_ic_player_screen_portrait);
                                CommonUtils.showToastResId(R.string.video_settings_screen_orientation_case2, ((VideoOverlayView) this.target).activity);
                                return;
                            }
                            return;
                        } else {
                            ((VideoOverlayView) this.target).activity.setRequestedOrientation(10);
                            PlayerPrefs.getInstance().setScreenOrientation(0);
                            ((VideoOverlayView) this.target).rotateView.setIcon(R.drawable.video_ic_player_screen_rotate);
                            CommonUtils.showToastResId(R.string.video_settings_screen_orientation_case1, ((VideoOverlayView) this.target).activity);
                            return;
                        }
                    case R.id.video_overlay_scale:
                        // With the tap-to-switch preference off, which is the default, the ratio
                        // panel opens; with it on, the next ratio is applied at once.
                        if (!PlayerPrefs.getInstance().prefs.getBoolean("key_video_tap_to_switch_ratio", false)) {
                            VideoOverlayController controller3 = ((VideoOverlayView) this.target).controller;
                            if (controller3 != null) {
                                if (controller3.overlay.controlsVisible) {
                                    controller3.overlay.hideControls(true);
                                    controller3.overlay.cancelHide();
                                }
                                VideoAspectHelper.setImmersive(controller3.activity, true);
                                controller3.ratioPanel.b();
                                return;
                            }
                            return;
                        }
                        // Switch straight to the next aspect ratio in the list
                        String str = ((VideoOverlayView) this.target).activity.aspectRatio;
                        float ratioScale = VideoAspectHelper.currentScale;
                        ArrayList ratios = new ArrayList(VideoAspectHelper.ratioIcons.keySet());
                        // Takes the entry after the current one and wraps around; with keys [A, B,
                        // C] and current C, index (2 + 1) % 3 = 0 gives A. A ratio not in the list
                        // has index -1, so the first entry is chosen.
                        String str2 = (String) ratios.get((ratios.indexOf(str) + 1) % ratios.size());
                        // The new ratio is saved to preferences before it is applied to the
                        // activity, so it is kept for later playback.
                        PlayerPrefs.getInstance().setAspectRatio(str2);
                        ((VideoOverlayView) this.target).activity.setAspectRatio(str2, true, true);
                        return;
                    case R.id.video_overlay_setting:
                        ((VideoOverlayView) this.target).hideControls(true);
                        ((VideoOverlayView) this.target).activity.openFragment(new VideoPlayMenuFragment(), true);
                        VideoAspectHelper.setImmersive(((VideoOverlayView) this.target).activity, true);
                        return;
                    case R.id.video_overlay_speed:
                        VideoOverlayController controller4 = ((VideoOverlayView) this.target).controller;
                        if (controller4 != null) {
                            if (controller4.overlay.controlsVisible) {
                                controller4.overlay.hideControls(true);
                                controller4.overlay.cancelHide();
                            }
                            VideoAspectHelper.setImmersive(controller4.activity, true);
                            controller4.speedOverlay.b();
                            return;
                        }
                        return;
                    case R.id.video_overlay_subtitle:
                        PlaybackController.getInstance().getCurrentItem();
                        int currentId = PlaybackController.getInstance().getCurrentItem().mediaId;
                        // Subtitles are refused for a current item whose media id is -1 or -5, and
                        // every other id opens the subtitle settings.
                        if (!(currentId == -1 || -5 == currentId)) {
                            isReady = true;
                        }
                        if (!isReady) {
                            CommonUtils.showToastResId(R.string.unsupport_media_file, ((VideoOverlayView) this.target).activity);
                            return;
                        } else {
                            ((VideoOverlayView) this.target).activity.showSubtitleSettings();
                            return;
                        }
                    case R.id.video_overlay_unlocked:
                        ((VideoOverlayView) this.target).postDelayed(new DispatchRunnable(this, 12), 100);
                        return;
                    case R.id.video_overlay_volume:
                        ((View) this.payload).setSelected(!((View) this.payload).isSelected());
                        PlayerController.getInstance().setMuted(((View) this.payload).isSelected());
                        return;
                    default:
                        return;
                }
            case 20:
                MediaItem mediaItem = (MediaItem) this.payload;
                // A playing item with a valid media id goes to f with media set 3; an item with id
                // -1 is ignored, and a non-playing item goes to j0 with set 3.
                if (mediaItem.isPlaying()) {
                    int mediaId = mediaItem.mediaId;
                    if (mediaId != -1) {
                        ArrayList newgaList = new ArrayList();
                        newgaList.add(new MediaItem(mediaId));
                        com.bumptech.glide.e_2.f(newgaList, app.util4.CommonUtils.newSingletonList(new MediaSet(3)));
                        return;
                    }
                    return;
                }
                com.bumptech.glide.e_2.j0(3, PlaylistUtils.singleItemList(mediaItem));
                return;
            case 21:
                try {
                    ((VideoRangePlayer) this.target).mediaPlayer.setDisplay((SurfaceHolder) this.payload);
                    return;
                } catch (Exception unused) {
                    ((VideoRangePlayer) this.target).reset();
                    return;
                }
            case 22:
                // Only video items change the view: the texture becomes fully opaque and the cover
                // and loading bar, when present, are hidden. Other items leave the window as it
                // is.
                if (((MediaItem) this.payload).isVideo()) {
                    FloatPlayerView floatPlayerView = (FloatPlayerView) this.target;
                    floatPlayerView.textureView.setAlpha(1.0f);
                    View coverLayout = floatPlayerView.coverLayout;
                    if (coverLayout != null) {
                        coverLayout.setVisibility(View.GONE);
                    }
                    View loadingBar = floatPlayerView.loadingBar;
                    if (loadingBar != null) {
                        loadingBar.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                return;
            case 23:
                MediaItem mediaItem2 = (MediaItem) this.payload;
                // Same flow as action 20, but it uses media set 1 instead of 3.
                if (mediaItem2.isPlaying()) {
                    int mediaId2 = mediaItem2.mediaId;
                    if (mediaId2 != -1) {
                        ArrayList newgaList2 = new ArrayList();
                        newgaList2.add(new MediaItem(mediaId2));
                        com.bumptech.glide.e_2.f(newgaList2, app.util4.CommonUtils.newSingletonList(new MediaSet(1)));
                        return;
                    }
                    return;
                }
                com.bumptech.glide.e_2.j0(1, PlaylistUtils.singleItemList(mediaItem2));
                return;
            case 24:
                ((PlayerManager) this.target).dispatchCustomEvent(this.payload);
                return;
            case 25:
                ((PlayerManager) this.target).playQueueItem((QueueResult) this.payload);
                return;
            case 26:
                ((PlayerManager) this.target).playList((List) this.payload);
                return;
            case 27:
                ((PlayerController) this.target).playFromResult((QueueResult) this.payload);
                return;
            case 28:
                // Runs DispatchRunnable code 18 on the IO executor so its work stays off the
                // calling thread.
                AppHelper.getIoExecutor().execute(new DispatchRunnable(this, 18));
                return;
            default:
                // The path check runs here, and its result goes to MultiTargetHandler as MediaTask
                // code 3 with this runnable, so the listener in the target can be reached.
                boolean isPathSupported = MusicLoader.isPathSupported((String) this.payload);
                MultiTargetHandler.getInstance().post2(new MediaTask(3, this, isPathSupported));
                return;
        }
    }

    /**
     * Checks whether the given path is supported and reports the result to the listener.
     */
    public ActionRunnable(String path, MediaHelper listener) {
        // Code 29 has no case of its own, so run sends it to the default path-support branch.
        this.action = 29;
        this.payload = path;
        this.target = listener;
    }
}
