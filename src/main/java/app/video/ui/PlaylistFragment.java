/*
 * Builds and shows a vertical list of media sets: four fixed sets, then either a header entry
 * counting the fetched sets or a default entry, then the fetched sets themselves. onViewCreated
 * wires the RecyclerView, the adapter delegates and swipe handling, then calls startLoad.
 * loadInBackground builds the list, and onLoadFinished hands it to the adapter and restores a
 * saved scroll position. A matching list-change event triggers a fresh load, and a theme change
 * rebinds every row.
 */
package app.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.event.Subscribe;
import app.util2.MultiTargetHandler;
import app.util2.ObjectStore;
import app.model2.MediaItemHolder;
import app.model2.PlaybackFilter;
import app.ui.misc.PreferenceHelper;
import app.video.overlay.ActivityClickListener;
import app.ui4.DispatchRunnable;
import app.skin.Theme;
import app.playlist.PlaylistAddHolder;
import app.playlist.PlaylistItemHolder;
import app.playlist.view.MediaSetItemDelegate;
import ui.recycle.SwipeTouchCallback;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends BaseFragment {

    public VideoMoveAdapter adapter;
    /**
     * Rebuilt on each loadInBackground call. It holds the same sets as the returned list except
     * the header or default entry.
     */
    public final ArrayList items = new ArrayList<>(); // 定义items列表  
	public MusicRecyclerView recyclerView;
    public LinearLayoutManager mLayoutManager;

    @Override
    public final int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public final Object loadInBackground(Object data) {
	    // Cleared first so that repeated loads, such as one after a matching list-change event, do
	    // not stack duplicates.
	    items.clear();
	    // 加载各种媒体集
	    MediaSet favoriteSet = new MediaSet(1, activity.getString(R.string.my_favorite));
	    favoriteSet.type = 0;
	    e_2.f0(favoriteSet);
	    MediaSet recentAddSet = c_2.D(0, activity);
	    e_2.f0(recentAddSet);
	    MediaSet recentVideoHistory = c_2.E(0, activity);
	    e_2.f0(recentVideoHistory);
	    MediaSet mostPlaySet = new MediaSet(-11, activity.getString(R.string.most_play));
	    e_2.f0(mostPlaySet);
	    MediaSet mediaSetFolder = new MediaSet(-100, "Playlist");
	    mediaSetFolder.type = 0;
	    // These are the fetched sets. Their count becomes the header entry's albumCount, so a
	    // header showing 3 means three sets follow it.
	    List mediaSetItems = e_2.e0(0, false, true);
	    mediaSetFolder.albumCount = mediaSetItems.size();

		// 新建列表并填充各种媒体集
		List cls = new ArrayList<>(mediaSetItems.size() + 4);
		cls.add(favoriteSet);
		cls.add(recentAddSet);
		cls.add(recentVideoHistory);
		cls.add(mostPlaySet);
		// Only the four fixed sets are copied into items here, before the header or default entry
		// is appended to cls.
		items.addAll(cls);

	    // 添加文件夹
		if (mediaSetItems.size() > 0) {
			cls.add(mediaSetFolder);
		} else {
			MediaSet defaultMediaSet = new MediaSet(-1, "default");
			defaultMediaSet.type = 0;
			cls.add(defaultMediaSet);
		}
		cls.addAll(mediaSetItems);
		items.addAll(mediaSetItems);
	    return cls;  // 返回新的列表
    }

	@Override
	public final void onViewCreated(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
		recyclerView = contentView.findViewById(R.id.recyclerview);
		mLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setHasFixedSize(true);
		int dividerHeight = (int) getResources().getDimension(R.dimen.music_list_item_height);
		recyclerView.addItemDecoration(new BottomSpaceDecoration(this, dividerHeight));
		int positionFlag = 1;
		adapter = new VideoMoveAdapter((BaseActivity) activity);
		adapter.addDelegate(new MediaSetItemDelegate(positionFlag));
		adapter.addDelegate(new PlaylistAddHolder());
		adapter.addDelegate(new PlaylistItemHolder());
		adapter.listener = new ComponentHolder(this);
		recyclerView.setAdapter(adapter);
		// Swipe gestures on rows go through SwipeTouchCallback to a MultiTargetHandler built with
		// this fragment and the code 18.
		new ItemTouchHelper(new SwipeTouchCallback(new MultiTargetHandler(this, 18))).attachToRecyclerView(recyclerView);
		// The load starts only after the adapter has been assigned, so onLoadFinished finds it
		// set.
		startLoad(null);
	}

	@Override
	public final void onLoadFinished(Object param, Object items) {
	    List adapterItems = (List) items;
	    if (adapter != null) {
		    adapter.setItems(adapterItems);
	    }
	    // 恢复滚动位置  
	    Object lastPosition = ObjectStore.get("FragmentPlaylist_lastPosition", true);
	    Object lastOffset = ObjectStore.get("FragmentPlaylist_lastOffset", true);  
	    if (lastPosition != null && lastOffset != null) {  
		    mLayoutManager.scrollToPositionWithOffset((Integer) lastPosition, (Integer) lastOffset);
	    }
	}

	@Override
	public final void bindFloatingButton(CustomFloatingActionButton fabButton, RecyclerLocationView calendarView) {
		super.bindFloatingButton(fabButton, calendarView);
		if (fabButton != null) {
			// When preference flag 1 is enabled, the button follows this list and gets a shuffle
			// icon and click handler. Otherwise it is detached from any list.
			if (PreferenceHelper.getInstance().isFlagEnabled(1)) {
				fabButton.bindRecyclerView(recyclerView, null);
				fabButton.setOnClickListener(new ActivityClickListener(this, 29));
				fabButton.setImageResource(R.drawable.ic_shuffle);
			} else {
				fabButton.bindRecyclerView(null, null);
			}
		}
	}

    @Subscribe
    public void onMusicChanged(MediaItemHolder music) {
	    // Work for a media change is posted with a 500 ms delay instead of running at once.
	    MultiTargetHandler.getInstance().postDelayed2(new DispatchRunnable(this, 28), 500L);
    }

    @Subscribe
    public void onMusicListChanged(PlaybackFilter event) {
	    // Reloads only for events that are not single and match the -16 filter. All other list
	    // changes are ignored.
	    if (event.isNotSingle() && event.matches(-16)) {
		    startLoad(null);
	    }
    }

	@Override
	public final void onThemeChanged(Theme theme) {
	    super.onThemeChanged(theme);
	    if (adapter != null) {
		    // Rebinds every row so that each one picks up the new theme.
		    adapter.notifyDataSetChanged();
	    }
    }

}
