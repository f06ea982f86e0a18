/*
 * Sort popup shared by the album, artist and folder lists, chosen by sortType. createItems reads
 * that kind's style and reverse preferences and marks the matching row. onItemSelected writes the
 * chosen style through setAlbumSort, setArtistSort or setFolderSort, and each of these stores the
 * preference pair and then posts postListsChanged with -1. Each kind has its own keys and style
 * strings, and the strings written in onItemSelected must equal those compared in createItems.
 */
package app.menu;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;

import app.event.EventBus;
import app.ui.misc.PreferenceHelper;
import com.google.android.gms.ads.internal.util.client.a_2;
import popup.PopupItem;

import java.util.ArrayList;

public final class SortMenu extends PopupMenuBase {

    @Override
    public final void onItemSelected(PopupItem item) {
        // Each branch dismisses first and then maps the entry's textRes to a style string for its
        // own kind; for an entry not listed, only the dismissal happens.
        switch (sortType) {
            case 0:
                dismiss();
                switch (item.textRes) {
                    case R.string.sort_add_time:
                        // Album styles are stored exactly as written here, e.g. add time as
                        // "max(date)" and track count as "count(musictbl._id)"; createItems
                        // compares against these exact strings.
                        setAlbumSort("max(date)", false);
                        return;
                    case R.string.sort_artist:
                        setAlbumSort("artist", false);
                        return;
                    case R.string.sort_reverse_all:
                        // Reverse-all keeps the style (null) and negates the saved flag, read with
                        // default false, so the first use on an unset preference stores true.
                        setAlbumSort(null, !PreferenceHelper.getInstance().getBoolean("pref_album_sort_reverse", false));
                        return;
                    case R.string.sort_title:
                        setAlbumSort("title", false);
                        return;
                    case R.string.sort_title_reverse:
                        setAlbumSort("title", true);
                        return;
                    case R.string.sort_track_number:
                        setAlbumSort("count(musictbl._id)", false);
                        return;
                    case R.string.sort_year:
                        setAlbumSort("year", false);
                        return;
                }
                return;
            case 1:
                dismiss();
                switch (item.textRes) {
                    case R.string.sort_album_number:
                        // For artists the title rows store "artist", and the count rows store
                        // "music_count" and "album_count".
                        setArtistSort("album_count", false);
                        return;
                    case R.string.sort_reverse_all:
                        setArtistSort(null, !PreferenceHelper.getInstance().getBoolean("pref_artist_sort_reverse", false));
                        return;
                    case R.string.sort_title:
                        setArtistSort("artist", false);
                        return;
                    case R.string.sort_title_reverse:
                        setArtistSort("artist", true);
                        return;
                    case R.string.sort_track_number:
                        setArtistSort("music_count", false);
                        return;
                }
                return;
            default:
                dismiss();
                switch (item.textRes) {
                    case R.string.sort_add_time:
                        // Folder styles use their own strings: "music_folder_date",
                        // "music_folder_name" and "music_folder_amount".
                        setFolderSort("music_folder_date", false);
                        return;
                    case R.string.sort_reverse_all:
                        setFolderSort(null, !PreferenceHelper.getInstance().getBoolean("pref_folder_sort_reverse", false));
                        return;
                    case R.string.sort_title:
                        setFolderSort("music_folder_name", false);
                        return;
                    case R.string.sort_title_reverse:
                        setFolderSort("music_folder_name", true);
                        return;
                    case R.string.sort_track_number:
                        setFolderSort("music_folder_amount", false);
                        return;
                }
        }
    }


    /**
     * Writes the album style only when one is given, always writes the reverse flag, then posts
     * postListsChanged(0, -1, ...) on the default EventBus. For example, ("year", false) sets
     * pref_album_sort_style to year and clears pref_album_sort_reverse.
     */
    public static void setAlbumSort(String sortStyle, boolean isReversed) {
        if (sortStyle != null) {
            PreferenceHelper.getInstance().putString("pref_album_sort_style", sortStyle);
        }
        PreferenceHelper.getInstance().putBoolean("pref_album_sort_reverse", isReversed);
        a_2.postListsChanged(0, -1, EventBus.getDefault());
    }


