/*
 * Builds comparators for track lists and for grouped library lists from the sort style and reverse
 * flag stored in preferences, and provides a sort that applies a subclass's compare and then an
 * optional reversal. Both static factories choose their preference source from type: type 0 reads
 * PreferenceHelper, and any other type reads the video keys in PlayerPrefs. Each factory maps the
 * stored style string to a comparator class and numeric argument, then passes the reverse flag
 * into it through setReverse.
 */
package app.sort;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.sort2.MediaSetComparator;
import app.sort2.ReversibleSetComparator;

import app.ui.misc.PlayerPrefs;
import app.ui.misc.PreferenceHelper;

import comparator.DateComparator;
import comparator.FieldComparator;
import comparator.ReversibleComparator;
import comparator.TrackComparator;

public abstract class MediaSorter implements Comparator{
    /**
     * Fixed at construction; sort and setReverse switch on it, but the cases in each run identical
     * code.
     */
    public final int order;
    /**
     * This is applied after sorting rather than inside compare, so it flips the whole ordered
     * list.
     */
    public boolean reverse;
    public static FieldComparator createSorter(int type, int page) {
        FieldComparator sorter = null;
        // For type 0, the per-page style and reverse flag come from PreferenceHelper, and an
        // unrecognized or missing style falls through to FieldComparator(3).
        if (type == 0) {
            String style = PreferenceHelper.getInstance().getSortStyle(page);
            boolean reverse = PreferenceHelper.getInstance()
                    .isSortReverse(page);
            if ("year".equals(style)) {
                sorter = new ReversibleComparator(2);
            } else if ("album".equals(style)) {
                sorter = new FieldComparator(0);
            } else if ("artist".equals(style)) {
                sorter = new FieldComparator(1);
            } else if ("date".equals(style)) {
                sorter = new ReversibleComparator(0);
            } else if ("folder_path".equals(style)) {
                sorter = new FieldComparator(2);
            } else if ("track".equals(style)) {
                sorter = new ReversibleComparator(1);
            } else {
                sorter = new FieldComparator(3);
            }
            sorter.setReverse(reverse);
        } else if (page == -2) {
            sorter = new TrackComparator(1);
        } else {
            // The remaining non-zero types use the video sort keys; with nothing stored, the style
            // defaults to video_date, which gives a DateComparator with setReverse(false).
            String style = PlayerPrefs.getInstance().prefs.getString("pref_video_sort_style", "video_date");
            boolean reverse = PlayerPrefs.getInstance().prefs.getBoolean("pref_video_sort_reverse", false);
            if ("video_size".equals(style)) {
                sorter = new TrackComparator(2);
            } else if ("video_duration".equals(style)) {
                sorter = new TrackComparator(0);
            } else if ("video_date".equals(style)) {
                sorter = new DateComparator();
            } else {
                sorter = new ReversibleComparator(3);
            }
            sorter.setReverse(reverse);
        }
        return sorter;
    }

    /**
     * Both cases store the flag unchanged, and sort only reads it while running, so the flag must
     * be set before sort is called.
     */
    public void setReverse(boolean reverse) {
        switch (order) {
            case 0:
                this.reverse = reverse;
                break;
            default:
                this.reverse = reverse;
                break;
        }
    }

