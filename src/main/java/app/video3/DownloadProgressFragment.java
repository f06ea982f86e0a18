/*
 * Lists media items in a vertical RecyclerView and runs a selection mode backed by the shared
 * MediaListManager, with which it registers as a progress listener. SelectionModeEvents with code
 * 1 switch selectMode, and holders add or remove items in the manager. onProgress recomputes
 * allSelected from a selection count and broadcasts a SelectAllEvent for page 1. User select-all
 * events copy the whole list into the manager or clear it. The listener is removed in
 * onDestroyView.
 */
package app.video3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseFragment;

import java.util.List;

import app.event.EventHandler;
import download.MediaListManager;
import download.ProgressListener;
import app.event.RefreshEvent;
import app.event.SelectAllEvent;
import app.event.SelectionModeEvent;
import app.model2.PlaybackFilter;
import app.playback2.PlayerManager;
import app.util2.AppUtils;
import app.util4.CommonUtils;

public class DownloadProgressFragment extends BaseFragment implements ProgressListener {
    public static final int VIEW_TYPE;

    public RecyclerView recyclerView;
    public View emptyView;
    public VideoListAdapter adapter;
    public List items;
    /**
     * True while rows show selectors instead of more buttons; the adapter and holders read it.
     */
    public boolean selectMode;

    /**
     * True only when a non-zero selection count equals the item count; the adapter uses it to mark
     * every row.
     */
    public boolean allSelected;

    static {
        VIEW_TYPE = 0;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_download_progress_layout;
    }

    @Override
    public final Object loadInBackground(Object obj) {
        return AppUtils.queryListDefault();
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Orientation 1 is vertical and not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), 1, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter(this);
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.emptyView);
        // Registered here and removed in onDestroyView, so the listener's lifetime matches the
        // view's.
        MediaListManager.getInstance().addListener(this);
        startLoad(null);
    }

    @Override
    public final void onLoadFinished(Object task, Object result) {
        items = (List) result;
        if (CommonUtils.isEmptyCollection(items)) {
            emptyView.setVisibility(View.VISIBLE);
            // If a reload empties the list while selecting, selection mode ends: the count is
            // reset through onProgress(0) and SelectionModeEvent(false, 1) is broadcast.
            if (selectMode) {
                selectMode = false;
                onProgress(0);
                PlayerManager.getInstance().dispatchCustomEvent(new SelectionModeEvent(false, 1));
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // The adapter is updated after selectMode is settled, so the rebind shows the right
        // selector state.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onProgress(int selectCount) {
        // For example, 5 items with a count of 5 gives true; 5 with 3 gives false; 0 with 0 gives
        // false because of the > 0 check.
        allSelected = CommonUtils.sizeOf(items) == selectCount && selectCount > 0;
        PlayerManager.getInstance().dispatchCustomEvent(new SelectAllEvent(1, allSelected, false));
    }

    @Override
    public final void onCustomEvent(Object event) {
        if (event instanceof RefreshEvent) {
            startLoad(null);
        } else if (event instanceof SelectionModeEvent) {
            SelectionModeEvent offlineEvent = (SelectionModeEvent) event;
            // Only code 1 events affect this page. Entering selection with no items shows a toast
            // and leaves selectMode unchanged. Leaving selection clears the manager's items.
            if (offlineEvent.code == 1) {
                if (CommonUtils.isEmptyCollection(items) && offlineEvent.selected) {
                    app.thread.CommonUtils.showToastResId(R.string.video_download_no_video, activity);
                } else {
                    selectMode = offlineEvent.selected;
                    if (!selectMode) {
                        MediaListManager.getInstance().clearItems();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (event instanceof SelectAllEvent) {
            SelectAllEvent selectAllEvent = (SelectAllEvent) event;
            // Acts only on page 1, only on events from the user, and only when the requested state
            // differs from the current one.
            if (selectAllEvent.page == 1 && selectAllEvent.fromUser && allSelected != selectAllEvent.selected) {
                allSelected = selectAllEvent.selected;
                if (allSelected) {
                    MediaListManager manager = MediaListManager.getInstance();
                    // Replaces the manager's contents with every item while holding its lock, then
                    // notifies listeners with the new size; for example, 7 items notifies 7.
                    synchronized ((int[]) manager.lock) {
                        ((List) manager.mediaItems).clear();
                        ((List) manager.mediaItems).addAll(items);
                        manager.notifyListeners(CommonUtils.sizeOf((List) manager.mediaItems));
                    }
                } else {
                    MediaListManager.getInstance().clearItems();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @EventHandler
    public void onMediaQueueChanged(PlaybackFilter filter) {
        if (filter.isNotNone()) {
            startLoad(null);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        MediaListManager mediaListManager = MediaListManager.getInstance();
        // Removes this fragment from the manager's listeners under the same lock used for list
        // changes.
        synchronized (mediaListManager.lock) {
            ((List) mediaListManager.listeners).remove(this);
        }
    }
}