    /**
     * Same pattern as setAlbumSort, on the pref_artist_ keys, also posting with -1.
     */
    public static void setArtistSort(String sortStyle, boolean isReversed) {
        if (sortStyle != null) {
            PreferenceHelper.getInstance().putString("pref_artist_sort_style", sortStyle);
        }
        PreferenceHelper.getInstance().putBoolean("pref_artist_sort_reverse", isReversed);
        a_2.postListsChanged(0, -1, EventBus.getDefault());
    }


    /**
     * Same pattern on the pref_folder_ keys; all three setters post the same -1 notice.
     */
    public static void setFolderSort(String sortStyle, boolean isReversed) {
        if (sortStyle != null) {
            PreferenceHelper.getInstance().putString("pref_folder_sort_style", sortStyle);
        }
        PreferenceHelper.getInstance().putBoolean("pref_folder_sort_reverse", isReversed);
        a_2.postListsChanged(0, -1, EventBus.getDefault());
    }

    public SortMenu(BaseActivity activity, int sortType) {
        super(activity, true, 0);
        this.sortType = sortType;
    }

    @Override
    public final ArrayList createItems() {
        boolean albumReverse;
        ArrayList arrayList;
        switch (sortType) {
            case 1:
                // Defaults apply when nothing is saved: artists start on "artist", not reversed,
                // so sort_title shows checked.
                String artistSort = PreferenceHelper.getInstance().getString("pref_artist_sort_style", "artist");
                albumReverse = PreferenceHelper.getInstance().getBoolean("pref_artist_sort_reverse", false);
                arrayList = new ArrayList();
                // Each list begins with a disabled sort_by header row and ends with the plain
                // reverse-all entry, which shows no checked state.
                arrayList.add(PopupItem.createDisabledItem(R.string.sort_by));
                // Only the two title rows look at the reverse flag; the count rows are checked on
                // style alone.
                arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_title, "artist".equals(artistSort) && !albumReverse));
                arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_title_reverse, "artist".equals(artistSort) && albumReverse));
                arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_track_number, "music_count".equals(artistSort)));
                arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_album_number, "album_count".equals(artistSort)));
                arrayList.add(PopupItem.createTextItem(R.string.sort_reverse_all));
                return arrayList;
            case 0:
                // The album default is "title" with reverse false, so with no saved preference
                // sort_title is checked.
                String albumSort = PreferenceHelper.getInstance().getString("pref_album_sort_style", "title");
                albumReverse = PreferenceHelper.getInstance().getBoolean("pref_album_sort_reverse", false);
                arrayList = new ArrayList();
                arrayList.add(PopupItem.createDisabledItem(R.string.sort_by));
                arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_title, "title".equals(albumSort) && !albumReverse));
                arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_title_reverse, "title".equals(albumSort) && albumReverse));
                arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_year, "year".equals(albumSort)));
                arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_artist, "artist".equals(albumSort)));
                // Style strings here must equal those written in onItemSelected, e.g.
                // "count(musictbl._id)" for track count; a mismatch leaves no row checked.
                arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_track_number, "count(musictbl._id)".equals(albumSort)));
                arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_add_time, "max(date)".equals(albumSort)));
                arrayList.add(PopupItem.createTextItem(R.string.sort_reverse_all));
                return arrayList;
            default:
                // The folder default is "music_folder_name", so with nothing saved the folder
                // title row is checked.
                String folderSort = PreferenceHelper.getInstance().getString("pref_folder_sort_style", "music_folder_name");
                albumReverse = PreferenceHelper.getInstance().getBoolean("pref_folder_sort_reverse", false);
                arrayList = new ArrayList();
                arrayList.add(PopupItem.createDisabledItem(R.string.sort_by));
                // The local is named albumReverse in every branch but holds the flag of the kind
                // being built, here the folder flag.
                arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_title, "music_folder_name".equals(folderSort) && !albumReverse));
                arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_title_reverse, "music_folder_name".equals(folderSort) && albumReverse));
                arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_track_number, "music_folder_amount".equals(folderSort)));
                arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_add_time, "music_folder_date".equals(folderSort)));
                arrayList.add(PopupItem.createTextItem(R.string.sort_reverse_all));
                return arrayList;
        }
    }

    // 0: albums, 1: artists, otherwise folders
    public final int sortType;
}
