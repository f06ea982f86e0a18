/*
 * Shows a collection of media sets in a RecyclerView, either as a list or a grid. The setId
 * argument picks the collection, and the sort preferences read for -5, -4 and -6 are the album,
 * artist and folder settings. onViewCreated reads setId and builds the adapter, layout manager,
 * placeholder view and index bar, then calls startLoad. The result of loadInBackground reaches
 * onLoadFinished, which fills the adapter, chooses between the empty and populated states, sets up
 * the letter index and restores a scroll position kept in ObjectStore. Data-change and
 * PlaybackFilter events reload the data, and view-mode events rebuild the layout.
 */
package app.video.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.index.IndexBarController;
import app.library.MediaScanManager;
import app.model.DataChangedEvent;
import app.model.ViewModeChangedEvent;
import app.model2.PlaybackFilter;
import app.skin.Theme;
import app.ui.misc.PreferenceHelper;
import app.ui.placeholder.PlaceholderStateView;
import app.util2.MultiTargetHandler;
import app.util2.ObjectStore;
import app.util4.CommonUtils;
import app.video.overlay.ActivityClickListener;
import app.views.SpacingItemDecoration;
import app.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFragment {

    public static final int DEFAULT_VALUE = 0;

    public MusicRecyclerView recyclerView;
    public AlbumAdapter adapter;
    /**
     * Set from the arguments in onViewCreated, falling back to -5. It chooses the sort
     * preferences, the view-mode preference key, the floating-button setting and whether the
     * hidden-folders row is added.
     */
    public int setId;
    /**
     * Created on the first switch to grid mode and reused after that. It is removed before every
     * rebuild, so it is never attached twice.
     */
    public SpacingItemDecoration itemDecoration;

    public PlaceholderStateView emptyView;
    public IndexBarController indexBar;

    /**
     * setId goes into the arguments Bundle under "setId" instead of a field, so Android restores
     * it when it recreates the fragment.
     */
    public static AlbumFragment newInstance(int setId) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putInt("setId", setId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public final void startLoad(Object data) {
        // This step runs only while "key_show_audio_loading" is still true. onLoadFinished sets it
        // to false after the first load that settles the placeholder, so later reloads skip it.
        if (PreferenceHelper.getInstance().getBoolean("key_show_audio_loading", true)) {
            emptyView.hideProgress(true);
        }
        // The incoming data is dropped and null is always passed on.
        super.startLoad(null);
    }

    @Override
    public final Object loadInBackground(Object data) {
        // onLoadFinished casts the returned value to List<MediaSet> and appends to it, so it must
        // be a mutable list of that type.
        return com.bumptech.glide.e_2.g0(0, setId, true);
    }

    @Override
    public final void onViewCreated(View contentView, LayoutInflater mInflater, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key and missing arguments both give -5, which is the album-sort branch in
            // onLoadFinished.
            setId = args.getInt("setId", -5);
        } else {
            setId = -5;
        }
        this.recyclerView = contentView.findViewById(R.id.recyclerview);
        this.adapter = new AlbumAdapter(this, mInflater);
        this.adapter.setHasStableIds(true);
        // This must come after the adapter is created, because updateLayoutManager writes
        // adapter.grid.
        updateLayoutManager();
        recyclerView.setAdapter(adapter);

        this.emptyView = new PlaceholderStateView(recyclerView, contentView.findViewById(R.id.layout_list_empty));
        this.emptyView.emptyImageRes = R.drawable.vector_no_music;
        this.emptyView.hasEmptyButton = true;
        this.emptyView.showEmptyExtra = true;
        this.emptyView.emptyTitle = ((BaseActivity) activity).getString(R.string.rescan_library);
        this.emptyView.emptyButtonListener = new ActivityClickListener(this, 25);

        this.indexBar = new IndexBarController(this.recyclerView, contentView.findViewById(R.id.recyclerview_index));

        // Loading starts only once emptyView exists, because startLoad and onLoadFinished both use
        // it.
        startLoad(null);
    }

    @Override
    public final void onLoadFinished(Object data, Object result) {
        if (adapter != null) {
            List<MediaSet> list =  (List<MediaSet>) result;
            boolean hasHiddenFolder = false;
            // Folder lists (-6) get an extra MediaSet with id -17 appended when
            // "show_hidden_folders" is on, which is the default. The loader's list is changed in
            // place.
            if (setId == -6 && PreferenceHelper.getInstance().getBoolean("show_hidden_folders", true)) {
                MediaSet hiddenSet = new MediaSet(-17);
                hiddenSet.name = ((BaseActivity) activity).getString(R.string.hidden_folders);
                list.add(hiddenSet);
                hasHiddenFolder = true;
            }
            adapter.sets = list;
            adapter.notifyDataSetChanged();

            boolean hasItems;
            // The appended hidden-folders row does not count as content. For example, a list
            // holding only that row has size 1, so hasItems is false.
            if (hasHiddenFolder) {
                hasItems = CommonUtils.sizeOf(list) > 1;
            } else {
                hasItems = !CommonUtils.isEmptyCollection(list);
            }
            // While a media scan runs and there is no real content, the placeholder keeps its
            // loading state and neither the empty nor the list state is chosen. Once the scan ends
            // or items exist, the state is settled and the loading flag is cleared for good.
            if (!MediaScanManager.getInstance().scanning.get() || hasItems) {
                emptyView.hideProgress(false);
                PreferenceHelper.getInstance().putBoolean("key_show_audio_loading", false);
                // The choice uses the adapter's own count, not hasItems, so a list holding only
                // the hidden-folders row is not shown as empty.
                if (adapter.count() == 0) {
                    emptyView.showEmpty();
                } else {
                    emptyView.hideEmpty();
                }
            }

            // The letter index is only shown when the list is sorted by name
            if (CommonUtils.sizeOf(list) == 0) {
                indexBar.setIndexEnabled(false);
            } else {
                boolean reverse;
                boolean sortByName;
                // Each set id has its own sort preferences, and the index applies only when the
                // style is the name-like default. For -8 the index is always on and never
                // reversed, and any other id has no index.
                if (setId == -5) {
                    reverse = PreferenceHelper.getInstance().getBoolean("pref_album_sort_reverse", false);
                    sortByName = "title".equals(PreferenceHelper.getInstance().getString("pref_album_sort_style", "title"));
                } else if (setId == -4) {
                    reverse = PreferenceHelper.getInstance().getBoolean("pref_artist_sort_reverse", false);
                    sortByName = "artist".equals(PreferenceHelper.getInstance().getString("pref_artist_sort_style", "artist"));
                } else if (setId == -6) {
                    reverse = PreferenceHelper.getInstance().getBoolean("pref_folder_sort_reverse", false);
                    sortByName = "music_folder_name".equals(PreferenceHelper.getInstance().getString("pref_folder_sort_style", "music_folder_name"));
                } else if (setId == -8) {
                    reverse = false;
                    sortByName = true;
                } else {
                    reverse = false;
                    sortByName = false;
                }
                if (sortByName) {
                    ArrayList<String> names = new ArrayList<>(list.size());
                    for (MediaSet set : list) {
                        // Folder rows are indexed by their description, not their name, so the
                        // letters match the folder text.
                        if (setId == -6) {
                            names.add(set.description);
                            continue;
                        }
                        names.add(set.name);
                    }
                    indexBar.setIndexEnabled(true);
                    // The second argument is !reverse, so the index runs ascending unless the
                    // reverse preference is set.
                    indexBar.buildIndex(names, !reverse);
                } else {
                    indexBar.setIndexEnabled(false);
                }
            }
        }
        // This runs even when the adapter is still null.
        restoreScrollPosition();
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void bindFloatingButton(CustomFloatingActionButton floatingBtn, RecyclerLocationView locationBtn) {
        super.bindFloatingButton(floatingBtn, locationBtn);
        if (floatingBtn != null) {
            // Whether the floating button tracks this list is stored per setId. Binding null
            // detaches it from any list.
            if (PreferenceHelper.getInstance().isFloatingEnabled(setId)) {
                floatingBtn.bindRecyclerView(recyclerView, null);
            } else {
                floatingBtn.bindRecyclerView(null, null);
            }
        }
    }

    /**
     * Both stored values must be present, and each is read with the flag true. GridLayoutManager
     * extends LinearLayoutManager, so the position is restored in grid mode as well as list mode.
     */
    public final void restoreScrollPosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        Object position = ObjectStore.get("FragmentAlbum_lastPosition", true);
        Object offset = ObjectStore.get("FragmentAlbum_lastOffset", true);
        if (position != null && offset != null) {
            int lastPosition = (Integer) position;
            int lastOffset = (Integer) offset;
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(lastPosition, lastOffset);
            }
        }
    }

    /**
     * Folders (-6) are always a list. Other ids read "preference_view_as" followed by setId, so -5
     * reads "preference_view_as-5", and the default 1 means a grid of 3 columns in landscape or 2
     * in portrait.
     */
    public final void updateLayoutManager() {
        if (recyclerView != null) {
            int viewMode;
            if (setId == -6) {
                viewMode = 0;
            } else {
                viewMode = PreferenceHelper.getInstance().getInt("preference_view_as" + setId, 1);
            }
            // Removing the decoration first keeps list mode free of grid spacing, and keeps grid
            // mode from stacking a second copy.
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }
            LinearLayoutManager layoutManager;
            if (viewMode == 1) {
                if (itemDecoration == null) {
                    itemDecoration = new SpacingItemDecoration(4);
                }
                recyclerView.addItemDecoration(itemDecoration);
                int span = CommonUtils.isLandscape(activity) ? 3 : 2;
                layoutManager = new GridLayoutManager(activity, span);
                adapter.grid = true;
            } else {
                layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
                adapter.grid = false;
            }
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A rotation only changes the column count of an existing grid, without building a new
        // layout manager. List mode is left alone.
        if (layoutManager instanceof GridLayoutManager) {
            int span = CommonUtils.isLandscape(activity) ? 3 : 2;
            ((GridLayoutManager) layoutManager).setSpanCount(span);
        }
    }

    @Override
    public final void onCustomEvent(Object data) {
        if (data instanceof DataChangedEvent) {
            startLoad(null);
        } else if (data instanceof ViewModeChangedEvent) {
            // A view-mode change for another setId is ignored.
            if (setId == ((ViewModeChangedEvent) data).setId) {
                updateLayoutManager();
            }
        }
    }

    @Override
    public final void onDestroyView() {
        // Re-post the index bar's pending task with a one second delay
        MultiTargetHandler.getInstance().removeCallbacks2((Runnable) this.indexBar.letterOverlay.handler);
        MultiTargetHandler.getInstance().postDelayed2((Runnable) this.indexBar.letterOverlay.handler, 1000L);
        super.onDestroyView();
    }

    @Subscribe
    public void onMusicListChanged(PlaybackFilter filter) {
        // The filter's contents are not used, and any PlaybackFilter event reloads the whole set.
        startLoad(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The position is restored again on resume, since the list may already be loaded and
        // onLoadFinished will not run.
        restoreScrollPosition();
    }
}
