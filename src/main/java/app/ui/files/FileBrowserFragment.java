/*
 * Browses a folder tree of GroupNode objects. A vertical list shows the children of the current
 * folder, and a horizontal list shows the breadcrumb path from the root. Navigation stores the
 * target in pendingFolder under folderLock and calls reloadList. That starts a background load
 * which scans the pending folder with VideoScanner. onLoadFinished applies the result only if that
 * folder is still pending, and it saves and restores the scroll position of each folder. Tapping a
 * file plays it or opens a menu dialog. Storage changes and several bus events reload the list.
 */
package app.ui.files;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.CustomSwipeRefreshLayout;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.playback.PlaybackController;
import app.playback2.PlayerController;
import app.dialog2.MediaItemMenuDialog;
import app.dialog2.VideoBottomDialog;
import app.dialog2.VideoInfoMenuDialog;
import app.dialog2.VideoMenuDialog;
import app.model2.MediaItemRef;
import app.model2.PlaybackFilter;
import app.playlist.tree.GroupNode;
import app.playlist.tree.ItemNode;
import app.playlist.tree.PlaylistNode;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.ui.placeholder.PlaceholderStateView;
import storage.StorageListener;
import storage.StorageMonitor;
import app.util2.AppUtils;
import app.util2.ObjectStore;
import app.video.ui.UiActionTask;
import app.event.EventHandler;

import fastscroll.FastTouchListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import player.subtitle.MediaItemHolder;

import java.util.ArrayList;
import java.util.List;

public class FileBrowserFragment extends BaseFragment implements ItemClickListener, SwipeRefreshLayout.OnRefreshListener, StorageListener, FastTouchListener {
    /**
     * Guards pendingFolder, which is read in loadInBackground as well as written by navigation.
     */
    public final Object folderLock = new Object();
    public CustomSwipeRefreshLayout swipeRefresh;
    public MusicRecyclerView musicRecycler;
    public PlaceholderStateView emptyView;
    public RecyclerView directoryRecycler;
    public VideoListAdapter fileAdapter;
    public DirectoryIndexAdapter directoryAdapter;
    public boolean refreshing = false;
    /**
     * The folder whose children are on screen; it lags pendingFolder until a load for the new
     * folder finishes.
     */
    public GroupNode currentFolder;
    /**
     * The folder that is scheduled to be opened in loadInBackground. Access should
     * be synchronized using folderLock.
     */
    public GroupNode pendingFolder;
    public String initialPath;
    /**
     * When non-empty, it replaces initialPath as the root node's path.
     */
    public String initialUri;
    /**
     * Any value above 0 titles the root with its path and shows the no-SD-card message when that
     * path is empty; 2, set by newUriInstance, switches video menus to VideoInfoMenuDialog.
     */
    public int storageType = 0;

    public static FileBrowserFragment newInstance(int storageType, String rootPath) {
        FileBrowserFragment fragment = new FileBrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("storageType", storageType);
        bundle.putString("rootpath", rootPath);
        // An empty rootUri makes onViewCreated use rootpath as the root node's path.
        bundle.putString("rootUri", "");
        fragment.setArguments(bundle);
        return fragment;
    }

