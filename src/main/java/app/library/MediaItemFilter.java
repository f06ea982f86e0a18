/*
 * Marks media items to be left out of a list: accept returns true when an item meets one of the
 * ignore conditions taken from user preferences. The settings are read once in the constructor, so
 * preference changes only apply to filters built afterwards.
 */
package app.library;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.Map;

import app.util2.Filter;
import app.util2.FileUtils;

import app.ui.misc.PreferenceHelper;

public final class MediaItemFilter implements Filter {
    public final boolean ignoreShortDuration;
    public final boolean ignoreSmallFiles;
    public final int minSize;
    public final int minDuration;
    public final int filterMode;
    public final boolean ignoreRingtones;

    /**
     * Both branches read the same preferences; filterMode only matters in accept.
     */
    public MediaItemFilter(int filterMode) {
        this.filterMode = filterMode;
        if (filterMode != 1) {
            ignoreSmallFiles = PreferenceHelper.getInstance().isIgnoreSmallFiles();
            minSize = PreferenceHelper.getInstance().getMinSize();
            ignoreShortDuration = PreferenceHelper.getInstance().isIgnoreShortDuration();
            minDuration = PreferenceHelper.getInstance().getMinDuration();
            ignoreRingtones = PreferenceHelper.getInstance().getBoolean("pref_ignore_rington", false);
        } else {
            ignoreSmallFiles = PreferenceHelper.getInstance().isIgnoreSmallFiles();
            minSize = PreferenceHelper.getInstance().getMinSize();
            ignoreShortDuration = PreferenceHelper.getInstance().isIgnoreShortDuration();
            minDuration = PreferenceHelper.getInstance().getMinDuration();
            ignoreRingtones = PreferenceHelper.getInstance().getBoolean("pref_ignore_rington", false);
        }
    }

    @Override
    public final boolean accept(Object obj) {
        // Every mode except 0 expects a Map.Entry whose value is the item, and mode 0 expects a
        // bare MediaItem.
        switch (filterMode) {
            default:
                MediaItem item = ((Map.Entry<String, MediaItem>) obj).getValue();
                // True when the file is too small, when bucketId is under minDuration, when
                // hasCover is set with ignoreRingtones on, or, for an item.mode other than 3, when
                // no file exists at the path in item.title.
                return (ignoreSmallFiles && item.fileSize < minSize) ||
                        (ignoreShortDuration && item.bucketId < minDuration) ||
                        (ignoreRingtones && item.hasCover) || item.mode != 3 && !FileUtils.fileExists(item.title);
            case 0:
                MediaItem mediaItem = (MediaItem) obj;
                // Music items get the preference checks; other items are dropped only when
                // bucketId or fileSize is zero or less.
                return mediaItem.isMusic() ?
                        ((ignoreSmallFiles && mediaItem.fileSize < minSize) ||
                                (ignoreShortDuration && mediaItem.bucketId < minDuration) ||
                                (ignoreRingtones && mediaItem.hasCover)) :
                        mediaItem.bucketId <= 0 || mediaItem.fileSize <= 0;
        }
    }
}
