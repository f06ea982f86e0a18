/*
 * A Runnable that multiplexes many unrelated UI and background jobs on one integer action code,
 * with data holding whatever object that job needs, cast to the type the chosen case expects.
 * Several cases chain: a case does its work and then posts another UiActionTask or TaskRunnable
 * wrapping this instance through MultiTargetHandler.post2, so the follow-up reads its inputs back
 * through data (10 posts 9, 21 posts 20, and 25 and 26 post TaskRunnable results). A mismatch
 * between action and data type fails with a ClassCastException at run time. Case 28 reschedules
 * itself while its RecyclerView is computing layout.
 */
package app.video.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.view.ViewGroup;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityLrcBrowser;
import com.prisario.music.activity.music.ActivityLyricList;
import com.prisario.music.activity.video.FolderVideoActivity;
import com.prisario.music.activity.video.HistoryVideoActivity;
import com.prisario.music.activity.music.MusicPlayActivity;
import com.prisario.music.activity.video.VideoFolderEditActivity;
import com.prisario.music.activity.base.CustomEventListener;
import com.prisario.music.activity.video.ActivityMediaList;
import com.prisario.music.activity.video.ActivitySelectMedia;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.PermissionActivity;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.entity.LyricFile;
import com.lb.library.AndroidUtil;