    public static FileBrowserFragment newUriInstance(String rootPath, String rootUri) {
        FileBrowserFragment fragment = new FileBrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("storageType", 2);
        bundle.putString("rootpath", rootPath);
        bundle.putString("rootUri", rootUri);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onStorageChanged() {
        reloadList();
    }

    @Override
    public final void enableSwipeRefresh() {
        if (swipeRefresh != null) {
            swipeRefresh.requestDisallowInterceptTouchEvent(false);
            swipeRefresh.setEnabled(true);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_video_file;
    }

    @Override
    public final Object loadInBackground(Object data) {
        // The folder is read under the lock, and the same node is returned so onLoadFinished can
        // check that it is still the pending one.
        GroupNode group = getCurrentFolder();
        VideoScanner.loadFolder(activity, group);
        return group;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater inflater, Bundle bundle) {
        swipeRefresh = (CustomSwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        musicRecycler = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        musicRecycler.setFastScrollEnabled(true);
        swipeRefresh.recyclerView = musicRecycler;
        musicRecycler.setOnFastTouchListener(this);
        // Orientation 1 is vertical, for the file list.
        musicRecycler.setLayoutManager(new LinearLayoutManager(activity, 1, false));
        VideoListAdapter videoAdapter = new VideoListAdapter(activity, inflater);
        fileAdapter = videoAdapter;
        videoAdapter.listener = this;
        musicRecycler.setAdapter(videoAdapter);
        PlaceholderStateView placeholder = new PlaceholderStateView(musicRecycler, (ViewStub) view.findViewById(R.id.layout_list_empty));
        emptyView = placeholder;
        placeholder.emptyImageRes = R.drawable.vector_no_video;
        placeholder.emptyMessage = ((BaseActivity) activity).getString(R.string.no_media_file_tips);
        directoryRecycler = (RecyclerView) view.findViewById(R.id.file_directory_recycler);
        // Orientation 0 is horizontal, for the breadcrumb row.
        directoryRecycler.setLayoutManager(new LinearLayoutManager(activity, 0, false));
        DirectoryIndexAdapter directoryIndex = new DirectoryIndexAdapter(inflater);
        directoryAdapter = directoryIndex;
        directoryIndex.listener = this;
        directoryRecycler.setAdapter(directoryIndex);
        int type = 0;
        if (getArguments() != null) {
            type = getArguments().getInt("storageType");
            initialPath = getArguments().getString("rootpath", "");
            initialUri = getArguments().getString("rootUri", "");
        }
        storageType = type;
        GroupNode root = new GroupNode(null);
        // With no root path, the root's path is "". For storageType above 0, the empty view shows
        // the no-SD-card text and no image.
        if (TextUtils.isEmpty(initialPath)) {
            root.path = "";
            if (storageType > 0) {
                emptyView.emptyMessage = ((BaseActivity) activity).getString(R.string.not_sdcard);
                emptyView.emptyImageRes = 0;
            }
        } else {
            root.path = TextUtils.isEmpty(initialUri) ? initialPath : initialUri;
        }
        root.setTitle(storageType > 0 ? initialPath : ((BaseActivity) activity).getString(R.string.storage));
        currentFolder = root;
        // The root must be pending before reloadList runs, because the first load reads
        // pendingFolder.
        synchronized (folderLock) {
            pendingFolder = root;
        }
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
        reloadList();
        // Registered here and removed in onDestroyView.
        StorageMonitor.addListener(this);
    }

    @Override
    public final void onLoadFinished(Object loader, Object data) {
        if (refreshing) {
            swipeRefresh.setRefreshing(false);
            refreshing = false;
        }
        GroupNode group = (GroupNode) data;
        // A stale result is ignored: if the user moved to another folder during the load, nothing
        // changes, and the later load's finish applies.
        if (getCurrentFolder() == group) {
            RecyclerView.LayoutManager layoutManager = (LinearLayoutManager) musicRecycler.getLayoutManager();
            View childAt = layoutManager.getChildAt(0);
            int position;
            int top;
            // The first visible row's adapter position and its top offset record the scroll state
            // of the folder being left.
            if (childAt != null) {
                position = layoutManager.getPosition(childAt);
                top = childAt.getTop();
            } else {
                position = 0;
                top = 0;
            }
            GroupNode previous = currentFolder;
            previous.position = position;
            // The count field is reused to hold the pixel offset of the first visible row.
            previous.count = top;
            currentFolder = group;
            VideoListAdapter videoAdapter = fileAdapter;
            List items;
            // The children are read while holding the group's own monitor.
            synchronized (group) {
                items = group.children;
            }
            videoAdapter.items = items;
            videoAdapter.notifyDataSetChanged();
            LinearLayoutManager layoutManager1 = (LinearLayoutManager) musicRecycler.getLayoutManager();
            View childAt1 = layoutManager1.getChildAt(0);
            int firstPosition = childAt1 != null ? layoutManager1.getPosition(childAt1) : 0;
            GroupNode current = currentFolder;
            int savedPosition = current.position;
            // Restores the new folder's saved scroll only if the list is not already there. For
            // example, leaving folder A at row 12 with top -40 stores (12, -40), and coming back
            // to A scrolls to row 12 offset -40.
            if (firstPosition != savedPosition || (childAt1 != null ? childAt1.getTop() : 0) != current.count) {
                layoutManager1.scrollToPositionWithOffset(savedPosition, current.count);
            }
            DirectoryIndexAdapter dirAdapter = directoryAdapter;
            PlaylistNode node = currentFolder;
            ArrayList list = new ArrayList();
            // Each node is inserted at the front while walking up the parent links, so the
            // breadcrumb runs from the root. Root > Movies > 2020 gives [root, Movies, 2020].
            for (; node != null; node = node.parent) {
                list.add(0, node);
            }
            dirAdapter.items = list;
            dirAdapter.notifyDataSetChanged();
            if (fileAdapter.getItemCount() > 0) {
                emptyView.hideEmpty();
            } else {
                emptyView.showEmpty();
            }
        }
    }

    @Override
    public final boolean isBackHandled() {
        // Back moves to the parent folder and reports the press as handled; at the root it returns
        // false, so the host handles it.
        PlaylistNode node = currentFolder;
        if (node != null) {
            GroupNode parent = node.parent;
            if (parent != null) {
                synchronized (folderLock) {
                    pendingFolder = parent;
                }
                reloadList();
                return true;
            }
        }
        return false;
    }

    public final GroupNode getCurrentFolder() {
        synchronized (folderLock) {
            return pendingFolder;
        }
    }

    public final void reloadList() {
        musicRecycler.setEmptyView(null);
        startLoad(null);
    }

    public final void onItemClick(PlaylistNode node, View view) {
        if (node.isGroup()) {
            // A tap on the folder already shown or already pending is ignored, so the same load is
            // not started twice.
            if (node != currentFolder && node != getCurrentFolder()) {
                GroupNode group = (GroupNode) node;
                synchronized (folderLock) {
                    pendingFolder = group;
                }
                reloadList();
            }
        } else {
            ItemNode item = (ItemNode) node;
            MediaItem mediaItem = item.item;
            ArrayList list = node.parent.collectItems(mediaItem);
            if (view.getId() == R.id.file_item_more) {
                // Id -6 marks a set that describes the containing folder, with its path as the
                // name and its title as the description.
                MediaSet set = new MediaSet();
                set.mediaSetId = -6;
                PlaylistNode parent = item.parent;
                set.name = parent.path;
                set.description = parent.title;
                set.type = item.item.mediaType;
                if (mediaItem.isVideo()) {
                    VideoBottomDialog dialog;
                    // Uri-based browsing (type 2) gives the info dialog only the item. Other types
                    // put the folder's item list in ObjectStore under "mediaItems" before the menu
                    // opens.
                    if (storageType == 2) {
                        dialog = new VideoInfoMenuDialog();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("mediaItem", mediaItem);
                        dialog.setArguments(bundle);
                    } else {
                        ObjectStore.put(list, "mediaItems");
                        dialog = VideoMenuDialog.newInstance(mediaItem, set);
                    }
                    dialog.show(((BaseActivity) activity).getSupportFragmentManager(), null);
                } else {
                    MediaItemMenuDialog.newInstance(mediaItem, set).show(((BaseActivity) activity).getSupportFragmentManager(), null);
                }
            } else if (mediaItem.isMusic()) {
                // Music goes into the playback queue, starting at the tapped item's index in the
                // folder list.
                PlaybackController.getInstance().insertQueue(list.indexOf(mediaItem), 1, list);
            } else {
                // Anything that is neither music nor a menu tap sets the player source title, then
                // plays the item with the folder list.
                PlayerController playerController = PlayerController.getInstance();
                String s = AppUtils.getItemTitle(mediaItem, null);
                playerController.setSource(s);
                AppUtils.playItemWithOverlay(activity, list, mediaItem);
            }
        }
    }

    @Override
    public final void disableSwipeRefresh() {
        if (swipeRefresh != null) {
            swipeRefresh.requestDisallowInterceptTouchEvent(true);
            swipeRefresh.setEnabled(false);
        }
    }

    @Override
    public final void onDestroyView() {
        StorageMonitor.removeListener(this);
        super.onDestroyView();
    }

    @EventHandler
    public void onMediaQueueChanged(PlaybackFilter filter) {
        reloadList();
    }

    @EventHandler
    public void onSubtitlePositionChanged(MediaItemHolder holder) {
        MediaItem item = holder.item;
        // Items of the current folder that equal the event's item take its updated fields; nothing
        // is copied when the item is null.
        ArrayList list = currentFolder.collectItems(item);
        if (item != null) {
            for (MediaItem mediaItem : (ArrayList<MediaItem>) list) {
                if (item.equals(mediaItem)) {
                    mediaItem.copyFrom(item);
                }
            }
        }
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // The null checks cover calls made before onViewCreated has created the adapters.
        RecyclerView.Adapter directory = directoryAdapter;
        if (directory != null) {
            directory.notifyDataSetChanged();
        }
        RecyclerView.Adapter file = fileAdapter;
        if (file != null) {
            file.notifyDataSetChanged();
        }
    }

    @EventHandler
    public void onVideoSubtitleChange(MediaItemRef ref) {
        reloadList();
    }

    @Override
    public final void onRefresh() {
        // The refresh work runs 1200 ms later through a UiActionTask posted on the refresh view.
        swipeRefresh.postDelayed(new UiActionTask(this, 6), 1200L);
    }
}