    public static MediaSetComparator createLibrarySorter(int type, int page) {
        MediaSetComparator sorter = null;
        if (type == 0) {
            // For type 0, only pages -5, -4, -8, -6 and -16 are handled; any other page leaves
            // sorter null, skips setReverse and returns null.
            if (page == -5) {
                // For example, with no stored album style the default "title" matches no branch,
                // so the result is MediaSetComparator(0) with setReverse(false).
                String style = PreferenceHelper.getInstance().getString("pref_album_sort_style",
                        "title");
                boolean reverse = PreferenceHelper.getInstance().getBoolean(
                        "pref_album_sort_reverse", false);
                if ("year".equals(style)) {
                    sorter = new ReversibleSetComparator(3);
                } else if ("max(date)".equals(style)) {
                    sorter = new ReversibleSetComparator(2);
                } else if ("count(musictbl._id)".equals(style)) {
                    sorter = new ReversibleSetComparator(1);
                } else if ("artist".equals(style)) {
                    sorter = new ReversibleSetComparator(0);
                } else {
                    sorter = new MediaSetComparator(0);
                }
                sorter.setReverse(reverse);
            } else if (page == -4) {
                String style = PreferenceHelper.getInstance().getString("pref_artist_sort_style",
                        "artist");
                boolean reverse = PreferenceHelper.getInstance().getBoolean(
                        "pref_artist_sort_reverse", false);
                if ("music_count".equals(style)) {
                    sorter = new media.sort.MediaSetComparator(1);
                } else if ("album_count".equals(style)) {
                    sorter = new media.sort.MediaSetComparator(0);
                } else {
                    sorter = new MediaSetComparator(1);
                }
                sorter.setReverse(reverse);
            } else if (page == -8) {
                String style = PreferenceHelper.getInstance().getString("pref_genre_sort_style",
                        "genres");
                boolean reverse = PreferenceHelper.getInstance().getBoolean(
                        "pref_genre_sort_reverse", false);
                if ("music_count".equals(style)) {
                    sorter = new app.sort3.MediaSetComparator();
                } else {
                    sorter = new MediaSetComparator(3);
                }
                sorter.setReverse(reverse);
            } else if (page == -6) {
                String style = PreferenceHelper.getInstance().getString(
                        "pref_folder_sort_style", "music_folder_name");
                boolean reverse = PreferenceHelper.getInstance().getBoolean(
                        "pref_folder_sort_reverse", false);
                if ("music_folder_amount".equals(style)) {
                    sorter = new sort.MediaSetComparator(0);
                } else if ("music_folder_date".equals(style)) {
                    sorter = new sort.MediaSetComparator(1);
                } else {
                    sorter = new MediaSetComparator(2);
                }
                sorter.setReverse(reverse);
            } else if (page == -16) {
                String style = PreferenceHelper.getInstance().getString(
                        "pref_playlist_sort_style", "default");
                boolean reverse = PreferenceHelper.getInstance().getBoolean(
                        "pref_playlist_sort_reverse", false);
                if ("name".equals(style)) {
                    sorter = new player.sort.MediaSetComparator(1);
                } else if ("amount".equals(style)) {
                    sorter = new player.sort.DescendingSetComparator();
                } else if ("date".equals(style)) {
                    sorter = new player.sort.MediaSetComparator(0);
                } else {
                    sorter = new MediaSetComparator(4);
                }
                sorter.setReverse(reverse);
            }
        } else {
            // Non-zero types read the video folder keys for every page, so page -16 still receives
            // the stored video folder reverse flag even though its style is ignored.
            String style = PlayerPrefs.getInstance().prefs.getString(
                    "pref_video_folder_sort_style", "video_folder_name");
            boolean reverse = PlayerPrefs.getInstance().prefs.getBoolean(
                    "pref_video_folder_sort_reverse", false);

            if (page == -16) {
                sorter = new MediaSetComparator(4);
            } else if ("video_folder_amount".equals(style)) {
                sorter = new sort.MediaSetNameComparator();
            } else if ("video_folder_date".equals(style)) {
                sorter = new sort.MediaSetModifiedComparator();
            } else {
                sorter = new sort.MediaSetComparator(2);
            }
            sorter.setReverse(reverse);
        }
        return sorter;
    }

    /**
     * Subclasses pass order up here and supply compare, which sort relies on.
     */
    public MediaSorter(int order) {
        this.order = order;
    }

    /**
     * data must be modifiable, since both calls rearrange it in place; Collections.sort is stable,
     * but the reversal then flips equal elements too. For example, with an ascending compare and
     * reverse set, [3, 1, 2] sorts to [1, 2, 3] and ends as [3, 2, 1].
     */
    public final void sort(List data) {
        switch (order) {
            case 0:
                Collections.sort(data, this);
                if (reverse) {
                    Collections.reverse(data);
                }
                break;
            default:
                Collections.sort(data, this);
                if (reverse) {
                    Collections.reverse(data);
                }
                break;
        }
    }
}
