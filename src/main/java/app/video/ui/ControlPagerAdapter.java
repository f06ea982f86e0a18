/*
 * Feeds the looping music control pager from the fragment's shared items list. Each holder shows
 * the item at its position, and a page is rebound when that item no longer equals the one the
 * holder shows. Swiping is allowed only while the stored preference is on and there is more than
 * one page.
 */
package app.video.ui;

import android.view.LayoutInflater;

import app.ui.misc.PreferenceHelper;
import app.viewpager.PageHolder;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.view.viewpager.LoopPagerAdapter;

public final class ControlPagerAdapter extends LoopPagerAdapter
{

	public final MusicControlFragment fragment;
	public final LayoutInflater inflater;
	public boolean slidingEnabled;

	public ControlPagerAdapter(MusicControlFragment fragment, LayoutInflater inflater)
	{

		this.fragment = fragment;
		this.inflater = inflater;
		// Defaults to true when the preference was never stored; the fragment switches it off
		// after the first user swipe.
		slidingEnabled = PreferenceHelper.getInstance().getBoolean("preference_sliding_switch", true);
	}

	@Override
	public final int getCount()
	{
		return fragment.items.size();
	}

	@Override
	public final boolean isItemChanged(PageHolder pageHolder)
	{
		return !((MediaItem)fragment.items.get(pageHolder.position)).equals(((MusicControlHolder)pageHolder).item);
	}

	@Override
	public final void bindHolder(PageHolder pageHolder)
	{
		MediaItem mediaItem = (MediaItem)fragment.items.get(pageHolder.position);
		((MusicControlHolder)pageHolder).updateItem(mediaItem, canSlide());
	}

	@Override
	public final PageHolder createHolder()
	{
		return new MusicControlHolder(fragment, inflater.inflate(R.layout.item_main_control_pager, null));
	}

	public final boolean canSlide()
	{
		// With a single placeholder or track, sliding is off even when the preference is on.
		boolean slidingEnabled2 = slidingEnabled && getCount() > 1;
		return slidingEnabled2;
	}
}