import app.schedule.AppHelper;
import app.dialog.AccentColorDialog;
import app.dialog.HideVideoListDialog;
import app.dialog.HideVideoSuccessDialog;
import app.dialog.LyricFileDialog;
import app.dialog.MusicDetailDialog;
import app.dialog.NewPlaylistDialog;
import app.dialog.QueueDialog;
import app.dialog.RenameFolderDialog;
import app.dialog.VideoItemMenuDialog;
import app.hidemedia.HideResultCallback;
import app.library.MediaScanManager;
import app.media.db.MediaFileSyncTask;
import app.media.scan.MediaHelper;
import app.data.PairHolder;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.playback2.PlaylistUtils;
import app.skin.ThemeManager;
import app.ui.misc.ActionRunnable;
import app.ui.files.FileInfoFragment;
import app.ui.AddToPlaylistViewHolder;
import app.ui4.DialogClickHandler;
import app.ui4.MultiActionClickListener;
import app.ui4.ResultCallback;
import app.util2.AppUtils;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import app.thread.CommonUtils;
import app.audioeffect.VisualizerHolder;
import app.video.overlay.ExecutorTask;
import app.play.AlbumPlayFragment;
import app.ui.files.FileBrowserFragment;
import adapter.DialogButtonHolder;
import adapter.MusicEditAdapter;
import ui.library.VideoOrFolderFragment;
import app.crop.CropCompleteCallback;
import app.task.TaskExecutor;
import tasks.WorkerThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class UiActionTask implements Runnable {
    /**
     * Selects the switch case in run; codes 0 to 28 have their own branch and any other value
     * takes the default branch.
     */
    public final int action;
    /**
     * Payload for the chosen case; its runtime type must match what that case casts it to, or run
     * throws ClassCastException.
     */
    public final Object data;

    /**
     * Argument order is data first, then action, the reverse of the field order.
     */
    public UiActionTask(Object data, int action) {
        this.action = action;
        this.data = data;
    }

    @Override
    public final void run() {
        // Only case 25 uses this, as the index of the track being inspected, starting from 0.
        int trackIndex = 0;
        switch (this.action) {
            case 0:
                // Starts a media scan through the MediaScanManager singleton.
                MediaScanManager.getInstance().startScan();
                return;
            // data is an ActionRunnable whose target is a VideoFolderViewHolder. The name is
            // recoloured with the current theme's text colour.
            case 1:
                ((VideoFolderViewHolder) ((ActionRunnable) this.data).target).nameText.setTextColor(ThemeManager.getInstance().getCurrentTheme().getTextColor());
                return;
            // Posted by VideoFolderViewHolder.onClick through the interstitial helper. It opens the
            // folder's video list.
            case 2:
                VideoFolderViewHolder viewHolder = (VideoFolderViewHolder) this.data;
                int folderSetId = VideoFolderFragment.FOLDER_SET_ID;
                FolderVideoActivity.start(viewHolder.adapter.activity, viewHolder.mediaSet);
                return;
            case 3:
                // Opens ActivityMediaList for the row's MediaSet, passed as the "key_media_set"
                // extra and started from the adapter's activity.
                MusicItemViewHolder itemHolder = (MusicItemViewHolder) this.data;
                int listType = VideoPlaylistFragment.LIST_TYPE;
                Context context = itemHolder.adapter.activity;
                MediaSet set = itemHolder.mediaSet;
                int defaultIndex = ActivityMediaList.DEFAULT_INDEX;
                Intent intent = new Intent(context, ActivityMediaList.class);
                intent.putExtra("key_media_set", set);
                context.startActivity(intent);
                return;
            case 4:
                int endListType = VideoPlaylistFragment.LIST_TYPE;
                // data is an ActionRunnable whose target is a MusicItemViewHolder; the holder's
                // adapter activity is ended with AndroidUtil.end.
                AndroidUtil.end(((MusicItemViewHolder) ((ActionRunnable) this.data).target).adapter.activity);
                return;
            case 5:
                int defaultType = FileInfoFragment.DEFAULT_TYPE;
                ((FileInfoFragment) this.data).startLoad(null);
                return;
            // The refreshing flag is set before reloadList runs, so the reload starts with it
            // already true.
            case 6:
                ((FileBrowserFragment) this.data).swipeRefresh.measure(0, 0);
                ((FileBrowserFragment) this.data).refreshing = true;
                ((FileBrowserFragment) this.data).reloadList();
                return;
            case 7:
                AlbumPlayFragment albumFragment = (AlbumPlayFragment) this.data;
                // The visualizer is enabled only when effectType is not -1 and
                // AppUtils.hasPermissions accepts MusicPlayActivity.recordPermissions; otherwise
                // nothing happens.
                if (albumFragment.effectType != -1) {
                    MusicPlayActivity musicPlayActivity = (MusicPlayActivity) albumFragment.activity;
                    if (AppUtils.hasPermissions(musicPlayActivity, MusicPlayActivity.recordPermissions)) {
                        VisualizerHolder.setEnabled(true);
                        return;
                    }
                    return;
                }
                return;
            // Re-selects the fragment's current tab by passing its own tabIndex back to switchTab
            // with a null second argument.
            case 8:
                ((VideoOrFolderFragment) this.data).switchTab(((VideoOrFolderFragment) this.data).tabIndex, null);
                return;
            case 9:
                // Follow-up posted by case 10: data is that outer UiActionTask, and its data is
                // the AddToPlaylistViewHolder whose activity is ended.
                AndroidUtil.end(((AddToPlaylistViewHolder) ((UiActionTask) this.data).data).activity);
                return;
            case 10:
                AddToPlaylistViewHolder playlistHolder = (AddToPlaylistViewHolder) this.data;
                // The target set is the item at the holder's position in the activity's list, and
                // e_2.M receives its id together with the activity's musicItems; its return value
                // picks the toast below.
                MediaSet targetSet = (MediaSet) playlistHolder.activity.items.get(playlistHolder.position);
                int result = com.bumptech.glide.e_2.M(targetSet.mediaSetId, playlistHolder.activity.musicItems);
                if (targetSet.mediaSetId == 1) {
                    // For set id 1 each item's playState is set to 1, and
                    // PlayerManager.notifyPlayChange then receives the result of updating the
                    // audio player from the same list.
                    for (MediaItem mediaItem : playlistHolder.activity.musicItems) {
                        mediaItem.playState = targetSet.mediaSetId;
                    }
                    PlayerManager playerManager = PlayerManager.getInstance();
                    List<MediaItem> list = playlistHolder.activity.musicItems;
                    androidx.cardview.widget.c_2 callback = new androidx.cardview.widget.c_2(this, 17);
                    playerManager.getClass();
                    playerManager.notifyPlayChange(PlayerManager.getAudioPlayer().updateAll(list, callback));
                }
                PlayerManager.reportStatus();
                // Reads the first item, so musicItems must not be empty. A result of 0 shows the
                // video or music variant of the contains message, chosen by that item's type; any
                // other result shows set_fav_tips.
                if (playlistHolder.activity.musicItems.get(0).isVideo()) {
                    CommonUtils.showToastResId(result == 0 ? R.string.list_contains_video : R.string.set_fav_tips, playlistHolder.activity);
                } else {
                    CommonUtils.showToastResId(result == 0 ? R.string.list_contains_music : R.string.set_fav_tips, playlistHolder.activity);
                }
                // The activity is ended by case 9 through MultiTargetHandler.post2, after the
                // toast has been requested.
                MultiTargetHandler.getInstance().post2(new UiActionTask(this, 9));
                return;
            case 11:
                int selectPosition = ActivitySelectMedia.DEFAULT_POSITION;
                ((ActivitySelectMedia) this.data).loadData();
                return;
            case 12:
                WorkerThread selectMediaTask = (WorkerThread) this.data;
                int finishPosition = ActivitySelectMedia.DEFAULT_POSITION;
                ((ActivitySelectMedia) selectMediaTask.activity).getClass();
                // data is a WorkerThread whose activity is an ActivitySelectMedia; every
                // BaseDialog is dismissed before that activity is ended.
                dialog2.BaseDialog.dismissAll();
                AndroidUtil.end((ActivitySelectMedia) selectMediaTask.activity);
                return;
            case 13:
                TaskRunnable taskRunnable = (TaskRunnable) this.data;
                // Filters the select screen's fragments by the TaskRunnable's argument, which must
                // be a String.
                int filterPosition = ActivitySelectMedia.DEFAULT_POSITION;
                ((ActivitySelectMedia) taskRunnable.target).filterFragments((String) taskRunnable.argument);
                return;
            case 14:
                int permissionState = PermissionActivity.DEFAULT_STATE;
                ((PermissionActivity) this.data).getClass();
                // Opens MainActivity from the permission screen.
                AndroidUtil.start((PermissionActivity) this.data, MainActivity.class);
                return;
            case 15:
                // data.first holds the state in pair.index and data.second is the
                // VideoPlayActivity. State 1 leaves the activity alone; any other state finishes
                // it, and state 4 also sets switchToMusic and starts MusicPlayActivity with
                // isFromVideo set to true. Example: state 4 finishes the player and opens the
                // music screen, while state 2 only finishes it.
                if (((PairHolder) ((MediaHelper) this.data).first).pair.index != 1) {
                    ((VideoPlayActivity) ((MediaHelper) this.data).second).finish();
                }
                int state = ((PairHolder) ((MediaHelper) this.data).first).pair.index;
                if (state != 1) {
                    VideoPlayActivity videoPlayActivity = (VideoPlayActivity) ((MediaHelper) this.data).second;
                    videoPlayActivity.switchToMusic = state == 4;
                    if (videoPlayActivity.switchToMusic) {
                        String[] permissions = MusicPlayActivity.recordPermissions;
                        Intent musicIntent = new Intent(videoPlayActivity, MusicPlayActivity.class);
                        musicIntent.putExtra("isFromVideo", true);
                        videoPlayActivity.startActivity(musicIntent);
                    }
                    ((VideoPlayActivity) ((MediaHelper) this.data).second).getClass();
                    ((VideoPlayActivity) ((MediaHelper) this.data).second).finish();
                    ((VideoPlayActivity) ((MediaHelper) this.data).second).finish();
                    return;
                }
                return;
            case 16:
                // The adapter's items are copied into a new list, so later changes to the adapter
                // list do not reach the TaskRunnable with code 7 that TaskExecutor runs.
                ArrayList editItems = new ArrayList<>(((MusicEditAdapter) this.data).items);
                TaskRunnable editTask = new TaskRunnable(7, this, editItems);
                TaskExecutor.execute(editTask);
                return;
            case 17:
                // Opens the history screen from the context of the holder's host.
                AndroidUtil.start(((DialogButtonHolder) this.data).host.context, HistoryVideoActivity.class);
                return;
            case 18:
                ViewGroup.LayoutParams layoutParams = ((AccentColorDialog) this.data).colorPicker.getLayoutParams();
                if (layoutParams != null) {
                    // The picker height becomes the smaller of the recycler and flipper heights;
                    // for example heights of 600 and 480 give 480. Nothing changes when the picker
                    // has no layout params.
                    layoutParams.height = Math.min(((AccentColorDialog) this.data).colorRecycler.getHeight(), ((AccentColorDialog) this.data).flipper.getHeight());
                    ((AccentColorDialog) this.data).colorPicker.setLayoutParams(layoutParams);
                    return;
                }
                return;
            case 19:
                ExecutorTask executorTask = (ExecutorTask) this.data;
                com.bumptech.glide.e_2.z0(executorTask.first, executorTask.second);
                return;
            case 20:
                // Follow-up posted by case 21: data is that UiActionTask, and its data is the
                // HideVideoListDialog. A VideoFolderEditActivity host has its selection cleared
                // before the dialog is dismissed and the success dialog is shown on the same
                // activity's fragment manager.
                UiActionTask actionRunnable = (UiActionTask) this.data;
                int hideDefault = HideVideoListDialog.defaultValue;
                BActivity hostActivity = ((HideVideoListDialog) actionRunnable.data).activity;
                if (hostActivity instanceof VideoFolderEditActivity) {
                    ((VideoFolderEditActivity) hostActivity).clearSelection();
                }
                ((HideVideoListDialog) actionRunnable.data).dismiss();
                new HideVideoSuccessDialog().show(((HideVideoListDialog) actionRunnable.data).activity.getSupportFragmentManager(), "DialogFolderHideFromListCallBack");
                return;
            case 21:
                // Calls e_2.F0 with false for the name of every MediaSet in the dialog's items,
                // reports status, then posts case 20 with this task as its data.
                for (int index = 0; index < ((HideVideoListDialog) this.data).items.size(); index++) {
                    com.bumptech.glide.e_2.F0(((MediaSet) ((HideVideoListDialog) this.data).items.get(index)).name, false);
                }
                PlayerManager.reportStatus();
                MultiTargetHandler.getInstance().post2(new UiActionTask(this, 20));
                return;
            case 22:
                // data.arg1 is a DialogClickHandler whose owner is the LyricFileDialog and whose
                // context is the LyricFile; data.arg2 is the renamed File. After the toast the
                // LyricFile takes the File's name and path, and then each registered listener
                // refreshes: a lyric browser reloads its current directory and a lyric list
                // updates its path and reloads.
                HideResultCallback hideResultCallback = (HideResultCallback) this.data;
                int renamePosition = LyricFileDialog.DEFAULT_POSITION;
                CommonUtils.showToastResId(R.string.rename_success, ((LyricFileDialog) ((DialogClickHandler) hideResultCallback.arg1).owner).activity);
                ((LyricFile) ((DialogClickHandler) hideResultCallback.arg1).context).name = ((File) hideResultCallback.arg2).getName();
                ((LyricFile) ((DialogClickHandler) hideResultCallback.arg1).context).path = ((File) hideResultCallback.arg2).getPath();
                // Null entries are skipped; listeners that are neither a lyric list nor a lyric
                // browser are left as they are.
                for (CustomEventListener musicView : (java.util.LinkedList<CustomEventListener>) PlayerManager.getInstance().listeners) {
                    if (musicView != null) {
                        if (!(musicView instanceof ActivityLyricList)) {
                            if (musicView instanceof ActivityLrcBrowser) {
                                ((ActivityLrcBrowser) musicView).loader.loadDirectory(((ActivityLrcBrowser) musicView).loader.current, false);
                            }
                        } else {
                            ActivityLyricList lyricList = (ActivityLyricList) musicView;
                            String oldPath = ((LyricFileDialog) ((DialogClickHandler) hideResultCallback.arg1).owner).lyricFile.path;
                            String newPath = ((LyricFile) ((DialogClickHandler) hideResultCallback.arg1).context).path;
                            String currentPath = lyricList.mediaItem.lyricPath;
                            // Point the list at the renamed file if it showed the old one
                            if (currentPath != null && currentPath.equals(oldPath)) {
                                lyricList.mediaItem.lyricPath = newPath;
                            }
                            lyricList.loadData();
                        }
                    }
                }
                return;
            case 23:
                ResultCallback resultCallback = (ResultCallback) this.data;
                int deletePosition = LyricFileDialog.DEFAULT_POSITION;
                // The LyricFileDialog comes from the firstArg of the MultiActionClickListener held
                // in data.target; after the delete toast, listeners are refreshed the same way as
                // in case 22.
                CommonUtils.showToastResId(R.string.delete_success, ((LyricFileDialog) ((MultiActionClickListener) resultCallback.target).firstArg).activity);
                for (CustomEventListener musicView : (java.util.LinkedList<CustomEventListener>) PlayerManager.getInstance().listeners) {
                    if (musicView != null) {
                        if (!(musicView instanceof ActivityLyricList)) {
                            if (musicView instanceof ActivityLrcBrowser) {
                                ((ActivityLrcBrowser) musicView).loader.loadDirectory(((ActivityLrcBrowser) musicView).loader.current, false);
                            }
                        } else {
                            ActivityLyricList lyricList = (ActivityLyricList) musicView;
                            String deletedPath = ((LyricFileDialog) ((MultiActionClickListener) resultCallback.target).firstArg).lyricFile.path;
                            String currentPath = lyricList.mediaItem.lyricPath;
                            // Clear the list's lyric path if it showed the deleted file
                            if (currentPath != null && currentPath.equals(deletedPath)) {
                                lyricList.mediaItem.lyricPath = null;
                            }
                            lyricList.loadData();
                        }
                    }
                }
                return;
            case 24:
                // Removes the menu's item from its set through e_2.j0, whose boolean result picks
                // the success or failure toast.
                List<MediaItem> removedItems = PlaylistUtils.singleItemList(((VideoItemMenuDialog) this.data).mediaItem);
                if (com.bumptech.glide.e_2.j0(((VideoItemMenuDialog) this.data).mediaSet.mediaSetId, removedItems)) {
                    CommonUtils.showToastResId(R.string.remove_success, ((VideoItemMenuDialog) this.data).activity);
                } else {
                    CommonUtils.showToastResId(R.string.remove_fail, ((VideoItemMenuDialog) this.data).activity);
                }
                // For set id 1 the item's playState is reset to 0 and it is handed to
                // PlaybackController.playItem with a callback built from this task.
                if (((VideoItemMenuDialog) this.data).mediaSet.mediaSetId == 1) {
                    ((VideoItemMenuDialog) this.data).mediaItem.playState = 0;
                    PlaybackController playbackController = PlaybackController.getInstance();
                    MediaItem menuItem = ((VideoItemMenuDialog) this.data).mediaItem;
                    CropCompleteCallback cropCompleteCallback = new CropCompleteCallback(this, 19);
                    playbackController.getClass();
                    PlaybackController.playItem(menuItem, cropCompleteCallback);
                }
                // Runs for every set id, after the toast, with the single-item list.
                PlaybackController.getInstance().setQueue(removedItems);
                PlaybackController.initAds();
                return;
            case 25:
                // Lazily creates the MediaFileSyncTask singleton; the second null check inside the
                // class lock keeps two racing threads from both creating one.
                if (MediaFileSyncTask.instance == null) {
                    synchronized (MediaFileSyncTask.class) {
                        if (MediaFileSyncTask.instance == null) {
                            MediaFileSyncTask.instance = new MediaFileSyncTask();
                        }
                    }
                }
                MediaFileSyncTask syncTask = MediaFileSyncTask.instance;
                MediaItem detailItem = ((MusicDetailDialog) this.data).mediaItem;
                syncTask.getClass();
                // Index 0 receives the bitrate and index 1 the sample rate; both stay 0 when
                // unknown.
                int[] audioInfo = new int[2];
                MediaExtractor mediaExtractor = null;
                try {
                    mediaExtractor = new MediaExtractor();
                    AppHelper.setExtractorSource(mediaExtractor, detailItem);
                    int trackCount = mediaExtractor.getTrackCount();
                    MediaFormat mediaFormat = null;
                    // Picks the track to read: with zero tracks mediaFormat stays null, with one
                    // track track 0 is used, and with more the first track whose mime starts with
                    // "audio" wins, else the last track read. Example: tracks video/avc then
                    // audio/mp4a-latm stop at index 1.
                    while (true) {
                        if (trackIndex >= trackCount) {
                            break;
                        }
                        mediaFormat = mediaExtractor.getTrackFormat(trackIndex);
                        if (trackCount <= 1) {
                            break;
                        }
                        String mime = mediaFormat.getString("mime");
                        if (mime != null && mime.startsWith("audio")) {
                            break;
                        }
                        trackIndex++;
                    }
                    if (mediaFormat != null) {
                        if (mediaFormat.containsKey("bitrate")) {
                            // Math.max turns a negative reported value into 0.
                            audioInfo[0] = Math.max(0, mediaFormat.getInteger("bitrate"));
                        }
                        if (mediaFormat.containsKey("sample-rate")) {
                            audioInfo[1] = Math.max(0, mediaFormat.getInteger("sample-rate"));
                        }
                    }
                    // The success path releases the extractor; a failure in release is swallowed.
                    if (mediaExtractor != null) {
                        try {
                            mediaExtractor.release();
                        } catch (Exception e) {
                            boolean debug = LogUtil.inCompany;
                        }
                    }
                } catch (Exception e) {
                    // On an Exception the extractor is released and audioInfo keeps what it had,
                    // possibly zeros, so the metadata fallback below can still run.
                    if (mediaExtractor != null) {
                        try {
                            mediaExtractor.release();
                        } catch (Exception releaseError) {
                            boolean debug = LogUtil.inCompany;
                        }
                    }
                } catch (Throwable th) {
                    // Any other Throwable releases the extractor and is rethrown, ending run.
                    if (mediaExtractor != null) {
                        try {
                            mediaExtractor.release();
                        } catch (Exception releaseError) {
                            boolean debug = LogUtil.inCompany;
                        }
                    }
                    throw th;
                }
                // Fall back to the metadata bitrate when the track format has none
                if (audioInfo[0] == 0) {
                    MediaMetadataRetriever mediaMetadataRetriever = null;
                    try {
                        mediaMetadataRetriever = new MediaMetadataRetriever();
                        AppHelper.setRetrieverSource(mediaMetadataRetriever, detailItem);
                        // Key 20 is MediaMetadataRetriever.METADATA_KEY_BITRATE, read only when
                        // the track format gave no positive bitrate.
                        String bitrate = mediaMetadataRetriever.extractMetadata(20);
                        if (bitrate != null) {
                            audioInfo[0] = app.util4.CommonUtils.parseIntOrDefault(0, bitrate);
                        }
                        if (mediaMetadataRetriever != null) {
                            try {
                                mediaMetadataRetriever.release();
                            } catch (Exception e) {
                                boolean debug = LogUtil.inCompany;
                            }
                        }
                    } catch (Exception e) {
                        // A failure here is swallowed after releasing the retriever, leaving the
                        // bitrate at 0.
                        boolean debug = LogUtil.inCompany;
                        if (mediaMetadataRetriever != null) {
                            try {
                                mediaMetadataRetriever.release();
                            } catch (Exception releaseError) {
                                boolean releaseDebug = LogUtil.inCompany;
                            }
                        }
                    } catch (Throwable th) {
                        if (mediaMetadataRetriever != null) {
                            try {
                                mediaMetadataRetriever.release();
                            } catch (Exception releaseError) {
                                boolean releaseDebug = LogUtil.inCompany;
                            }
                        }
                        throw th;
                    }
                }
                ((MusicDetailDialog) this.data).mediaItem.resumePosition = audioInfo[0];
                ((MusicDetailDialog) this.data).mediaItem.flags = audioInfo[1];
                // The bitrate was stored in mediaItem.resumePosition and the sample rate in
                // mediaItem.flags; both values are then posted as a TaskRunnable with code 8
                // through MultiTargetHandler.post2.
                MultiTargetHandler.getInstance().post2(new TaskRunnable(8, this, audioInfo));
                return;
            case 26:
                // Builds the first free default list name: names of all sets for the dialog's
                // listType are collected and the suffix counts up from 1. Example: if prefix + 1
                // and prefix + 3 exist, the name is prefix + 2. The name goes to a posted
                // TaskRunnable with code 9.
                List<MediaSet> folderSets = com.bumptech.glide.e_2.e0(((NewPlaylistDialog) this.data).listType, true, false);
                ArrayList setNames = new ArrayList(folderSets.size());
                for (MediaSet mediaSet : folderSets) {
                    setNames.add(mediaSet.name);
                }
                // The prefix is the localized new_list text plus a space.
                String prefix = ((NewPlaylistDialog) this.data).activity.getString(R.string.new_list) + " ";
                int suffix = 1;
                while (setNames.contains(prefix + suffix)) {
                    suffix++;
                }
                String listName = prefix + suffix;
                MultiTargetHandler.getInstance().post2(new TaskRunnable(9, this, listName));
                return;
            case 27:
                TaskRunnable playlistTask = (TaskRunnable) this.data;
                // data.target's owner is the NewPlaylistDialog; ActivitySelectMedia opens for the
                // argument MediaSet only when that dialog's openActivity is true.
                if (((NewPlaylistDialog) ((android.support.v4.media.g_2) playlistTask.target).owner).openActivity) {
                    ActivitySelectMedia.start3(((NewPlaylistDialog) ((android.support.v4.media.g_2) playlistTask.target).owner).activity, (MediaSet) playlistTask.argument);
                    return;
                }
                return;
            case 28:
                // RecyclerView throws IllegalStateException when notified while computing layout,
                // so in that case the refresh is retried after 100 ms; removing pending callbacks
                // first keeps at most one retry of this task queued.
                if (!((QueueDialog) this.data).recyclerView.isComputingLayout()) {
                    ((QueueDialog) this.data).adapter.notifyDataSetChanged();
                    return;
                } else {
                    ((QueueDialog) this.data).recyclerView.removeCallbacks(this);
                    ((QueueDialog) this.data).recyclerView.postDelayed(this, 100);
                    return;
                }
            // Any action not listed above dismisses the RenameFolderDialog held in data's owner field.
            default:
                ((RenameFolderDialog) ((android.support.v4.media.g_2) this.data).owner).dismiss();
                return;
        }
    }
}
