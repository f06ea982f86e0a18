/*
 * Shows the download list and drives its selection mode. A background load fills tasks and returns
 * a second list; that second list is posted to a PlaybackTask when the autoDownload argument is
 * set. The fragment registers with DownloadManager and MediaListManager in onViewCreated and
 * unregisters in onDestroyView, under the same locks. Custom events switch selection mode, pause
 * or resume downloads, open the delete dialog, drop deleted rows, and select or clear all.
 * Selected files live in MediaListManager's watch items, while selectAllPending and allSelected
 * tell the adapter how to draw each row.
 */
package app.video3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.video.entity.DownloadFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.downloads.DeleteDownloadDialog;
import app.event.DeleteRequestEvent;
import app.event.DownloadsSelectedEvent;
import app.event.DownloadsToggleEvent;
import app.event.EditModeEvent;
import app.event.SelectionModeEvent;
import app.media.db.MediaDbManager;
import app.localdata.LocalDataQuery;
import app.playback2.PlayerManager;
import app.playback3.PlaybackTask;
import app.skin.Theme;
import app.util2.ObjectStore;
import app.util4.CommonUtils;
import download.DownloadItemHolder;
import download.DownloadManager;
import download.MediaListManager;
import download.ProgressListener;

public class DownloadFragment extends BaseFragment implements DownloadItemHolder, ProgressListener {

    public static final int DEFAULT_VALUE = 0;

    public RecyclerView recyclerView;

    public View emptyView;

    public DownloadAdapter adapter;

    /**
     * Rows shown by the adapter; replaced on every background load and shared by reference with
     * adapter.downloadFiles once onLoadFinished runs.
     */
    public List tasks = new ArrayList();

