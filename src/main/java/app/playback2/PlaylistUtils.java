/*
 * Static helpers for lists of MediaItem: placing or refreshing a gift entry with mediaId -5,
 * finding an item by quality and title, spotting header rows with mediaId -2, formatting
 * durations, and building enqueue messages and one-item lists.
 */
package app.playback2;

import android.content.Context;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;
import com.prisario.mediaplayer.entity.MediaItem;

import core.ValuePair;
import app.util4.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class PlaylistUtils {
	public static final int INITIAL_INDEX;

	static {
		INITIAL_INDEX = 0;
		final HashSet<String> losslessFormats = new HashSet<String>();
		losslessFormats.add("ape");
		losslessFormats.add("wav");
		losslessFormats.add("flac");
		losslessFormats.add("aiff");
	}

	/**
	 * Returns the gift index and the same list, changed in place, or null when the list is empty
	 * or there is no gift to add. Example: a gift, 6 items and index 9 inserts at 3 and returns
	 * (3, list); with 2 items it appends and returns (2, list).
	 */
	public static ValuePair<Integer, List<MediaItem>> insertGiftItem(final ValuePair<Integer, List<MediaItem>> pair, final GiftEntity giftEntity) {
		int intValue = pair.first;
		final List<MediaItem> list = pair.second;
		final int sizeOf = CommonUtils.sizeOf(list);
		if (sizeOf == 0) {
			return null;
		}
		if (intValue >= 0 && intValue < sizeOf) {
			final MediaItem mediaItem = list.get(intValue);
			// An existing gift row at the index is refreshed from the entity, or removed when the
			// entity is null, and then -1 is returned as its index.
			if (mediaItem.mediaId == -5) {
				if (giftEntity != null) {
					mediaItem.displayName = giftEntity.name;
					mediaItem.folderName = giftEntity.icon;
					mediaItem.title = giftEntity.title;
				}
				else {
					list.remove(intValue);
					intValue = -1;
				}
				return new ValuePair<Integer, List<MediaItem>>(intValue, list);
			}
		}
		if (giftEntity != null) {
			final MediaItem mediaItem2 = new MediaItem(-5);
			mediaItem2.displayName = giftEntity.name;
			mediaItem2.folderName = giftEntity.icon;
			mediaItem2.title = giftEntity.title;
			if (list.size() >= 4) {
				final int position = 3;
				list.add(3, mediaItem2);
				return new ValuePair<Integer, List<MediaItem>>(position, list);
			}
			list.add(mediaItem2);
			return new ValuePair<Integer, List<MediaItem>>(list.size() - 1, list);
		}
		return null;
	}
	
	/**
	 * The first item with equal quality and title wins; a null item skips the search and yields
	 * defaultIndex.
	 */
	public static int indexOfItem(final List<MediaItem> list, final MediaItem mediaItem, final int defaultIndex) {
		if (mediaItem != null) {
			for (int i = 0; i < list.size(); ++i) {
				if (isSameItem(list.get(i), mediaItem)) {
					return i;
				}
			}
		}
		return defaultIndex;
	}
	
	public static String getEnqueueMessage(final Context context, final int count) {
		final String string = context.getResources().getString(R.string.enqueue_msg_count, new Object[] { count });
		// Counts of 0 and 1 get the singular by replacing "songs" in the formatted resource
		// string.
		if (count <= 1) {
			return string.replace("songs", "song");
		}
		return string;
	}
	
	public static boolean isSameItem(final MediaItem mediaItem, final MediaItem mediaItem2) {
		return (mediaItem != null) ? (mediaItem2 != null && mediaItem.quality == mediaItem2.quality && CommonUtils.equalsSafe(mediaItem.title, mediaItem2.title)) : (mediaItem2 == null);
	}
	
	public static boolean isHeaderItem(final MediaItem mediaItem) {
		return mediaItem != null && mediaItem.mediaId == -2;
	}
	
	/**
	 * Example: 3725000 ms becomes 3725 s and gives 1:02:05, while 65000 ms gives 01:05. Values up
	 * to 1 give 00:00, anything under a second gives 00:01, and hours are not zero-padded.
	 */
	public static String formatDuration(long duration) {
		if (duration <= 1L) {
			return "00:00";
		}
		if (duration < 1000L) {
			return "00:01";
		}
		duration /= 1000L;
		final long seconds = duration % 60L;
		final long totalMinutes = duration / 60L;
		final long minutes = totalMinutes % 60L;
		final long hours = totalMinutes / 60L;
		final StringBuilder sb = new StringBuilder();
		if (hours > 0L) {
			sb.append(hours);
			sb.append(":");
		}
		if (minutes < 10L) {
			sb.append("0");
		}
		sb.append(minutes);
		sb.append(":");
		if (seconds < 10L) {
			sb.append("0");
		}
		sb.append(seconds);
		return sb.toString();
	}
	
	public static ArrayList<MediaItem> singleItemList(final MediaItem mediaItem) {
		final ArrayList<MediaItem> list = new ArrayList<MediaItem>(1);
		list.add(mediaItem);
		return list;
	}
}
