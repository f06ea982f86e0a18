/*
 * Sort popup for one MediaSet. createItems marks the current choice from preferences keyed by the
 * set's id, and onItemSelected maps each entry to a style string that saveSort writes back.
 * saveSort stores the style and the reverse flag under keys built from the id. It then notifies
 * through a DeferredTask on the IO executor for positive ids, or through postListsChanged
 * otherwise. The style strings in both methods must match exactly, or no row shows as selected.
 */
package app.menu;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;

import app.dialog.DeferredTask;
import app.event.EventBus;
import app.prefs.PreferenceEditor;
import app.schedule.AppHelper;
import app.ui.misc.PreferenceHelper;
import com.google.android.gms.ads.internal.util.client.a_2;
import popup.PopupItem;

import java.util.ArrayList;

public final class SetSortMenu extends PopupMenuBase {

    @Override
    public final void onItemSelected(PopupItem item) {
        dismiss();
        // Every style choice except title_reverse writes reverse as false, so picking year, for
        // example, also clears an earlier reversal.
        switch (item.textRes) {
            case R.string.sort_add_time:
                saveSort(this.set, "date", false);
                return;
            case R.string.sort_album:
                saveSort(this.set, "album", false);
                return;
            case R.string.sort_artist:
                saveSort(this.set, "artist", false);
                return;
            case R.string.sort_default:
                saveSort(this.set, "track", false);
                return;
            case R.string.sort_folder:
                saveSort(this.set, "folder_path", false);
                return;
            case R.string.sort_reverse:
                // sort_reverse keeps the style (null) and flips the stored reverse flag, so false
                // becomes true and true becomes false.
                if (this.set.mediaSetId == -3) {
                    MediaSet mediaSet = this.set;
                    saveSort(mediaSet, null, !PreferenceHelper.getInstance().isSortReversed(this.set.mediaSetId));
                    return;
                }
                MediaSet mediaSet2 = this.set;
                saveSort(mediaSet2, null, !PreferenceHelper.getInstance().isSortReversed(this.set.mediaSetId));
                return;
            case R.string.sort_title:
                saveSort(this.set, "title", false);
                return;
            case R.string.sort_title_reverse:
                saveSort(this.set, "title", true);
                return;
            case R.string.sort_year:
                saveSort(this.set, "year", false);
                return;
            default:
                return;
        }
    }


    @Override
    public final ArrayList createItems() {
        // The current style and reverse flag are read again each time the items are built, so the
        // checks reflect the latest saved choice.
        String sortStyle = PreferenceHelper.getInstance().getSortStyle(this.set.mediaSetId);
        boolean isReversed = PreferenceHelper.getInstance().isSortReversed(this.set.mediaSetId);
        ArrayList arrayList = new ArrayList();
        // withHeader adds a disabled sort_by title row; MainMenu passes true.
        if (this.withHeader) {
            arrayList.add(PopupItem.createDisabledItem(R.string.sort_by));
        }
        // The track-order entry exists only for set -5.
        if (this.set.mediaSetId == -5) {
            arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_default, "track".equals(sortStyle)));
        }
        // Title and reversed title share the style "title" and differ only by the reverse flag;
        // the other rows are checked on style alone, whatever the flag.
        arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_title, "title".equals(sortStyle) && !isReversed));
        arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_title_reverse, "title".equals(sortStyle) && isReversed));
        arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_year, "year".equals(sortStyle)));
        arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_artist, "artist".equals(sortStyle)));
        arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_album, "album".equals(sortStyle)));
        arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_folder, "folder_path".equals(sortStyle)));
        arrayList.add(PopupItem.createSingleSelectItem(R.string.sort_add_time, "date".equals(sortStyle)));
        arrayList.add(PopupItem.createTextItem(R.string.sort_reverse));
        return arrayList;
    }

    public final MediaSet set;
    public final boolean withHeader;

    public static void saveSort(MediaSet set, String sortStyle, boolean isReversed) {
        // A null style leaves the stored style alone, so only the reverse flag changes.
        if (sortStyle != null) {
            if (set.mediaSetId == -3) {
                PreferenceEditor edit = PreferenceHelper.getInstance();
                StringBuilder sb = new StringBuilder("pref_sort_style");
                int i = set.mediaSetId;
                // The key is the prefix plus the id, e.g. id -14 gives "pref_sort_style-14" and,
                // below, "pref_sort_reverse-14".
                edit.putString(sb.append(i).toString(), sortStyle);
            } else {
                PreferenceEditor edit2 = PreferenceHelper.getInstance();
                StringBuilder sb2 = new StringBuilder("pref_sort_style");
                int i2 = set.mediaSetId;
                edit2.putString(sb2.append(i2).toString(), sortStyle);
            }
        }
        if (set.mediaSetId == -3) {
            PreferenceEditor edit3 = PreferenceHelper.getInstance();
            StringBuilder sb3 = new StringBuilder("pref_sort_reverse");
            int i3 = set.mediaSetId;
            edit3.putBoolean(sb3.append(i3).toString(), isReversed);
        } else {
            PreferenceEditor edit4 = PreferenceHelper.getInstance();
            StringBuilder sb4 = new StringBuilder("pref_sort_reverse");
            int i4 = set.mediaSetId;
            edit4.putBoolean(sb4.append(i4).toString(), isReversed);
        }
        // Positive ids notify via DeferredTask 17 on the IO executor, -14 posts postListsChanged
        // with -14, and any other id (e.g. -5) posts it with -1.
        if (set.mediaSetId > 0) {
            AppHelper.getIoExecutor().execute(new DeferredTask(set, 17));
        } else if (set.mediaSetId == -14) {
            a_2.postListsChanged(0, -14, EventBus.getDefault());
        } else {
            a_2.postListsChanged(0, -1, EventBus.getDefault());
        }
    }


    /**
     * set and withHeader are assigned before inflateList(); createItems reads both.
     */
    public SetSortMenu(BaseActivity activity, MediaSet set, boolean withHeader) {
        super(activity, false, 1);
        this.set = set;
        this.withHeader = withHeader;
        inflateList();
    }
}
