/*
 * Runs a mini playback bar: a looping pager of track pages, a play/pause button, a progress bar, a
 * queue button and a close button. onViewCreated binds the views and then calls each event handler
 * once with the controller's current state. After that, the same handlers keep the UI in step as
 * playback events arrive. The items list is rebuilt from the queue, in shuffle order when shuffle
 * is on, and ControlPagerAdapter reads it for the page count and for binding. Swiping to a page
 * starts playback at that item through insertQueue.
 */
package app.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.data.IndexHolder;
import app.data.ModeChangedEvent;
import app.data.PositionedItem;
import app.dialog.QueueDialog;
import app.model2.MediaItemHolder;
import app.model2.PlaybackFilter;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.playback2.PlaylistUtils;
import app.skin.Theme;
import app.tasks.ColorMath;
import app.ui.misc.PreferenceHelper;
import app.util2.AppUtils;
import app.viewpager.OnPageChangeListener;
import app.viewpager.PageHolder;
import app.viewpager.PagerAdapter;
import app.util4.CommonUtils;
import audio.effect.AppContext;
import app.event.EventHandler;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.music.ActivityPlayQueue;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.viewpager.LoopViewPager;

import event.PlaybackEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MusicControlFragment extends BaseFragment implements View.OnClickListener, OnPageChangeListener
{

	/**
	 * Zero, used both as the type of the placeholder item and as the reset value for the progress
	 * bar.
	 */
	public static final int DEFAULT_FLAG;

	static
	{
		DEFAULT_FLAG = 0;
	}

	public ImageView closeButton;
	public ImageView listButton;
	public LoopViewPager controlPager;
	public ImageView playPauseButton;
	/**
	 * Last seen shuffle state; onModeChanged compares against it so the items list is rebuilt only
	 * when shuffle flips.
	 */
	public boolean modeEnabled;
	public ControlPagerAdapter pagerAdapter;
	public ProgressBar progressBar;
	/**
	 * Track last reported through onMusicChanged; seekToCurrent falls back to its index in items.
	 */
	public MediaItem currentItem;
	/**
	 * Pager contents, shared with ControlPagerAdapter; after onMusicListChanged it holds at least
	 * one entry.
	 */
	public final ArrayList items;

	public MusicControlFragment() {
		items = new ArrayList();
	}

	/**
	 * Moves the pager to the controller's current index. If the item there is not currentItem, as
	 * happens when items follow a shuffle order, it uses currentItem's index in items instead. An
	 * index outside items is passed on unchanged.
	 */
	public final void seekToCurrent()
	{
		int currentIndex = PlaybackController.getInstance().getCurrentIndex();
		if (currentIndex >= 0 && currentIndex < items.size() && !((MediaItem)items.get(currentIndex)).equals(currentItem))
		{
			currentIndex = items.indexOf(currentItem);
		}
		controlPager.populatePending = false;
		controlPager.setCurrentItemInternal(currentIndex, 0, false, false, false);
	}

	@Override
	public final void notifyPageSelected(int position, boolean onParent)
	{
		// The loop body ends in return, so it runs once when onParent is true and does nothing
		// when it is false.
		while (onParent)
		{
			// The first user swipe turns sliding off for good and stores that choice. canSlide is
			// then false, so each active page replaces the swipe hint with the artist name, or
			// "Artist" when the page has no item.
			if(pagerAdapter.canSlide())
			{
				pagerAdapter.slidingEnabled = false;
				PreferenceHelper.getInstance().putBoolean("preference_sliding_switch", false);
				Iterator<PageHolder> iterator = pagerAdapter.activeHolders.iterator();
				while (iterator.hasNext())
				{
					MusicControlHolder musicControlHolder = (MusicControlHolder)iterator.next();
					if (pagerAdapter.canSlide())
					{
						musicControlHolder.artistView.setText(R.string.sliding_to_swtich);
					} else
					{
						TextView textView = musicControlHolder.artistView;
						String str;
						if (musicControlHolder.item != null)
						{
							str = musicControlHolder.item.artist;
						} else
						{
							str = "Artist";
						}
						textView.setText(str);
					}
				}
			}
			// In shuffle mode, items follows the shuffle order, so the page's item is looked up in
			// the unshuffled queue to get its index. Otherwise the page position is already that
			// index.
			if (PlaybackController.getInstance().getPlayMode().isShuffle())
			{
				int indexOf = PlaylistUtils.indexOfItem(PlaybackController.getInstance().getQueueItems(true), (MediaItem)items.get(position), 0);
				PlaybackController.getInstance().insertQueue(indexOf, 2, items);
			} else
			{
				PlaybackController.getInstance().insertQueue(position, 2, items);
			}
			// If the newly current item is a video, playback is handed to the video player type.
			if (PlaybackController.getInstance().getCurrentItem().isVideo())
			{
				PlaybackController.getInstance().switchPlayerType(AppContext.forVideo(), true);
			}
			return;
		}
	}

	/**
	 * Tints views tagged control_icon with the theme icon color at 0.8 alpha and gives clickable
	 * ones a ripple background. It returns false for every tag.
	 */
	public final boolean interpretTag(Theme theme, Object tag, View view)
	{
		if ("control_icon".equals(tag) && view instanceof ImageView)
		{
			((ImageView)view).setColorFilter(ColorMath.withAlpha(0.8f, theme.getIconColor()));
			if (view.hasOnClickListeners())
			{
				view.setBackground(CommonUtils.createRectRipple(0, theme.getSelectorColor()));
			}
			return false;
		} else
		{
			return false;
		}
	}

	public final void onClick(View view)
	{
		switch (view.getId())
		{
			// Close switches the player type to the close context, stops the player manager, then
			// stops the controller.
			case R.id.main_close:
				PlaybackController.getInstance().switchPlayerType(AppContext.forClose(), true);
				PlayerManager.getInstance().stopPlayback(true);
				PlaybackController.getInstance().stop();
				break;
			case R.id.main_play_pause:
				PlaybackController.getInstance().togglePlayPause();
				break;
			case R.id.main_list:
				// Taps are ignored unless AppUtils reports the throttle interval has passed.
				if (AppUtils.isThrottleElapsed())
				{
					// On the play queue screen the button calls locateCurrent on that activity
					// instead of opening the queue dialog.
					if (activity instanceof ActivityPlayQueue)
					{
						((ActivityPlayQueue)activity).locateCurrent();
					} else
					{
						new QueueDialog().show(activity.getSupportFragmentManager(), (String) null);
					}
				}
				break;
			default:
				break;
		}
	}

	public final void onPageScrollStateChanged(int n)
	{
	}

	public final void onPageScrolled(int n, float n2, int n3)
	{
	}

	/**
	 * Any PlaybackEvent triggers a full rebuild with the same filter the fragment passes
	 * everywhere else.
	 */
	public void onCustomEvent(Object o)
	{
		if (o instanceof PlaybackEvent)
		{
			onMusicListChanged(new PlaybackFilter(0, -9));
		}
	}
	
	@EventHandler
    public void onMusicListChanged(PlaybackFilter filter) {
        // Only filters that are not single and match -9 are handled; every call inside this
        // fragment passes PlaybackFilter(0, -9).
        if (filter.isNotSingle() && filter.matches(-9)) {
            this.modeEnabled = PlaybackController.getInstance().getPlayMode().isShuffle();
            final List itemList = PlaybackController.getInstance().getQueueItems(false);
            this.items.clear();
            if (this.modeEnabled) {
                // Order indices at or beyond the queue size are skipped. A null order leaves items
                // empty, and the placeholder step below then fills it.
                final int[] order = PlaybackController.getInstance().getPlayMode().getOrder();
                if (order != null) {
                    for (final int intValue : order) {
                        if (intValue < itemList.size()) {
                            this.items.add(itemList.get(intValue));
                        }
                    }
                }
            }
            else {
                this.items.addAll(itemList);
            }
            // A placeholder item keeps the pager from ever having zero pages.
            if (this.items.isEmpty()) {
                this.items.add(MediaItem.forType(MusicControlFragment.DEFAULT_FLAG));
            }
            else if (this.items.size() == 2) {
                // a two-item list is repeated, giving the pager four pages
                for (int i = 0; i < 2; ++i) {
                    // Appends positions 0 and 1 to the end, so [A, B] becomes [A, B, A, B].
                    this.items.add(this.items.get(i));
                }
            }
            
            final ControlPagerAdapter pagerAdapter = this.pagerAdapter;
            // The adapter is null until onViewCreated creates it. Until then only items is
            // refilled; afterwards the pager refreshes, jumps to the current track and redraws the
            // progress.
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
                this.seekToCurrent();
                final int position = PlaybackController.getInstance().getPosition();
                this.onMusicProgressChanged(new IndexHolder(position));
            }
        }
    }
	
	@EventHandler
	public void onModeChanged(final ModeChangedEvent event) {
		PlayerManager.getInstance();
		// Reads shuffle from PlayerManager's playlist rather than from PlaybackController, and
		// rebuilds items only when the value differs from modeEnabled.
		boolean modeEnabled = PlayerManager.getPlaylist()
				.isShuffle();
		if (this.modeEnabled != modeEnabled) {
			this.modeEnabled = modeEnabled;
			this.onMusicListChanged(new PlaybackFilter(0, -9));
		}
	}

	@EventHandler
    public void onMusicChanged(final MediaItemHolder mediaItemHolder) {
        // A null item is ignored, and the whole view stays as it was.
        if (mediaItemHolder.mediaItem != null) {
            this.currentItem = mediaItemHolder.mediaItem;
            // bucketId serves as the track length for the progress maximum, matching its use as
            // the duration in VideoListItemHolder.
            this.progressBar.setMax(this.currentItem.bucketId);
            final MediaItem currentItem = this.currentItem;
            final MediaItem mediaItem = mediaItemHolder.mediaItem;
            // currentItem was just assigned from mediaItem, so this holds and the progress is
            // taken from the controller position.
            final boolean b = mediaItem == currentItem || (mediaItem != null && mediaItem.equals(currentItem));
            if (b) {
                this.onMusicProgressChanged(new IndexHolder(PlaybackController.getInstance().getPosition()));
            }
            else {
                this.progressBar.setProgress(MusicControlFragment.DEFAULT_FLAG);
            }
            this.seekToCurrent();
            
            // Needs pagerAdapter to exist, which onViewCreated ensures before calling this. Every
            // active page is rebound to the item at its position with the current slide state.
            final Iterator<PageHolder> iterator = this.pagerAdapter.activeHolders.iterator();
            while (iterator.hasNext()) {
                final MusicControlHolder musicControlHolder = (MusicControlHolder)iterator.next();
                musicControlHolder.updateItem((MediaItem)this.items.get(musicControlHolder.position), this.pagerAdapter.canSlide());
            }
        }
    }

	@EventHandler
	public void onMusicProgressChanged(final IndexHolder indexHolder) {
		// index is the playback position, in the same unit as the maximum set from bucketId.
		this.progressBar.setProgress(indexHolder.index);
	}

	@EventHandler
	public void onMusicStateChanged(final PositionedItem positionedItem) {
		// Only position 0 drives the button; onViewCreated passes isPlaybackActive as the selected
		// flag.
		if (positionedItem.position == 0) {
			this.playPauseButton.setSelected(positionedItem.selected);
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_music_control;
	}

	/**
	 * Rebinds both active and cached holders so their themed views redraw with the new theme; null
	 * entries are skipped.
	 */
	public final void onThemeChanged(final Theme theme) {
		super.onThemeChanged(theme);
		if (this.pagerAdapter != null) {
			final boolean canSlide = this.pagerAdapter.canSlide();
			for (final PageHolder pageHolder : this.pagerAdapter.activeHolders) {
				if (pageHolder != null) {
					((MusicControlHolder) pageHolder).updateItem(
							((MusicControlHolder) pageHolder).item, canSlide);
				}
			}
			final Iterator<PageHolder> iterator2 = this.pagerAdapter.cachedHolders
					.iterator();

			while (iterator2.hasNext()) {
				final PageHolder pageHolder2 = iterator2.next();
				if (pageHolder2 != null) {
					((MusicControlHolder) pageHolder2).updateItem(
							((MusicControlHolder) pageHolder2).item, canSlide);
				}
			}
		}
	}

	@Override
	public final void onViewCreated(final View view,final LayoutInflater inflater,final Bundle bundle) {
		// These are set before the adapter exists so the first rebuild and seek already have a
		// shuffle state and a current track.
		this.currentItem = PlaybackController.getInstance().getCurrentItem();
		this.modeEnabled = PlaybackController.getInstance().getPlayMode().isShuffle();
		(this.controlPager = (LoopViewPager) view
				.findViewById(R.id.main_control_pager)).setAdapter(this.pagerAdapter = new ControlPagerAdapter(
				this, inflater));
		// The pager keeps its listener list unset until first needed, so the list is created here
		// before this fragment is added.
		if (controlPager.onPageChangeListeners == null) {
			controlPager.onPageChangeListeners = new ArrayList<>();
		}
		controlPager.onPageChangeListeners.add(this);
		(this.listButton = (ImageView) view.findViewById(R.id.main_list))
				.setOnClickListener((View.OnClickListener) this);
		// On the play queue screen the list button shows a locate icon, the close button is hidden
		// and the divider is shown.
		if (super.activity instanceof ActivityPlayQueue) {
			this.listButton.setImageResource(R.drawable.vector_location);
		} else {
			this.listButton.setImageResource(R.drawable.vector_queue_list);
		}
		(this.closeButton = (ImageView) view.findViewById(R.id.main_close))
				.setOnClickListener((View.OnClickListener) this);
		if (super.activity instanceof ActivityPlayQueue) {
			this.closeButton.setVisibility(View.GONE);
			view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		(this.playPauseButton = (ImageView) view
				.findViewById(R.id.main_play_pause))
				.setOnClickListener((View.OnClickListener) this);
		this.progressBar = (ProgressBar) view
				.findViewById(R.id.main_music_progress);
		// Replays each handler once with the current state. The list is built first, so
		// onMusicChanged can index items by holder position; pagerAdapter and progressBar must
		// already be set.
		this.onMusicListChanged(new PlaybackFilter(0,-9));
		this.onMusicStateChanged(new PositionedItem(0,
				PlaybackController.getInstance().getCurrentItem(),
				PlaybackController.getInstance().isPlaybackActive()));
		this.onMusicChanged(new MediaItemHolder(PlaybackController.getInstance().getCurrentItem()));
		this.onMusicProgressChanged(new IndexHolder(PlaybackController.getInstance().getPosition()));
		PlaybackController.getInstance().getPlayMode();
		this.onModeChanged(new ModeChangedEvent());
	}
}