    /**
     * Read from the fragment arguments; when true, the list returned by loadInBackground is handed
     * to a PlaybackTask after each load.
     */
    public boolean autoDownload;
    /**
     * True while rows show selectors instead of the remove and state buttons.
     */
    public boolean selectAllPending;
    /**
     * True when every task counts as selected; the adapter then checks every row's selector.
     */
    public boolean allSelected;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_download_progress_layout;
    }

    @Override
    public final Object loadInBackground(Object obj) {
        // Runs off the main thread, writes tasks directly and returns the second query's list,
        // which onLoadFinished receives as obj2; a null query result becomes an empty list.
        Object result = MediaDbManager.getInstance().runInTransaction(new LocalDataQuery(3)).target;
        tasks = result != null ? (List) result : new ArrayList<>();
        Object result2 = MediaDbManager.getInstance().runInTransaction(new LocalDataQuery(5)).target;
        return result2 != null ? (List) result2 : new ArrayList<>();
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater layoutInflater, Bundle bundle) {
        // Without arguments autoDownload keeps its false default.
        if (getArguments() != null) {
            autoDownload = getArguments().getBoolean("autoDownload");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), 1, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DownloadAdapter(this);
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.emptyView);
        DownloadManager downloadManager = DownloadManager.getInstance();
        // The listener set is guarded by the DownloadManager instance itself, and onDestroyView
        // removes the fragment under the same monitor.
        synchronized (downloadManager) {
            downloadManager.listeners.add(this);
        }
        MediaListManager.getInstance().addListener(this);
        startLoad((Object) null);
    }

    @Override
    public final void onLoadFinished(Object obj, Object obj2) {
        List list = (List) obj2;
        // With no tasks, selection mode is left: the flag is reset, onProgress(0) clears
        // allSelected, and a SelectionModeEvent(false, 0) is broadcast.
        if (CommonUtils.isEmptyCollection(tasks)) {
            emptyView.setVisibility(View.VISIBLE);
            if (selectAllPending) {
                selectAllPending = false;
                onProgress(0);
                PlayerManager.getInstance().dispatchCustomEvent(new SelectionModeEvent(false, 0));
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // From here the adapter holds the same list object as tasks.
        adapter.downloadFiles = tasks;
        adapter.notifyDataSetChanged();
        if (autoDownload) {
            // Posted to run on the main thread after this callback returns, carrying the list that
            // loadInBackground returned.
            recyclerView.post(new PlaybackTask(13, this, list));
        }
    }

    /**
     * Removes one file from the adapter and from tasks and updates the empty view; it does nothing
     * before onViewCreated has created the adapter. tasks is removed from separately because a
     * background load may already have replaced it with a list the adapter does not hold yet.
     * Removing the last task also ends selection mode.
     */
    public final void removeTask(DownloadFile downloadFile) {
        if (adapter != null) {
            int indexOf = adapter.downloadFiles.indexOf(downloadFile);
            if (indexOf != -1) {
                adapter.notifyItemRemoved(indexOf);
                adapter.downloadFiles.remove(downloadFile);
            }
            tasks.remove(downloadFile);
            emptyView.setVisibility(CommonUtils.isEmptyCollection(tasks) ? View.VISIBLE : View.GONE);
            if (selectAllPending && CommonUtils.isEmptyCollection(tasks)) {
                selectAllPending = false;
                PlayerManager.getInstance().dispatchCustomEvent(new SelectionModeEvent(false, 0));
            }
        }
    }

    @Override
    public final void onProgress(int selectedCount) {

        // Example: 4 tasks and selectedCount 4 gives true; 0 tasks and 0 selected gives false
        // because of the > 0 check.
        allSelected = CommonUtils.sizeOf(tasks) == selectedCount && selectedCount > 0;
        PlayerManager.getInstance().dispatchCustomEvent(new EditModeEvent(0, allSelected, false));
    }

    @Override
    public final boolean interpretTag(Theme theme, Object key, View view) {
        // Returning true marks the tag handled; a tagged view that is not a ProgressBar is still
        // consumed without styling.
        if ("custom_seekbar".equals(key)) {
            if (view instanceof ProgressBar) {
                ((ProgressBar) view).setProgressDrawable(CommonUtils.createProgressDrawable(theme.isLightMode() ? 855638016 : 872415231, theme.getAccentColor(), 10));
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onCustomEvent(Object obj) {
        int index = 0;
        if (obj instanceof SelectionModeEvent) {
            SelectionModeEvent event = (SelectionModeEvent) obj;
            if (event.code == 0) {
                // Entering selection mode with no tasks shows a toast and leaves every flag
                // unchanged.
                if (CommonUtils.isEmptyCollection(tasks) && event.selected) {
                    app.thread.CommonUtils.showToastResId(R.string.video_download_no_video, this.activity);
                    return;
                }
                selectAllPending = event.selected;
                // Leaving selection mode drops every selected file.
                if (!selectAllPending) {
                    MediaListManager.getInstance().clearWatchItems();
                }
                // A full refresh lets each row re-read selectAllPending and swap its icons.
                RecyclerView.Adapter currentAdapter = this.adapter;
                if (currentAdapter != null) {
                    currentAdapter.notifyDataSetChanged();
                }
            }
        } else if (obj instanceof DownloadsToggleEvent) {
            // Pause all: every active and then every pending file is passed to
            // DownloadManager.remove with false, and the handler returns.
            if (((DownloadsToggleEvent) obj).pauseAll) {
                DownloadManager downloadManager = DownloadManager.getInstance();
                if (!downloadManager.activeFiles.isEmpty()) {
                    // Iterates a HashMap copy so the loop is unaffected if remove changes the live
                    // map.
                    for (Iterator iterator = new HashMap<>(downloadManager.activeFiles).entrySet().iterator(); iterator.hasNext(); ) {
                        downloadManager.remove((DownloadFile) ((Map.Entry) iterator.next()).getValue(), false);
                    }
                }
                if (!downloadManager.pendingFiles.isEmpty()) {
                    for (Iterator iterator2 = new HashMap<>(downloadManager.pendingFiles).entrySet().iterator(); iterator2.hasNext(); ) {
                        downloadManager.remove((DownloadFile) ((Map.Entry) iterator2.next()).getValue(), false);
                    }
                }
                return;
            }
            DownloadManager downloadManager2 = DownloadManager.getInstance();
            // Resume: each file from the query result is queued again in list order; a null or
            // empty result queues nothing.
            Object result = MediaDbManager.getInstance().runInTransaction(new LocalDataQuery(4)).target;
            List list = result != null ? (List) result : new ArrayList<>();
            if (!CommonUtils.isEmptyCollection(list)) {
                while (index < CommonUtils.sizeOf(list)) {
                    downloadManager2.queue((DownloadFile) list.get(index));
                    index++;
                }
            }
        } else if (obj instanceof DeleteRequestEvent) {
            DeleteRequestEvent deleteRequestEvent = (DeleteRequestEvent) obj;
            // A copy of the files is stored in ObjectStore under "deleteTask", the same key the
            // row's remove button uses before showing the dialog.
            ObjectStore.put(new ArrayList(deleteRequestEvent.files), "deleteTask");
            new DeleteDownloadDialog().show(((BaseActivity) this.activity).getSupportFragmentManager(), (String) null);
        } else if (obj instanceof DownloadsSelectedEvent) {
            List<DownloadFile> list2 = ((DownloadsSelectedEvent) obj).files;
            // Drops each deleted file from the list; watch items are cleared only when more than
            // one file was removed.
            for (DownloadFile file : list2) {
                removeTask(file);
            }
            if (CommonUtils.sizeOf(list2) > 1) {
                MediaListManager.getInstance().clearWatchItems();
            }
        } else if (obj instanceof EditModeEvent) {
            EditModeEvent event2 = (EditModeEvent) obj;
            if (event2.code == 0) {
                // Acts only when flag is set and the selected state actually changes, so a
                // repeated event with the same value does nothing.
                if (event2.flag && allSelected != event2.selected) {
                    allSelected = event2.selected;
                    if (event2.selected) {
                        MediaListManager mediaListManager = MediaListManager.getInstance();
                        // Replaces the watch items with all tasks under MediaListManager's lock
                        // and notifies listeners with the new count; for example, 5 tasks gives 5.
                        synchronized (mediaListManager.lock) {
                            ((List) mediaListManager.watchItems).clear();
                            ((List) mediaListManager.watchItems).addAll(tasks);
                            mediaListManager.notifyListeners(CommonUtils.sizeOf((List) mediaListManager.watchItems));
                        }
                    } else {
                        MediaListManager.getInstance().clearWatchItems();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        DownloadManager downloadManager = DownloadManager.getInstance();
        synchronized (downloadManager) {
            // Unregisters under the same monitor and lock used for registration, so the fragment
            // stops receiving callbacks once its views are gone.
            downloadManager.listeners.remove(this);
        }
        MediaListManager mediaListManager = MediaListManager.getInstance();
        synchronized (mediaListManager.lock) {
            ((List) mediaListManager.listeners).remove(this);
        }
    }
}
