/*
 * Packs many small deferred actions into one Runnable. The constructor stores an integer kind and
 * a target object, and run() casts the target to the type that kind expects and performs one
 * action. The actions include reloading edit screens, deleting items, hiding overlays, loading
 * artwork for the player service and media session, searching subtitles over XML-RPC, syncing
 * subtitle cues to playback, and updating playlist, equalizer and duplicate screens. Kinds 19 and
 * 20 repost this same instance, and kinds 22, 23 and 28 wrap an instance inside another runnable.
 * A caller must pair each kind with the matching target type, or the cast in run() throws
 * ClassCastException.
 */
package app.hidemedia;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import app.video.overlay.BookmarkPanel;
import app.video.overlay.CaptureZoomOverlay;
import app.video.overlay.ExecutorTask;
import app.video.overlay.FastSeekOverlay;
import app.video.overlay.SeekRepeatOverlay;
import app.video.overlay.MediaDataSource2;
import app.video.overlay.VideoOverlayController;
import app.video.overlay.VolumeTip;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.entity.VideoBookmark;
import com.prisario.mediaplayer.model.video.ContinuePlayView;
import com.prisario.mediaplayer.model.video.VideoOverlayView;
import com.prisario.mediaplayer.service.MusicPlayService;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;
import com.prisario.mediaplayer.subtitle.view.SubtitleView;
import com.prisario.mediaplayer.view.VideoCutRangeView;
import com.prisario.music.activity.ActivityAddVideoToPlayList;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.ActivityDeletedMusic;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.video.ActivityFilterDuplicate;
import com.prisario.music.activity.video.VideoFolderEditActivity;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.lb.library.AndroidUtil;

import tasks.WorkerThread;
import app.event.EventBus;
import app.floating.FloatPlayerView;
import app.playback.PlaybackController;
import app.playback2.PlaybackStateHolder;
import app.playback2.PlayerController;
import app.playback2.PlayerManager;
import app.media.scan.MediaHelper;
import app.thread.CommonUtils;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import app.util4.BitmapWrapper;
import app.artwork2.ArtworkTarget;
import app.artwork2.MediaItemArtwork;
import app.media4.VideoAspectHelper;
import media.session.MediaArtworkTarget;
import media.session.MediaSessionController;
import adapter.EqualizerBandAdapter;
import adapter.MusicEditAdapter;
import adapter.OnSelectedCountListener;
import app.subtitle.opensubtitles.OpenSubtitlesClient;
import subtitle.SubtitleCue;
import player.subtitle.MediaItemHolder;
import player.subtitle.SubtitleRequestBatch;
import app.ui4.HiddenFolderViewHolder;
import app.picker.ActionRunnable;
import app.ui.PlaylistManager;
import dialog2.BaseDialog;
import model.group.NamedGroup;
import com.prisario.mediaplayer.entity.DuplicateGroup;
import app.media.db.MediaDbManager;
import app.media.tasks.MediaRemovalTask;
import app.dbtask.LrcUpdateTask;

import org.apache.xmlrpc.client.XmlRpcClient;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import android.view.View;

