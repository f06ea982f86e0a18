/*
 * Runs one of many small UI, playback and data actions, chosen by an integer type code, as a
 * single Runnable that can be posted to a handler or executor. The constructor fixes the code, the
 * target and an argument, and run() casts target and argument to whatever that case expects, so
 * the creator must pair each code with matching objects. Several cases chain work by posting a new
 * TaskRunnable, UiActionTask or DeferredTask that carries this instance. The follow-up step can
 * then reach the same target, as case 3 does by handing its computed title to case 2. Cases share
 * no state of their own and only read or change the singletons and objects they are given.
 */
package app.video.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.support.v4.media.g_2;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.music.activity.ActivityLrcBrowser;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.video.FolderVideoActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.video.ActivitySelectMedia;
import com.prisario.music.activity.video.VideoPlayActivity;

import adapter.MusicEditAdapter;
import adapter.PlaylistSelectAdapter;
import equalizer.ui.SelectionListener;
import app.audioeffect.EffectController;
import app.audioeffect.EffectManager;
import app.audioeffect.EffectSettings;
import app.audioeffect.EffectTask;
import app.common.AppHelper;
import app.common.BaseSingleDbQuery;
import app.dialog.DeferredTask;
import app.dialog.MusicDetailDialog;
import app.dialog.NewPlaylistDialog;
import app.dialog.RecoveryListDialog;
import app.dialog.RenameBookmarkDialog;
import app.dialog.effect.NewEffectDialog;
import app.dialog2.FolderActionTask;
import app.dialog2.FolderTask;
import app.dialog2.SetActionTask;
import app.dialog2.VideoMenuAction;
import app.playlist.tree.GroupNode;
import app.event.EventBus;
import app.task.TaskExecutor;
import app.gift2.BackupDbHelper;
import app.gift2.GiftDbManager;
import app.hidemedia.HideMediaTask;
import app.hidemedia.HideMediaUtils;
import app.localdata.BackupData;
import app.localdata.DatabaseContext;
import app.localdata.LocalDataQuery;
import app.localdata.PlaylistEntry;
import app.media.db.MediaDbManager;
import app.media4.BatchTask;
import app.media4.PlaylistController;
import app.media4.TaskHolder;
import app.model.BookmarkEntry;
import app.network.ResourceAdapter;
import app.playback.PlaybackController;
import app.playback2.PlayerController;
import app.playback2.PlayerManager;
import app.query.BatchInsertQuery;
import dialog.SelectedMedia;
import app.thread.CommonUtils;
import app.ui.AddToPlaylistViewHolder;
import app.ui.files.DirectoryViewHolder;
import app.ui4.LrcBrowserAdapter;
import app.ui4.MultiActionClickListener;
import app.util2.AppUtils;
import app.util2.MultiTargetHandler;
import app.dimension.DeleteMediaBinding;
import media.browse.DirectoryListener;
import media.browse.DirectoryLoader;
import media.browse.FileEntry;
import media.browse.StorageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    /**
     * The object the action works on. Its runtime type depends on type, from a view holder to a
     * dialog, activity, loader or wrapper task, and a mismatch fails with ClassCastException in
     * run().
     */
    public final Object target;
    /**
     * The per-case input, such as a String, a List, a Bundle, an int[], a File or an Activity,
     * cast in run() to match type.
     */
    public final Object argument;
    /**
     * Selects the case in run(). Codes 0 to 28 have their own branches, and any other value falls
     * to the default branch, which starts playback of a list.
     */
    public final int type;

    /**
     * Stores the three values unchanged. No checks are made here, so a wrong pairing of type and
     * target only shows up when run() executes.
     */
    public TaskRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Every case ends with return, so exactly one branch runs and there is no fall-through
        // between codes.
        switch (type) {
            case 0:
                ((MusicItemViewHolder) ((g_2) target).extra).extraView.setText((String) argument);
                return;
            case 1:
                DirectoryViewHolder directoryViewHolder = (DirectoryViewHolder) target;
                GroupNode groupNode = directoryViewHolder.directory;
                // Only a loaded node has counts worth showing. Otherwise the view is made
                // INVISIBLE rather than GONE, so the row keeps its layout size while it waits.
                if (groupNode.loaded) {
                    directoryViewHolder.descView.setVisibility(View.VISIBLE);
                    // The last argument is true only when folderCount and videoCount add up to 0.
                    directoryViewHolder.descView.setText(com.bumptech.glide.c_2.u(directoryViewHolder.adapter.context, groupNode.folderCount, groupNode.videoCount, (groupNode.folderCount + groupNode.videoCount) == 0));
                    return;
                }
                directoryViewHolder.descView.setVisibility(View.INVISIBLE);
                return;
            case 2:
                ((AddToPlaylistViewHolder) ((TaskRunnable) target).target).extraView.setText((String) argument);
                return;
            case 3:
                AddToPlaylistViewHolder addToPlaylistViewHolder = (AddToPlaylistViewHolder) target;
                // The title is built here and then handed to case 2 through the handler, instead
                // of being set on the view in this step.
                final String title = com.bumptech.glide.c_2.z(addToPlaylistViewHolder.activity, (MediaSet) argument);
                MultiTargetHandler.getInstance().post2(new TaskRunnable(2, this, title));
                return;
            case 4:
                ((ActivitySelectMedia) target).audioSearchResults.clear();
                ((ActivitySelectMedia) target).videoSearchResults.clear();
                for (int i = 0; i < ((ActivitySelectMedia) target).audioList.size(); i++) {
                    MediaItem audioItem = (MediaItem) ((ActivitySelectMedia) target).audioList.get(i);
                    String audioName = audioItem.displayName;
                    // The match is a case-insensitive substring test, and items with a null name
                    // are skipped. For example, the query "Cat" matches "my cat.mp4". An empty
                    // query matches every item whose name is not null.
                    if (audioName != null && audioName.toLowerCase().contains(((String) argument).toLowerCase())) {
                        ((ActivitySelectMedia) target).audioSearchResults.add(audioItem);
                    }
                }
                for (int i = 0; i < ((ActivitySelectMedia) target).videoList.size(); i++) {
                    MediaItem videoItem = (MediaItem) ((ActivitySelectMedia) target).videoList.get(i);
                    String videoName = videoItem.displayName;
                    if (videoName != null && videoName.toLowerCase().contains(((String) argument).toLowerCase())) {
                        ((ActivitySelectMedia) target).videoSearchResults.add(videoItem);
                    }
                }
                // After both lists are filled, UiActionTask code 13 is posted with this runnable
                // so the follow-up step can reach the same activity.
                MultiTargetHandler.getInstance().post2(new UiActionTask(this, 13));
                return;
            case 5:
                // Restore the play queue that was saved as JSON in the app's files directory
                PlaybackController.getInstance().setPlayerMode(1);
                VideoPlayActivity videoPlayActivity = (VideoPlayActivity) target;
                File tempFile = new File(videoPlayActivity.getFilesDir(), "TempList.txt");
                StringBuilder builder = new StringBuilder();
                // The reader stack is opened in try-with-resources, so all three streams are
                // closed even if a read fails. The text is decoded as UTF-8.
                try (FileInputStream fileInputStream = new FileInputStream(tempFile); InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8"); BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        builder.append(readLine);
                        builder.append("\n");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing or unreadable file is only logged, so content is empty and nothing is
                // restored; backgroundKilled then stays as it was. Lines are joined with "\n" and
                // trimmed, so a file of only blank lines counts as empty.
                String content = builder.toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    ArrayList restoredList = new ArrayList();
                    try {
                        // A malformed file is not handled quietly. The JSONException is rethrown
                        // as a RuntimeException at the end of this block, so run() fails instead
                        // of restoring a partial queue.
                        JSONArray jsonArray = new JSONArray(content);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            MediaItem restoredItem = new MediaItem();
                            // Each JSON key is copied into the field named on that line, and the
                            // names do not line up one to one. For example, "path" goes into title
                            // and "duration" goes into bucketId, so code that reads these items
                            // must use the same mapping.
                            restoredItem.mediaId = jsonObject.optInt("local_id", 0);
                            restoredItem.trackNumber = jsonObject.optInt("_id", 0);
                            restoredItem.displayName = jsonObject.optString("title", "unknown");
                            restoredItem.title = jsonObject.optString("path", "unknown");
                            restoredItem.fileSize = jsonObject.optLong("size", 0L);
                            restoredItem.bucketId = jsonObject.optInt("duration", 0);
                            restoredItem.album = jsonObject.optString("album", "unknown");
                            restoredItem.addedTime = jsonObject.optLong("albumId", 0L);
                            restoredItem.folderName = jsonObject.optString("albumNetPath");
                            // lyricPath defaults to null when the key is absent, while the other
                            // string fields fall back to "unknown" or, for albumNetPath, to
                            // optString's empty-string default.
                            restoredItem.lyricPath = jsonObject.optString("lrcPath", (String) null);
                            restoredItem.modifiedTime = jsonObject.optLong("dateTaken", 0L);
                            restoredItem.channels = jsonObject.optInt("width", 0);
                            restoredItem.sampleRate = jsonObject.optInt("height", 0);
                            restoredItem.duration = jsonObject.optLong("recentPlayTime", 0L);
                            restoredItem.bitsPerSample = jsonObject.optInt("rememberTime", 0);
                            // Every restored item is marked with media type 1, whatever the saved
                            // entry held.
                            restoredItem.mediaType = 1;
                            restoredList.add(restoredItem);
                        }
                        Bundle bundle = (Bundle) argument;
                        // Bundle.getInt returns 0 for a missing key, so a bundle without
                        // "position" restores at index 0 with progress 0.
                        int position = bundle.getInt("position");
                        int progress = bundle.getInt("progress");
                        // The saved progress overwrites the rememberTime value parsed from JSON,
                        // but only for the item at position. position must be a valid index into
                        // the restored list, or get() throws.
                        if (!app.util4.CommonUtils.isEmptyCollection(restoredList)) {
                            ((MediaItem) restoredList.get(position)).bitsPerSample = progress;
                        }
                        PlaybackController.getInstance().setPlayerMode(1);
                        // backgroundKilled is cleared only when a non-empty queue was parsed, and before
                        // the queue is handed to the player.
                        videoPlayActivity.backgroundKilled = false;
                        // The queue is inserted at the saved position with mode 2. For example, a
                        // five-item file with position 2 starts on the third item, whose
                        // bitsPerSample now holds the saved progress.
                        PlaybackController.getInstance().insertQueue(position, 2, restoredList);
                        return;
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                return;
            case 6:
                MediaItem hiddenItem = (MediaItem) argument;
                // Reads the stored hidden list for kind 1. It is changed in place and written back
                // below.
                ArrayList readHiddenList = HideMediaUtils.readHiddenList(1);
                int hiddenIndex = 0;
                boolean found;
                while (true) {
                    if (hiddenIndex >= readHiddenList.size()) {
                        found = false;
                        break;
                    } else {
                        MediaItem storedItem = (MediaItem) readHiddenList.get(hiddenIndex);
                        // Matches are found with equalsSafe, and only the first match is updated.
                        // Just its lyric path, video size and year are copied from the argument,
                        // so other stored fields keep their saved values.
                        if (app.util4.CommonUtils.equalsSafe(storedItem, hiddenItem)) {
                            storedItem.lyricPath = hiddenItem.lyricPath;
                            storedItem.videoWidth = hiddenItem.videoWidth;
                            storedItem.videoHeight = hiddenItem.videoHeight;
                            storedItem.year = hiddenItem.year;
                            found = true;
                            break;
                        }
                        hiddenIndex++;
                    }
                }
                // The list is saved whether or not a match was found. When nothing matched, the
                // unchanged list is written back and the item is passed to J instead.
                HideMediaUtils.saveHiddenList(1, readHiddenList);
                if (!found) {
                    com.bumptech.glide.d_2.J(hiddenItem);
                }
                // Status listeners are notified on both paths, so they refresh after the metadata
                // update either way.
                PlayerController.notifyStatusChanged();
                return;
            case 7:
                // Passes the id of the set behind the adapter, together with the argument list, to
                // B0. Afterwards a lists-changed notification is posted on the shared EventBus
                // with the arguments 0 and -1.
                com.bumptech.glide.e_2.B0(((MusicEditAdapter) ((UiActionTask) target).data).mediaSet.mediaSetId, (List) argument);
                com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(0, -1, EventBus.getInstance());
                return;
            case 8:
                MusicDetailDialog musicDetailDialog = (MusicDetailDialog) ((UiActionTask) target).data;
                // The argument must be an int array with at least two slots, read as sample rate
                // at index 0 and bit rate at index 1. A shorter array throws
                // ArrayIndexOutOfBoundsException.
                int[] audioInfo = (int[]) argument;
                int sampleRate = audioInfo[0];
                int bitRate = audioInfo[1];
                musicDetailDialog.setAudioInfo(sampleRate, bitRate);
                return;
            case 9:
                UiActionTask uiActionTask = (UiActionTask) target;
                ((NewPlaylistDialog) uiActionTask.data).editText.setText((String) argument);
                // The whole suggested name is selected after it is set, so the first keystroke
                // replaces it instead of appending to it.
                Selection.selectAll(((NewPlaylistDialog) uiActionTask.data).editText.getText());
                return;
            case 10:
                g_2 actionRunnable = (g_2) target;
                EditText editText = ((NewPlaylistDialog) actionRunnable.owner).editText;
                // The keyboard is hidden before either branch runs, so it is closed whether the
                // dialog was opened from the playlist picker or from elsewhere.
                app.util3.AppUtils.hideKeyboard(((NewPlaylistDialog) actionRunnable.owner).activity, editText);
                BActivity bActivity = ((NewPlaylistDialog) actionRunnable.owner).activity;
                if (bActivity instanceof ActivityPlaylistSelect) {
                    ActivityPlaylistSelect playlistSelect = (ActivityPlaylistSelect) bActivity;
                    MediaSet selectedSet = (MediaSet) argument;
                    PlaylistSelectAdapter selectAdapter = playlistSelect.adapter;
                    HashSet selectedSets = selectAdapter.selected;
                    // The new playlist is added to the picker's selection set. Adding a set that
                    // is already there changes nothing, because the container is a HashSet.
                    selectedSets.add(selectedSet);
                    selectAdapter.notifyDataSetChanged();
                    SelectionListener selectionListener = selectAdapter.listener;
                    if (selectionListener != null) {
                        ((ActivityPlaylistSelect) selectionListener).doneButton.setSelected(selectedSets.size() > 0);
                    }
                    return;
                } else {
                    ((View) actionRunnable.extra).postDelayed(new UiActionTask(this, 27), 100L);
                    return;
                }
            case 11:
                // Import the playlists of a backup database and add their songs that exist on this device
                RecoveryListDialog recoveryListDialog = (RecoveryListDialog) target;
                BActivity recoveryActivity = recoveryListDialog.activity;
                File backupFile = (File) argument;
                // The flag is raised before any work and cleared again on each branch below that
                // ends normally.
                BaseSingleDbQuery.backupInProgress = true;
                List videoItems = com.bumptech.glide.e_2.d0(1, new MediaSet(-1), false);
                List audioItems = com.bumptech.glide.e_2.d0(0, new MediaSet(-1), false);
                ArrayList allItems = new ArrayList<>();
                allItems.addAll(videoItems);
                allItems.addAll(audioItems);
                boolean recovered = false;
                // With no local media there is nothing to match backup paths against, so the
                // backup is never opened and the recovery is reported as failed.
                if (allItems.isEmpty()) {
                    BaseSingleDbQuery.backupInProgress = false;
                } else {
                    SQLiteOpenHelper databaseHelper = new BackupDbHelper(new DatabaseContext(recoveryActivity, backupFile.getParent(), 0), backupFile.getName());
                    List<BackupData> backupPlaylists = new ArrayList<>();
                    Cursor cursor = null;
                    SQLiteDatabase readableDatabase = null;
                    try {
                        readableDatabase = databaseHelper.getReadableDatabase();
                        // GROUP BY name gives one row per playlist name, ordered by _id, together
                        // with an album picture. These rows are used only to make sure a local
                        // playlist exists for each name.
                        cursor = readableDatabase.rawQuery("select name, album_pic from music_playlist group by name order by _id", null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                BackupData row = new BackupData();
                                row.name = cursor.getString(0);
                                row.albumPicture = cursor.getString(1);
                                backupPlaylists.add(row);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The cursor and the database are closed in finally, so a failed query
                        // still frees both. The playlists collected up to the failure are kept.
                        AppUtils.closeCursorAndDatabase(cursor, readableDatabase);
                    }
                    List<MediaSet> playlistSets = com.bumptech.glide.e_2.e0(0, true, true);
                    for (MediaSet favoriteSet : playlistSets) {
                        int setId = favoriteSet.mediaSetId;
                        // Sets with id 1 or 3 are renamed locally so that a backup playlist named
                        // "My favorite" maps onto one of them. Whichever comes first in the list
                        // wins the name match.
                        if (setId == 1 || setId == 3) {
                            favoriteSet.name = "My favorite";
                        }
                    }
                    for (BackupData backupRow : backupPlaylists) {
                        Iterator it = playlistSets.iterator();
                        MediaSet matchedSet;
                        boolean exists;
                        while (true) {
                            // The search is a linear scan by exact, case-sensitive name, and the
                            // first local set with that name is used.
                            if (!it.hasNext()) {
                                matchedSet = null;
                                exists = false;
                                break;
                            }
                            matchedSet = (MediaSet) it.next();
                            if (matchedSet.name.equals(backupRow.name)) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            // A missing playlist is created through O and appended to
                            // playlistSets. A later backup name that is the same, or a later
                            // lookup in the path-matching pass, then finds it without creating it
                            // again.
                            matchedSet = com.bumptech.glide.e_2.O(backupRow.name);
                            playlistSets.add(matchedSet);
                        }
                        com.bumptech.glide.e_2.w(new com.android.billingclient.api.h_2(matchedSet.name, matchedSet.mediaSetId, backupRow.albumPicture, false));
                    }
                    backupPlaylists.clear();
                    List<BackupData> playlistRows = new ArrayList<>();
                    Cursor playlistCursor = null;
                    SQLiteDatabase database = null;
                    boolean queryFailed = false;
                    try {
                        database = databaseHelper.getReadableDatabase();
                        // This query has no ORDER BY and returns every row, including a path
                        // column with one song per row.
                        playlistCursor = database.rawQuery("select name, path, album_pic from music_playlist", null);
                        if (playlistCursor != null) {
                            BackupData backupData = null;
                            while (playlistCursor.moveToNext()) {
                                // A new group starts whenever the name differs from the previous
                                // row's name. If rows of one playlist are not next to each other,
                                // that playlist becomes several groups, each of which later
                                // resolves to the same local id.
                                if (backupData == null || !backupData.name.equals(playlistCursor.getString(0))) {
                                    backupData = new BackupData();
                                    backupData.name = playlistCursor.getString(0);
                                    backupData.albumPicture = playlistCursor.getString(2);
                                    playlistRows.add(backupData);
                                }
                                // Rows with a null path add no song, so they only create or extend
                                // a group.
                                if (playlistCursor.getString(1) != null) {
                                    backupData.songs.add(playlistCursor.getString(1));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed song query makes the whole recovery count as failed below, even
                        // though playlists may already have been created.
                        queryFailed = true;
                    } finally {
                        AppUtils.closeCursorAndDatabase(playlistCursor, database);
                    }
                    ArrayList<PlaylistEntry> entries = new ArrayList<>();
                    for (BackupData playlistRow : playlistRows) {
                        String playlistName = playlistRow.name;
                        Iterator setIterator = playlistSets.iterator();
                        int playlistId = -1;
                        // Each group is mapped to a local playlist id by name. It stays -1, and
                        // the group is skipped, if no set has that name.
                        while (setIterator.hasNext()) {
                            MediaSet mediaSet = (MediaSet) setIterator.next();
                            if (mediaSet.name.equals(playlistName)) {
                                playlistId = mediaSet.mediaSetId;
                                break;
                            }
                        }
                        if (playlistId != -1) {
                            ArrayList songs = playlistRow.songs;
                            int songCount = songs.size();
                            for (int i = 0; i < songCount; i++) {
                                String songPath = (String) songs.get(i);
                                Iterator itemIterator = allItems.iterator();
                                int mediaId = -1;
                                while (itemIterator.hasNext()) {
                                    MediaItem mediaItem = (MediaItem) itemIterator.next();
                                    String itemPath = mediaItem.title;
                                    // Backup paths are matched against each local item's title
                                    // field, which the code uses as the path. For example, a group
                                    // with three paths of which two exist on the device yields two
                                    // entries.
                                    if (itemPath != null && itemPath.equals(songPath)) {
                                        mediaId = mediaItem.mediaId;
                                        break;
                                    }
                                }
                                if (mediaId != -1) {
                                    PlaylistEntry playlistEntry = new PlaylistEntry();
                                    playlistEntry.playlistId = playlistId;
                                    playlistEntry.mediaId = mediaId;
                                    entries.add(playlistEntry);
                                }
                            }
                            // The song list and the name of each group that was processed are
                            // released as soon as its entries are built. Groups with no matching
                            // playlist are cleared only in bulk, when the lists are cleared below.
                            songs.clear();
                            playlistRow.name = null;
                        }
                    }
                    playlistRows.clear();
                    playlistSets.clear();
                    allItems.clear();
                    // Links that are already in the local database are loaded here. A null result
                    // means they could not be read, and the recovery is treated as failed.
                    List existingEntries = (List) com.bumptech.glide.e_2.w(new LocalDataQuery(1)).target;
                    if (existingEntries == null || queryFailed) {
                        recovered = false;
                        BaseSingleDbQuery.backupInProgress = false;
                    } else {
                        // Entries equal to an existing link, as judged by PlaylistEntry.equals
                        // through removeAll, are dropped. If nothing is left, that counts as
                        // success without running an insert.
                        entries.removeAll(existingEntries);
                        // Otherwise success is the Boolean result of the batch insert of the
                        // remaining entries.
                        recovered = entries.isEmpty() || ((Boolean) com.bumptech.glide.e_2.w(new BatchInsertQuery(entries, 1)).target).booleanValue();
                        BaseSingleDbQuery.backupInProgress = false;
                    }
                }
                if (recovered) {
                    PlaybackController playbackController = PlaybackController.getInstance();
                    final List mediaSetItemsList = com.bumptech.glide.e_2.d0(0, new MediaSet(-1), false);
                    final ResourceAdapter resourceAdapter = new ResourceAdapter(this, 18);
                    // After a successful recovery, the list from d0 is handed to playList with a
                    // callback adapter carrying this runnable, and playback is then stopped.
                    playbackController.playList(mediaSetItemsList, resourceAdapter);
                    PlaybackController.getInstance().stop();
                }
                // All open dialogs are closed on both outcomes before the result toast is shown.
                dialog2.BaseDialog.dismissAll();
                CommonUtils.showToastResId(recovered ? R.string.list_recovery_succeed : R.string.list_recovery_failed, recoveryListDialog.activity);
                return;
            case 12:
                RenameBookmarkDialog renameBookmarkDialog = (RenameBookmarkDialog) target;
                // The new name is set on the bookmark object itself. TaskHolder code 19 then runs
                // with it inside a database transaction, and the change is posted as a
                // BookmarkEntry event with code 1.
                renameBookmarkDialog.bookmark.name = (String) argument;
                MediaDbManager.getInstance().runInTransaction(new TaskHolder(renameBookmarkDialog.bookmark, 19));
                EventBus.getInstance().post(new BookmarkEntry(1, renameBookmarkDialog.bookmark));
                return;
            case 13:
                FolderTask folderTask = (FolderTask) target;
                // Shares the listed items from the dialog's activity.
                app.util3.AppUtils.shareItemsFromActivity(folderTask.dialog.activity, (List) argument);
                return;
            case 14:
                SetActionTask setActionTask = (SetActionTask) target;
                // Adds the listed items to the play queue with mode 0.
                PlaybackController.getInstance().addItemsToQueue(setActionTask.dialog.activity, 0, (List) argument);
                return;
            case 15:
                SetActionTask shareTask = (SetActionTask) target;
                // Opens a chooser to share the listed items.
                app.util3.AppUtils.shareItemsViaChooser(shareTask.dialog.activity, (List) argument);
                return;
            case 16:
                SetActionTask sendTask = (SetActionTask) target;
                // Takes the same path as code 15.
                app.util3.AppUtils.shareItemsViaChooser(sendTask.dialog.activity, (List) argument);
                return;
            case 17:
                List playItems = (List) argument;
                // An empty list only shows a toast. No source is set and no playback starts.
                if (playItems.isEmpty()) {
                    CommonUtils.showToastResId(R.string.video_list_is_empty, ((FolderActionTask) target).dialog.activity);
                    return;
                }
                // The player source label is taken from the first item and the dialog's set.
                PlayerController.getInstance().setSource(AppUtils.getItemTitle((MediaItem) playItems.get(0), ((FolderActionTask) target).dialog.set));
                BActivity folderActivity = ((FolderActionTask) target).dialog.activity;
                // Unless the player type index is 2, playback goes through the features
                // interstitial with a HideMediaTask for the list and activity.
                if (PlaybackController.getInstance().playerType.index != 2) {
                    AppHelper.showFeaturesInterstitial((BaseActivity) folderActivity, new HideMediaTask(playItems, folderActivity));
                } else {
                    MediaItem currentItem = PlaybackController.getInstance().getCurrentItem();
                    MediaItem firstItem = (MediaItem) playItems.get(0);
                    // When the player type index is 2, the queue is replaced only if the current
                    // title differs from the first item's title, so a folder that is already
                    // playing is not restarted. indexOf(firstItem) is 0 here, because firstItem is
                    // element 0.
                    if (!TextUtils.equals(currentItem.title, firstItem.title)) {
                        PlaybackController.getInstance().insertQueue(playItems.indexOf(firstItem), 1, playItems);
                    }
                }
                // The batch task with mode 2 is queued on the IO executor on every non-empty path,
                // whichever way playback was handled.
                AppHelper.getIoExecutor().execute(new BatchTask(playItems, 2));
                return;
            case 18:
                List nextItems = (List) argument;
                if (nextItems.isEmpty()) {
                    CommonUtils.showToastResId(R.string.video_list_is_empty, ((FolderActionTask) target).dialog.activity);
                    return;
                }
                PlayerController.getInstance().setSource(AppUtils.getItemTitle((MediaItem) nextItems.get(0), ((FolderActionTask) target).dialog.set));
                // Sets the source from the first item and queues the list to play next, with that
                // first item as the anchor.
                AppUtils.playItemNext(nextItems, (MediaItem) nextItems.get(0));
                return;
            case 19:
                FolderActionTask lockTask = (FolderActionTask) target;
                // The argument must really be an ArrayList, because the cast does not copy the
                // list. Any other List type throws ClassCastException.
                com.bumptech.glide.e_2.p0(lockTask.dialog.activity, (ArrayList) ((List) argument), 1);
                return;
            case 20:
                FolderActionTask shareFolderTask = (FolderActionTask) target;
                app.util3.AppUtils.shareItemsFromActivity(shareFolderTask.dialog.activity, (List) argument);
                return;
            case 21:
                // The chosen set, the menu's item and that item's index in the owner's list are
                // stored in the shared controller before the activity starts, so the activity can
                // read them. The index is -1 if the item is not in the list.
                PlaylistController.getInstance().items = (MediaSet) ((List) argument).get(0);
                PlaylistController.getInstance().alternate = ((VideoMenuAction) target).owner.mediaItem;
                PlaylistController.getInstance().position = ((VideoMenuAction) target).owner.mediaItems.indexOf(((VideoMenuAction) target).owner.mediaItem);
                FolderVideoActivity.start(((VideoMenuAction) target).owner.activity, (MediaSet) ((List) argument).get(0));
                return;
            case 22:
                MediaSet deletedSet = (MediaSet) argument;
                // TaskHolder code 17 runs in a transaction for the set. DeferredTask code 2 is
                // posted afterwards whatever the result.
                Object dbResult = MediaDbManager.getInstance().runInTransaction(new TaskHolder(deletedSet, 17)).target;
                if (dbResult != null) {
                    ((Boolean) dbResult).booleanValue();
                }
                MultiTargetHandler.getInstance().post2(new DeferredTask(this, 2));
                return;
            case 23:
                DeleteMediaBinding removeDialog = (DeleteMediaBinding) target;
                SelectedMedia selectedMedia = (SelectedMedia) removeDialog.data;
                MediaSet targetSet = selectedMedia.set;
                List targetItems = selectedMedia.list;
                // When no list was chosen, the single selected item is wrapped in a one-element
                // list, so both paths below work on a list.
                if (targetItems == null) {
                    targetItems = app.util4.CommonUtils.newSingletonList(selectedMedia.item);
                }
                com.bumptech.glide.e_2.j0(targetSet.mediaSetId, targetItems);
                // Set id 1 gets extra handling: each removed item's playState is reset to 0, and
                // the list is passed to playList with a GiftDbManager callback.
                if (targetSet.mediaSetId == 1) {
                    Iterator itemsIterator = targetItems.iterator();
                    while (itemsIterator.hasNext()) {
                        ((MediaItem) itemsIterator.next()).playState = 0;
                    }
                    PlaybackController playbackController2 = PlaybackController.getInstance();
                    final GiftDbManager giftDbManager = new GiftDbManager(this, 21);
                    playbackController2.playList(targetItems, giftDbManager);
                }
                removeDialog.dialog.dismiss();
                // The argument must be the Activity used for the toast.
                CommonUtils.showToastResId(R.string.succeed, (Activity) argument);
                PlayerManager.getInstance().reportStatus();
                return;
            case 24:
                DeleteMediaBinding deleteDialog = (DeleteMediaBinding) target;
                // Passes the one selected set as a single-element list.
                com.bumptech.glide.e_2.v(Arrays.asList(((SelectedMedia) deleteDialog.data).set));
                deleteDialog.dialog.dismiss();
                CommonUtils.showToastResId(R.string.delete_success, (Activity) argument);
                PlayerManager.getInstance().reportStatus();
                return;
            case 25:
                // A name already used by an effect, as W reports, stops the rename with a toast
                // and changes nothing.
                if (com.bumptech.glide.c_2.W(((EffectManager) EffectController.getInstance().data).effects, (String) argument)) {
                    CommonUtils.showToastResId(R.string.name_exist, ((app.dialog.effect.RenameEffectDialog) target).activity);
                    return;
                }
                EffectManager effectController = (EffectManager) EffectController.getInstance().data;
                Effect renamedEffect = ((app.dialog.effect.RenameEffectDialog) target).effect;
                renamedEffect.name = (String) argument;
                Effect currentEffect = effectController.currentEffect;
                // The renamed effect and the current one may be separate objects. When equalsSafe
                // matches them, the current effect's name is also updated and a change event is
                // posted with only its first flag set.
                if (app.util4.CommonUtils.equalsSafe(renamedEffect, currentEffect)) {
                    currentEffect.name = (String) argument;
                    EffectManager.postChangeEvent(true, false, false, false);
                }
                // The effect is saved with mode 0 through the task executor. The toast and the
                // follow-up DeferredTask code 4 do not wait for it.
                TaskExecutor.execute(new EffectTask(effectController, renamedEffect, 0));
                CommonUtils.showToastResId(R.string.rename_success, ((app.dialog.effect.RenameEffectDialog) target).activity);
                MultiTargetHandler.getInstance().post2(new DeferredTask(this, 4));
                return;
            case 26:
                // Like case 25, a taken name ends the action with a toast.
                if (com.bumptech.glide.c_2.W(((EffectManager) EffectController.getInstance().data).effects, (String) argument)) {
                    CommonUtils.showToastResId(R.string.name_exist, ((NewEffectDialog) target).activity);
                    return;
                }
                ((NewEffectDialog) target).effect.name = (String) argument;
                ((NewEffectDialog) target).effect.enabled = false;
                EffectManager newEffectController = (EffectManager) EffectController.getInstance().data;
                Effect newEffect = ((NewEffectDialog) target).effect;
                if (!newEffect.enabled) {
                    TaskExecutor.execute(new EffectTask(newEffectController, newEffect, 3));
                }
                CommonUtils.showToastResId(R.string.save_success, ((NewEffectDialog) target).activity);
                MultiTargetHandler.getInstance().post2(new DeferredTask(this, 5));
                return;
            case 27:
                MultiActionClickListener multiActionClickListener = (MultiActionClickListener) target;
                // The items of the sets in secondArg are collected, then unhidden for kind 1 with
                // the last flag false. DeferredTask code 6 is posted afterwards.
                ArrayList setItems = AppUtils.collectSetItems((ArrayList) multiActionClickListener.secondArg);
                HideMediaUtils.unhideItems((Activity) multiActionClickListener.firstArg, setItems, 1, false);
                MultiTargetHandler.getInstance().post2(new DeferredTask(this, 6));
                return;
            case 28:
                DirectoryLoader loader = (DirectoryLoader) target;
                // A cancelled load is dropped without storing its children or touching the UI.
                if (!loader.cancelToken.isSet()) {
                    FileEntry loadedDirectory = loader.directory;
                    List children = (List) argument;
                    // The directory object is used as the lock, so other code that reads children
                    // while holding the same lock sees the whole list.
                    synchronized (loadedDirectory) {
                        loadedDirectory.children = children;
                    }
                    StorageLoader storageLoader = loader.owner;
                    FileEntry previous = loader.current;
                    FileEntry shownDirectory = loader.directory;
                    boolean refresh = loader.refresh;
                    // Only show the result if the loader is still on the directory it was loaded from
                    if (app.util4.CommonUtils.equalsSafe(previous, storageLoader.current)) {
                        storageLoader.current = shownDirectory;
                        DirectoryListener directoryListener = storageLoader.listener;
                        if (directoryListener != null) {
                            ActivityLrcBrowser browser = (ActivityLrcBrowser) directoryListener;
                            // A directory without a parent is treated as the root. It gets a fixed
                            // title and no subtitle, while other directories show their name and
                            // path.
                            if (shownDirectory.parent == null) {
                                browser.toolbar.setTitle(R.string.scan_specified_folder);
                                browser.toolbar.setSubtitle(null);
                            } else {
                                browser.toolbar.setTitle(shownDirectory.name);
                                browser.toolbar.setSubtitle(shownDirectory.path);
                            }
                            LrcBrowserAdapter browserAdapter = browser.adapter;
                            browserAdapter.items = shownDirectory.children;
                            browserAdapter.notifyDataSetChanged();
                            // The empty view is toggled from the adapter's count, so a directory
                            // with no children shows the empty state.
                            if (browser.adapter.getItemCount() > 0) {
                                browser.statusView.hideEmpty();
                            } else {
                                browser.statusView.showEmpty();
                            }
                            // On refresh, the scroll position and offset saved on the browser
                            // loader's current entry are restored, so the list does not jump back
                            // to the top.
                            if (refresh) {
                                FileEntry scrollEntry = browser.loader.current;
                                browser.layoutManager.scrollToPositionWithOffset(scrollEntry.scrollPosition, scrollEntry.scrollOffset);
                            }
                        }
                    }
                }
                return;
            default:
                List queueItems = (List) argument;
                // Any type without its own case starts playback of the list with a ResourceAdapter
                // callback code 19. The wrapper's owner, if set, must be a Runnable, and it is
                // called afterwards.
                PlaybackController.getInstance().playList(queueItems, new ResourceAdapter(this, 19));
                Runnable callback = (Runnable) ((g_2) target).owner;
                if (callback != null) {
                    callback.run();
                }
                return;
        }
    }
}
