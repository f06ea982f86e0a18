/*
 * Holds the top row of the video list, which shows recent items in a horizontal RecyclerView. The
 * list is backed by a TopRecentAdapter built from the fragment's activity.
 */
package app.video.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.TopRecentAdapter;
import app.views.BaseViewHolder;

import com.elift.hdplayer.R;

public final class TopRecentHolder extends BaseViewHolder
{

	public final VideoListFragment adapter;
	public final RecyclerView recentList;
	public final TopRecentAdapter recentAdapter;

	public TopRecentHolder(VideoListFragment videoListFragment, View view)
	{
		super(view);
		adapter = videoListFragment;
		recentList = view.findViewById(R.id.top_recent_list);
		// Orientation 0 is LinearLayoutManager.HORIZONTAL, and the layout is not reversed.
		recentList.setLayoutManager(new LinearLayoutManager(adapter.activity, 0,
				false));
		recentAdapter = new TopRecentAdapter(adapter.activity);
		recentList.setAdapter(recentAdapter);
	}
}
