package app.ui.misc;

import app.prefs.PreferenceEditor;

/**
 * Process-wide "music_preference" store of the music player, with readers for the settings that
 * several screens share: sort style and direction per media set, shuffle button per list type,
 * desktop lyrics, and the library filters for short and small audio files.
 */
public final class PreferenceHelper extends PreferenceEditor {
    /** Audio shorter than this (ms) is left out while the duration filter is on. */
    public static final int MIN_DURATION = 60000;
    /** Files smaller than this (bytes) are left out while the size filter is on. */
    public static final int MIN_SIZE = 100 * 1024;

    public static volatile PreferenceHelper instance;

    public PreferenceHelper() {
        super("music_preference");
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }

    public static PreferenceHelper getPreferences() {
        return getInstance();
    }

    public static PreferenceHelper getEditor() {
        return getInstance();
    }

    /**
     * Sort style of the media set; until the user picks one, set -5 keeps its track order and
     * "Recently added" (-3) lists the newest first.
     */
    public String getSortStyle(int mediaSetId) {
        return getString("pref_sort_style" + mediaSetId, mediaSetId == -5 ? "track" : mediaSetId == -3 ? "date" : "title");
    }

    public String getSortKey(int mediaSetId) {
        return getSortStyle(mediaSetId);
    }

    public boolean isSortReversed(int mediaSetId) {
        return getBoolean("pref_sort_reverse" + mediaSetId, false);
    }

    public boolean isSortReverse(int mediaSetId) {
        return isSortReversed(mediaSetId);
    }

    public boolean isAscending(int mediaSetId) {
        return !isSortReversed(mediaSetId);
    }

    /** Whether the shuffle button shows on the list of this type (-1 tracks, -5 albums, ...). */
    public boolean isShuffleButtonVisible(int type) {
        return getBoolean("preference_show_shuffle_button_" + type, true);
    }

    public boolean isFloatingButtonShown(int type) {
        return isShuffleButtonVisible(type);
    }

    public boolean isFloatingEnabled(int type) {
        return isShuffleButtonVisible(type);
    }

    public boolean isFlagEnabled(int type) {
        return isShuffleButtonVisible(type);
    }

    public boolean isShowDesktopLyrics() {
        return getBoolean("show_desktop_lyrics", false);
    }

    public boolean isRennoVioEnabled() {
        return isShowDesktopLyrics();
    }

    public boolean isRennoVioShown() {
        return isShowDesktopLyrics();
    }

    public boolean isIgnoreShortDuration() {
        return getBoolean("pref_ignore_60seconds_music", false);
    }

    public boolean isDurationFilterEnabled() {
        return isIgnoreShortDuration();
    }

    /** A new clip shorter than the threshold would be hidden by the duration filter. */
    public boolean isShortClipWarningEnabled() {
        return isIgnoreShortDuration();
    }

    public int getMinDuration() {
        return MIN_DURATION;
    }

    public int getShortClipThreshold() {
        return getMinDuration();
    }

    public boolean isIgnoreSmallFiles() {
        return getBoolean("pref_ignore_100kb_music", false);
    }

    public boolean isSizeFilterEnabled() {
        return isIgnoreSmallFiles();
    }

    public int getMinSize() {
        return MIN_SIZE;
    }
}