public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the branch in run(); there is no case 9, so 9 and any value above 28 reach the
     * default branch.
     */
    public final int kind;
    /**
     * Its type depends on kind, for example a DeleteResultCallback for kind 1 or a SubtitleView
     * for kind 19.
     */
    public final Object target;

    public DispatchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Context types other than the two checked below are ignored.
                Context context = (Context) target;
                if (context instanceof ActivityEdit) {
                    ((ActivityEdit) context).loadData();
                } else if (context instanceof VideoFolderEditActivity) {
                    ((VideoFolderEditActivity) context).loadData();
                }
                return;
            }
            case 1: {
                // DeleteResultCallback posts this kind on the IO executor after a successful
                // delete.
                DeleteResultCallback callback = (DeleteResultCallback) target;
                HideMediaUtils.deleteItems(callback.context, callback.items);
                return;
            }
            case 2: {
                // The context is read from the HideMediaTask, and only a video player screen is
                // closed.
                Context context = ((HideMediaTask) target).context;
                if (context instanceof VideoPlayActivity) {
                    ((VideoPlayActivity) context).finish();
                }
                return;
            }
            // Kinds 3 and 14 do the same thing, as do kinds 5 and 7.
            case 3:
                ((CaptureZoomOverlay) target).g();
                return;
            case 4:
                ((ContinuePlayView) target).setVisibility(View.GONE);
                return;
            case 5:
                ((FastSeekOverlay) target).fadeOut();
                return;
            case 6:
                ((SeekRepeatOverlay) target).g();
                return;
            case 7:
                ((FastSeekOverlay) target).fadeOut();
                return;
            case 8: {
                ExecutorTask task1 = (ExecutorTask) target;
                com.bumptech.glide.e_2.z0(task1.first, task1.second);
                return;
            }
            case 10: {
                // The holder carries the panel as its target and the bookmark as its payload.
                ActionRunnable holder = (ActionRunnable) target;
                ((BookmarkPanel) holder.target).w((VideoBookmark) holder.payload);
                return;
            }
            case 11:
                ((VideoOverlayController) target).overlay.refreshView();
                return;
            case 12: {
                ActionRunnable holder = (ActionRunnable) target;
                VideoOverlayController controller = ((VideoOverlayView) holder.target).controller;
                // The controller may be absent; even then the bottom bar is hidden and immersive
                // mode is turned on.
                if (controller != null) {
                    controller.setLocked(true, true);
                }
                ((VideoOverlayView) holder.target).bottomAbView.setVisibility(View.GONE);
                VideoAspectHelper.setImmersive(((VideoOverlayView) holder.target).activity, true);
                return;
            }
            case 13:
                ((VolumeTip) target).g();
                return;
            case 14:
                ((CaptureZoomOverlay) target).g();
                return;
            case 15: {
                FloatPlayerView floatPlayerView = (FloatPlayerView) target;
                floatPlayerView.controllerView.setVisibility(View.GONE);
                floatPlayerView.progressBar.setVisibility(View.GONE);
                return;
            }
            case 16: {
                // Loads the current item's artwork for the service, and also for the media session
                // when the session state is 1.
                boolean logging = LogUtil.inCompany;
                MediaItem currentItem = PlaybackController.getInstance().getCurrentItem();
                MusicPlayService service = (MusicPlayService) target;
                ArtworkTarget artworkTarget = new ArtworkTarget(service, currentItem);
                MediaItemArtwork artwork = new MediaItemArtwork(currentItem);
                // Both flags are cleared right after construction, so the placeholder and error
                // branches below are never taken for this request.
                artwork.visible = false;
                artwork.enabled = false;
                // Glide is not asked to load when the service context is invalid.
                if (!AppUtils.isContextInvalid(service)) {
                    com.bumptech.glide.RequestBuilder<BitmapWrapper> request = com.bumptech.glide.Glide.with(service).as(BitmapWrapper.class)
                            .load(artwork.getArtworkUrl());
                    if (artwork.visible) {
                        request = request.placeholder(artwork.drawable);
                    }
                    if (artwork.enabled) {
                        request = request.error(artwork.drawable);
                    }
                    request.into(artworkTarget);
                }
                if (MediaSessionController.getInstance().state == 1) {
                    // The session artwork is loaded with the application context, not the service.
                    Application application = service.getApplication();
                    MediaArtworkTarget sessionTarget = new MediaArtworkTarget(service, currentItem);
                    MediaItemArtwork sessionArtwork = new MediaItemArtwork(currentItem);
                    sessionArtwork.visible = false;
                    sessionArtwork.enabled = false;
                    if (!AppUtils.isContextInvalid(application)) {
                        com.bumptech.glide.RequestBuilder<android.graphics.Bitmap> request = com.bumptech.glide.Glide.with(application).asBitmap()
                                .load(sessionArtwork.getArtworkUrl());
                        if (sessionArtwork.visible) {
                            request = request.placeholder(sessionArtwork.drawable);
                        }
                        if (sessionArtwork.enabled) {
                            request = request.error(sessionArtwork.drawable);
                        }
                        request.into(sessionTarget);
                    }
                }
                // Runs right after the loads are started, without waiting for either request to
                // finish.
                PlaybackStateHolder.getInstance().wasPlaying = PlaybackController.getInstance().isPlaybackActive();
                return;
            }
            case 17: {
                SubtitleRequest request = (SubtitleRequest) target;
                XmlRpcClient client = OpenSubtitlesClient.client;
                // Stays empty when there is no network, the login fails or the search throws, and
                // it is posted in all of these cases.
                ArrayList results = new ArrayList();
                if (!AppUtils.isNetworkConnected(ActivityLifecycleTracker.getInstance().getApplication())) {
                    boolean offlineLogging = LogUtil.inCompany;
                } else {
                    String subtitleText = request.subtitleText;
                    boolean loggedIn = true;
                    // The counter is raised under the client lock before the session is checked,
                    // so no logout can start while this request still relies on the session.
                    synchronized (OpenSubtitlesClient.class) {
                        OpenSubtitlesClient.callCount.incrementAndGet();
                    }
                    // A new login happens only when no session token is stored; loggedIn stays
                    // false unless a token is obtained.
                    if (OpenSubtitlesClient.sessionToken == null) {
                        boolean loginLogging = LogUtil.inCompany;
                        Object[] loginParams = {"", "", "en", subtitleText};
                        loggedIn = false;
                        try {
                            HashMap map = (HashMap) OpenSubtitlesClient.getClient(subtitleText).execute("LogIn", loginParams);
                            // A token is accepted only when the status is exactly "200 OK" and the
                            // token is not empty; an exception leaves loggedIn false.
                            if ("200 OK".equals((String) map.get("status"))) {
                                String token = (String) map.get("token");
                                if (!TextUtils.isEmpty(token)) {
                                    OpenSubtitlesClient.sessionToken = token;
                                    loggedIn = true;
                                }
                            }
                        } catch (Exception e) {
                            boolean loginErrorLogging = LogUtil.inCompany;
                        }
                    }
                    if (loggedIn) {
                        // The counter, raised above, is lowered in finally. Logout
                        // happens only when the last concurrent search ends, so overlapping
                        // requests share one session.
                        ArrayList queries = new ArrayList();
                        ArrayList hashQueries = null;
                        MediaItem mediaItem = request.mediaItem;
                        // The item's title is used as a file path for hashing.
                        if (mediaItem != null && mediaItem.title != null) {
                            File file = new File(request.mediaItem.title);
                            long length = file.length();
                            // Files of 153600 bytes or less get no hash query, so only the text
                            // query can apply to them.
                            if (length > 153600) {
                                // Movie hash: file size plus the 64-bit sums of the first and last 64 KiB
                                String hash = null;
                                long fileLength = file.length();
                                FileChannel fileChannel = null;
                                long chunkSize = 65536;
                                // Because length is above 153600 here, min is always 65536.
                                long min = Math.min(chunkSize, fileLength);
                                try {
                                    fileChannel = new FileInputStream(file).getChannel();
                                    // Reads the first 65536 bytes as 8192 little-endian longs and
                                    // adds them, letting the sum wrap on overflow.
                                    LongBuffer headBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0L, min).order(ByteOrder.LITTLE_ENDIAN).asLongBuffer();
                                    long headSum = 0;
                                    while (headBuffer.hasRemaining()) {
                                        headSum += headBuffer.get();
                                    }
                                    // The tail starts at length minus 65536; for a 200000-byte
                                    // file that is offset 134464. The two ranges cannot overlap,
                                    // because every file hashed here is longer than 131072 bytes.
                                    LongBuffer tailBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, Math.max(fileLength - chunkSize, 0L), min).order(ByteOrder.LITTLE_ENDIAN).asLongBuffer();
                                    long tailSum = 0;
                                    while (tailBuffer.hasRemaining()) {
                                        tailSum += tailBuffer.get();
                                    }
                                    // The wrapped sum is printed as 16 lowercase hex digits with
                                    // leading zeros; a total of 31 gives "000000000000001f", and a
                                    // negative total prints its two's complement bits.
                                    hash = String.format("%016x", Long.valueOf((fileLength + headSum) + tailSum));
                                } catch (Exception e) {
                                    boolean hashLogging = LogUtil.inCompany;
                                } finally {
                                    app.util4.CommonUtils.closeQuietly(fileChannel);
                                }
                                if (hash != null) {
                                    hashQueries = new ArrayList();
                                    HashMap hashQuery = new HashMap();
                                    hashQuery.put("sublanguageid", request.getLanguageCodes());
                                    hashQuery.put("moviebytesize", String.valueOf(length));
                                    hashQuery.put("moviehash", hash);
                                    hashQueries.add(hashQuery);
                                }
                            }
                        }
                        // The hash query goes first in the list, ahead of the text query.
                        if (hashQueries != null) {
                            queries.addAll(hashQueries);
                        }
                        ArrayList textQueries = null;
                        String mediaPath = request.mediaPath;
                        // The text query is built only from a non-empty mediaPath.
                        if (mediaPath != null && mediaPath.length() != 0) {
                            textQueries = new ArrayList();
                            HashMap textQuery = new HashMap();
                            textQuery.put("sublanguageid", request.getLanguageCodes());
                            textQuery.put("query", request.mediaPath);
                            textQueries.add(textQuery);
                        }
                        if (textQueries != null) {
                            queries.addAll(textQueries);
                        }
                        HashMap options = new HashMap();
                        // Caps the server's reply at 50 results.
                        options.put("limit", 50);
                        try {
                            // With no queries the server is not called, but the finally block
                            // still lowers the counter.
                            if (!queries.isEmpty()) {
                                boolean searchLogging = LogUtil.inCompany;
                                Object[] searchParams = {OpenSubtitlesClient.sessionToken, queries, options};
                                HashMap response = (HashMap) OpenSubtitlesClient.getClient(subtitleText).execute("SearchSubtitles", searchParams);
                                // Fills results with the parsed entries from the server's reply.
                                OpenSubtitlesClient.parseSubtitleResults(results, response);
                            }
                        } catch (Exception e) {
                            boolean searchErrorLogging = LogUtil.inCompany;
                        } finally {
                            synchronized (OpenSubtitlesClient.class) {
                                if (OpenSubtitlesClient.callCount.decrementAndGet() == 0) {
                                    OpenSubtitlesClient.logOut(subtitleText);
                                }
                            }
                        }
                    } else {
                        boolean loginFailedLogging = LogUtil.inCompany;
                        synchronized (OpenSubtitlesClient.class) {
                            // A failed login still lowers the counter. Logout happens only when
                            // this was the last caller and another request left a token in place.
                            if (OpenSubtitlesClient.callCount.decrementAndGet() == 0 && OpenSubtitlesClient.sessionToken != null) {
                                OpenSubtitlesClient.logOut(subtitleText);
                            }
                        }
                    }
                }
                // The event carries the original request, so listeners can match the results to
                // it.
                EventBus.getDefault().post(new SubtitleRequestBatch((SubtitleRequest) target, results));
                return;
            }
            case 18: {
                ActionRunnable holder = (ActionRunnable) target;
                // The item's mediaId, videoHeight and year are passed to LrcUpdateTask, which runs
                // inside a database transaction.
                MediaItem mediaItem = (MediaItem) holder.payload;
                int id = mediaItem.mediaId;
                int lrcOffset = mediaItem.videoHeight;
                int lrcType = mediaItem.year;
                Object result = MediaDbManager.getInstance().runInTransaction(new LrcUpdateTask(id, lrcOffset, lrcType, 1)).target;
                if (result != null) {
                    ((Boolean) result).booleanValue();
                }
                // The event is posted whatever the transaction returned.
                EventBus.getDefault().post(new MediaItemHolder((MediaItem) holder.payload));
                return;
            }
            case 19: {
                SubtitleView subtitleView = (SubtitleView) target;
                // Without a listener nothing is shown and the runnable is not reposted, which ends
                // the refresh loop.
                if (subtitleView.listener != null) {
                    long position = PlayerController.getInstance().engine.getCurrentPosition();
                    MediaHelper helper = subtitleView.listener;
                    // The item's videoWidth field supplies the offset that shifts every cue's
                    // start and end.
                    int delay = subtitleView.mediaItem.videoWidth;
                    SubtitleCue cue = (SubtitleCue) helper.second;
                    // Walk the cue list backwards or forwards until the cue covering the position is found
                    if (cue != null) {
                        long offset = delay;
                        // A cue covers the position when start + offset <= position < end +
                        // offset. Example: with offset 500, a cue from 1000 to 3000 covers 1500
                        // through 3499, so position 1400 walks back. If the walk runs off either
                        // end of the list, cue becomes null and helper.second stays on the last
                        // cue visited.
                        if (position < cue.startTime + offset) {
                            do {
                                cue = ((SubtitleCue) helper.second).previous;
                                if (cue == null) {
                                    break;
                                }
                                helper.second = cue;
                            } while (position < cue.startTime + offset || position >= cue.endTime + offset);
                        } else if (position > cue.endTime + offset) {
                            do {
                                cue = ((SubtitleCue) helper.second).next;
                                if (cue == null) {
                                    break;
                                }
                                helper.second = cue;
                            } while (position < cue.startTime + offset || position >= cue.endTime + offset);
                        }
                    }
                    // The background is applied only on the change from no cue to a cue;
                    // backgroundSet records that state.
                    if (cue != null) {
                        CharSequence oldText = subtitleView.getText();
                        subtitleView.setText(cue.text);
                        String currentText = oldText != null ? oldText.toString() : "";
                        String cueText = cue.text;
                        if (!app.util4.CommonUtils.isBlank(cueText)) {
                            TextUtils.equals(cueText, currentText);
                        }
                        subtitleView.outlineView.setText(cue.text);
                        if (!subtitleView.backgroundSet) {
                            subtitleView.applyBackground();
                        }
                        subtitleView.backgroundSet = true;
                    } else {
                        subtitleView.setText("");
                        subtitleView.outlineView.setText("");
                        if (subtitleView.backgroundSet) {
                            ColorDrawable colorDrawable = new ColorDrawable();
                            colorDrawable.setColor(0);
                            colorDrawable.setAlpha(0);
                            subtitleView.setBackground(colorDrawable);
                        }
                        subtitleView.backgroundSet = false;
                    }
                    // While playing, the view checks the cue again every 300 ms; once playing is
                    // false the loop stops after this pass.
                    if (subtitleView.playing) {
                        subtitleView.postDelayed(this, 300L);
                    }
                }
                return;
            }
            case 20: {
                VideoCutRangeView cutRangeView = (VideoCutRangeView) target;
                // Cycles activeIndex through 0, 1 and -1; from 1 it becomes 2 and is reset to -1.
                int activeIndex = cutRangeView.activeIndex + 1;
                cutRangeView.activeIndex = activeIndex;
                if (activeIndex == 2) {
                    cutRangeView.activeIndex = -1;
                }
                cutRangeView.postInvalidate();
                // Reposts itself every 200 ms; this branch has no condition that stops the cycle.
                cutRangeView.postDelayed(this, 200L);
                return;
            }
            case 21: {
                WorkerThread action = (WorkerThread) target;
                BaseDialog.dismissAll();
                // Dialogs are dismissed before the activity is ended.
                AndroidUtil.end((ActivityAddVideoToPlayList) action.activity);
                return;
            }
            case 22:
                // Here target is the kind-23 runnable, whose target is the activity. The playlist
                // items are copied when this runs on the UI thread.
                com.bumptech.glide.e_2.p0((ActivityAddVideoToPlayList) ((DispatchRunnable) target).target, new ArrayList<>(PlaylistManager.getInstance().items), 1);
                return;
            case 23: {
                ActivityAddVideoToPlayList activity = (ActivityAddVideoToPlayList) target;
                List list = PlaylistManager.getInstance().items;
                int size = list.size();
                // Runs only for the media set whose id is -14; any other set does nothing.
                if (activity.mediaSet.mediaSetId == -14) {
                    if (size == 0) {
                        CommonUtils.showToastResId(R.string.select_videos_empty, activity);
                    } else {
                        // Wraps this runnable so that kind 22 can reach the activity through it.
                        activity.runOnUiThread(new DispatchRunnable(this, 22));
                    }
                }
                return;
            }
            case 24: {
                ActivityAlbumMusic activity = (ActivityAlbumMusic) target;
                // Binds the floating button to the fragment currently in the main container, or
                // unbinds it when there is none.
                BaseFragment baseFragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
                if (baseFragment != null) {
                    baseFragment.bindFloatingButton(activity.floatButton, activity.locationView);
                } else {
                    activity.floatButton.bindRecyclerView(null, null);
                }
                return;
            }
            case 25: {
                ActionRunnable action = (ActionRunnable) target;
                BaseDialog.dismissAll();
                CommonUtils.showToastResId(R.string.succeed, (ActivityDeletedMusic) action.target);
                PlayerManager.getInstance().getClass();
                PlayerManager.reportStatus();
                ActivityDeletedMusic activity = (ActivityDeletedMusic) action.target;
                activity.selectAllButton.setSelected(false);
                MusicEditAdapter musicEditAdapter = activity.musicAdapter;
                // The selection is cleared in place, so the listener below always gets a count of
                // 0.
                Set set = musicEditAdapter.selectedItems;
                set.clear();
                musicEditAdapter.notifyDataSetChanged();
                OnSelectedCountListener countListener = musicEditAdapter.countListener;
                if (countListener != null) {
                    countListener.onSelectedCountChanged(set.size());
                }
                return;
            }
            case 26: {
                EqualizerBandAdapter adapter = ((ActivityEqualizer) target).presetAdapter;
                // Marks every band as bound for the first time and then redraws bandCount items
                // with the "updateAnimation" payload.
                Arrays.fill(adapter.firstBind, true);
                adapter.notifyItemRangeChanged(0, adapter.bandCount, "updateAnimation");
                return;
            }
            case 27: {
                ActivityFilterDuplicate activity = (ActivityFilterDuplicate) target;
                activity.loadingImage.setVisibility(android.view.View.GONE);
                MediaDataSource2.getInstance().clearItems();
                // Each group's child list is emptied in place; the groups themselves stay in the
                // list.
                for (int i = 0; i < activity.groups.size(); i++) {
                    DuplicateGroup filterBean = activity.groups.get(i);
                    if (!app.util4.CommonUtils.isEmptyCollection(filterBean.getItems())) {
                        List children = filterBean.getItems();
                        if (children != null) {
                            children.clear();
                        }
                    }
                }
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 28: {
                List list = com.bumptech.glide.e_2.g0(0, -17, true);
                // The list and this runnable are handed on as an ActionRunnable of kind 3.
                MultiTargetHandler.getInstance().post2(new ActionRunnable(3, this, list));
                return;
            }
            default: {
                // Removes the holder's single media set in a database transaction and then reports
                // the player status.
                List list = Arrays.asList(new MediaSet[]{((HiddenFolderViewHolder) target).mediaSet});
                MediaDbManager.getInstance().runInTransaction(new MediaRemovalTask(1, list, false));
                PlayerManager.getInstance().getClass();
                PlayerManager.reportStatus();
                return;
            }
        }
    }
}
