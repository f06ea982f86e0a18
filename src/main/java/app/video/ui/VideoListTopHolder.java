/*
 * Runs the header row of the video list, with count and size text, an add button and a select-all
 * toggle. The add button opens the add-to-playlist screen for the fragment's mediaSet. Any other
 * click toggles selection: it clears the adapter's selection and MediaDataSource2, and when
 * turning on it fills both with copies of every item. The title is then refreshed. As a
 * TagInterpreter it also themes the check box and text views tagged for this header.
 */
package app.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.skin.Theme;
import app.skin.TagInterpreter;
import app.util3.AppUtils;
import app.video.overlay.MediaDataSource2;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityAddVideoToPlayList;

import java.util.ArrayList;
import java.util.List;

public final class VideoListTopHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TagInterpreter
{

	public final VideoListFragment adapter;
	public final ImageView addButton;
	public final ImageView selectorButton;
	public final TextView sizeText;
	public final TextView countText;

	public VideoListTopHolder(VideoListFragment adapter, View view)
	{
		super(view);
		this.adapter = adapter;
		countText = (TextView)view.findViewById(R.id.tv_video_count);
		sizeText = (TextView)view.findViewById(R.id.tv_videos_size);
		selectorButton = (ImageView)view.findViewById(R.id.image_video_selector);
		addButton = (ImageView)view.findViewById(R.id.image_video_add);
		addButton.setOnClickListener(this);
		selectorButton.setOnClickListener(this);
	}

	public final boolean interpretTag(Theme theme, Object tag, View view)
	{
		// tag is dereferenced here, so callers must pass a non-null tag.
		if (tag.equals("videoCheckBox"))
		{
			AppUtils.applyCheckBoxState(theme, tag, view);
			return true;
		}
		else if ("listTopHolderText".equals(tag))
		{
			if(view instanceof TextView)
			{
				((TextView)view).setTextColor(theme.isLightTheme() ? -1728053248 : 1946157055);
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	public final void onClick(View view)
	{
		if(view.getId() == R.id.image_video_add)
		{
			ActivityAddVideoToPlayList.start2(adapter.activity, adapter.mediaSet);
			return;
		}
		// A click on any view other than the add button counts as the selector toggle. It does
		// nothing while the adapter has no selection set.
		if(adapter.adapter.selectedItems != null)
		{
			adapter.adapter.selectedItems.clear();
			MediaDataSource2.getInstance().clearItems();
			// Tapping while selected leaves everything cleared. Otherwise it selects every item
			// and also adds a fresh copy of them to MediaDataSource2's data.
			if(selectorButton.isSelected())
			{
				selectorButton.setSelected(false);
			}
			else
			{
				selectorButton.setSelected(true);
				adapter.adapter.selectedItems.addAll(adapter.adapter.copyItems());
				((List)MediaDataSource2.getInstance().data).addAll((ArrayList)adapter.adapter.copyItems());
			}
			// Runs after both branches so the title reflects the new selection count.
			VideoListAdapter.refreshTitle(adapter.adapter);
		}
	}
}
