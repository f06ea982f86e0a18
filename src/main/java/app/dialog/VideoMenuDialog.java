/*
 * Popup menu whose rows and click handling both switch on menuType, which is fixed at
 * construction. Types 1, 2, 4 and 5 build sort menus. Their checked row is derived from stored
 * sort preferences, and choosing a row writes the new style and reverse flag back through the
 * static set*Sort helpers, which then signal the change. Types 0, 3, 6, 7 and 8 offer filter, list
 * maintenance, main, display style and edit actions, and any other value gives the download menu.
 * Types 6 and 8 can open another VideoMenuDialog of type 1 or 2 on the same anchor.
 */
package app.dialog;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.music.ThemeActivity;
import com.prisario.music.activity.VideoSettingsActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.video.activity.ActivityNetWork;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;

import app.event.EventBus;
import app.event.DownloadsToggleEvent;
import app.event.SelectionModeEvent;
import app.menu.LastPlayedTask;
import app.menu.MediaListActionTask;
import app.menu.PopupMenuBase;
import app.model.IntHolder;
import app.model.OptionFlag;
import app.playback2.PlayerManager;
import popup.PopupItem;
import app.schedule.AppHelper;
import app.ui.misc.PlayerPrefs;
import app.ui.misc.PreferenceHelper;

public final class VideoMenuDialog extends PopupMenuBase {
    /**
     * DEFAULT_TYPE equals 0, which createItems maps to the two duplicate-filter rows.
     */
    public final static int DEFAULT_TYPE = 0;
    /**
     * Chooses both the rows built in createItems and the branch taken in onItemSelected. Values 0
     * to 8 have their own branches, and every other value falls through to the download menu.
     */
    public final int menuType;

    public VideoMenuDialog(BaseActivity activity, int type) {
        super(activity, false, 1);
        menuType = type;
        // The items depend on menuType, so the list is built only once it is set.
        inflateList();
    }

    /**
     * A null sortStyle keeps the stored style and rewrites only the reverse flag; the Sort reverse
     * row relies on this to flip direction without changing the key. Both writes are queued with
     * apply() before the change is posted.
     */
    public static void setVideoSort(String sortStyle, boolean sortReverse) {
        if (sortStyle != null)
            PlayerPrefs.getInstance().prefs.edit().putString("pref_video_sort_style", sortStyle).apply();
        PlayerPrefs.getInstance().prefs.edit().putBoolean("pref_video_sort_reverse", sortReverse).apply();
        com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(1, -1, EventBus.getInstance());
    }

    /**
     * Follows the same pattern as setVideoSort on the folder keys: a null style leaves
     * pref_video_folder_sort_style untouched.
     */
    public static void setVideoFolderSort(String str, boolean z) {
        if (str != null) {
            PlayerPrefs.getInstance().prefs.edit().putString("pref_video_folder_sort_style", str).apply();
        }
        PlayerPrefs.getInstance().prefs.edit().putBoolean("pref_video_folder_sort_reverse", z).apply();
        com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(1, -1, EventBus.getInstance());
    }

    /**
     * Genre and playlist sort settings are stored through PreferenceHelper instead of PlayerPrefs,
     * so createItems reads them through the same helper. After writing, PlayerManager.reportStatus
     * is called instead of posting on the event bus.
     */
    public static void setGenreSort(String sortStyle, boolean z) {
        if (sortStyle != null) {
            PreferenceHelper.getInstance().putString("pref_genre_sort_style", sortStyle);
        }
        PreferenceHelper.getInstance().putBoolean("pref_genre_sort_reverse", z);
        PlayerManager.getInstance().getClass();
        PlayerManager.reportStatus();
    }

    /**
     * Works like setGenreSort on the playlist keys; a null style changes only
     * pref_playlist_sort_reverse.
     */
    public static void setPlaylistSort(String sortStyle, boolean z) {
        if (sortStyle != null) {
            PreferenceHelper.getInstance().putString("pref_playlist_sort_style", sortStyle);
        }
        PreferenceHelper.getInstance().putBoolean("pref_playlist_sort_reverse", z);
        PlayerManager.getInstance().getClass();
        PlayerManager.reportStatus();
    }

    @Override
    public final ArrayList createItems() {
        ArrayList items;
        // The sort cases read each key with a fixed default. With nothing stored, the folder menu
        // checks Title, the video menu Date, the genre menu Title and the playlist menu Default.
        switch (menuType) {
            case 0:
                items = new ArrayList();
                items.add(PopupItem.createTextItem(R.string.video_duplicate_filter_1));
                items.add(PopupItem.createTextItem(R.string.video_duplicate_filter_2));
                break;
            case 1:
                String style = PlayerPrefs.getInstance().prefs.getString("pref_video_folder_sort_style", "video_folder_name");
                boolean reverse = PlayerPrefs.getInstance().prefs.getBoolean("pref_video_folder_sort_reverse", false);
                items = new ArrayList();
                // Sort by is added as a disabled row that heads the choices; onItemSelected has no
                // case for it in this menu.
                items.add(PopupItem.createDisabledItem(R.string.sort_by));
                // Title and Title reverse share one style key and are told apart by the reverse
                // flag. With style "video_folder_name" and reverse true, only Title reverse is
                // checked.
                items.add(PopupItem.createSingleSelectItem(R.string.sort_title, "video_folder_name".equals(style) && !reverse));
                items.add(PopupItem.createSingleSelectItem(R.string.sort_title_reverse, "video_folder_name".equals(style) && reverse));
                // Date and amount ignore the reverse flag, so the same row stays checked after
                // Sort reverse flips the direction.
                items.add(PopupItem.createSingleSelectItem(R.string.sort_date, "video_folder_date".equals(style)));
                items.add(PopupItem.createSingleSelectItem(R.string.sort_amount, "video_folder_amount".equals(style)));
                // Sort reverse is a plain text row rather than a choice; selecting it negates the
                // stored flag.
                items.add(PopupItem.createTextItem(R.string.sort_reverse));
                break;
            case 2:
                // Has the same layout as the folder menu, with size and duration rows added; only
                // the name style consults the reverse flag.
                style = PlayerPrefs.getInstance().prefs.getString("pref_video_sort_style", "video_date");
                reverse = PlayerPrefs.getInstance().prefs.getBoolean("pref_video_sort_reverse", false);
                items = new ArrayList();
                items.add(PopupItem.createDisabledItem(R.string.sort_by));
                items.add(PopupItem.createSingleSelectItem(R.string.sort_title, "video_name".equals(style) && !reverse));
                items.add(PopupItem.createSingleSelectItem(R.string.sort_title_reverse, "video_name".equals(style) && reverse));
                items.add(PopupItem.createSingleSelectItem(R.string.sort_size, "video_size".equals(style)));
                items.add(PopupItem.createSingleSelectItem(R.string.sort_duration, "video_duration".equals(style)));
                items.add(PopupItem.createSingleSelectItem(R.string.sort_date, "video_date".equals(style)));
                items.add(PopupItem.createTextItem(R.string.sort_reverse));
                break;
            case 3:
                items = new ArrayList();
                items.add(PopupItem.createTextItem(R.string.list_backup));
                items.add(PopupItem.createTextItem(R.string.list_recovery));
                items.add(PopupItem.createTextItem(R.string.list_delete_empty));
                break;
            case 4:
                // Read through PreferenceHelper to match setGenreSort. The reverse row here uses
                // sort_reverse_all, which case 4 of onItemSelected checks before any other id.
                style = PreferenceHelper.getInstance().getString("pref_genre_sort_style", "genres");
                reverse = PreferenceHelper.getInstance().getBoolean("pref_genre_sort_reverse", false);
                items = new ArrayList();
                items.add(PopupItem.createDisabledItem(R.string.sort_by));
                items.add(PopupItem.createSingleSelectItem(R.string.sort_title, "genres".equals(style) && !reverse));
                items.add(PopupItem.createSingleSelectItem(R.string.sort_title_reverse, "genres".equals(style) && reverse));
                items.add(PopupItem.createSingleSelectItem(R.string.sort_track_number, "music_count".equals(style)));
                items.add(PopupItem.createTextItem(R.string.sort_reverse_all));
                break;
            case 5:
                // Only the title rows depend on the reverse flag. With the default style
                // "default", only the Default row is checked, because every other row compares
                // against a different style string.
                style = PreferenceHelper.getInstance().getString("pref_playlist_sort_style", "default");
                reverse = PreferenceHelper.getInstance().getBoolean("pref_playlist_sort_reverse", false);
                items = new ArrayList();
                items.add(PopupItem.createDisabledItem(R.string.sort_by));
                items.add(PopupItem.createSingleSelectItem(R.string.sort_default, "default".equals(style)));
                items.add(PopupItem.createSingleSelectItem(R.string.sort_title, "name".equals(style) && !reverse));
                items.add(PopupItem.createSingleSelectItem(R.string.sort_title_reverse, "name".equals(style) && reverse));
                items.add(PopupItem.createSingleSelectItem(R.string.sort_add_time, "date".equals(style)));
                items.add(PopupItem.createSingleSelectItem(R.string.sort_track_number, "amount".equals(style)));
                items.add(PopupItem.createTextItem(R.string.sort_reverse_all));
                break;
            case 6:
                items = new ArrayList();
                items.add(PopupItem.createTextItem(R.string.main_menu_select));
                items.add(PopupItem.createTextItem(R.string.video_menu_refresh));
                // Sort by is an arrow row in this menu; selecting it opens the folder sort menu,
                // type 1, as a second popup.
                items.add(PopupItem.createArrowItem(R.string.sort_by));
                items.add(PopupItem.createTextItem(R.string.equalizer));
                items.add(PopupItem.createTextItem(R.string.video_left_menu_theme));
                items.add(PopupItem.createTextItem(R.string.slidingmenu_setting));
                break;
            case 7:
                // The stored display style maps 1 to list, 0 to grid and 2 to full title. Only the
                // matching row is checked, and none is checked if the stored value is anything
                // else.
                int style2 = PlayerPrefs.getInstance().getVideoListDisplayStyle();
                items = new ArrayList();
                items.add(PopupItem.createSingleSelectItem(R.string.view_as_list, style2 == 1));
                items.add(PopupItem.createSingleSelectItem(R.string.view_as_grid, style2 == 0));
                items.add(PopupItem.createSingleSelectItem(R.string.view_as_full_title, style2 == 2));
                break;
            case 8:
                items = new ArrayList();
                // Selecting Sort by here opens the video sort menu, type 2, rather than the folder
                // menu.
                items.add(PopupItem.createTextItem(R.string.menu_list_video_edit));
                items.add(PopupItem.createTextItem(R.string.sort_by));
                break;
            default:
                // Reached for any menuType outside 0 to 8.
                items = new ArrayList();
                items.add(PopupItem.createTextItem(R.string.menu_list_video_edit));
                items.add(PopupItem.createTextItem(R.string.video_download_pause_all));
                items.add(PopupItem.createTextItem(R.string.video_download_resume_all));
                break;
        }
        return items;
    }

    @Override
    public final void onItemSelected(PopupItem item) {
        switch (menuType) {
            case 0:
                // The filter choice is not handled here; its string id is forwarded to the
                // activity's onCustomEvent.
                dismiss();
                ((BaseActivity) activity).onCustomEvent(item.textRes);
                return;
            case 1:
                dismiss();
                // Ids not listed change no preference and simply return after the popup is
                // dismissed.
                switch (item.textRes) {
                    case R.string.sort_title:
                        setVideoFolderSort("video_folder_name", false);
                        break;
                    case R.string.sort_title_reverse:
                        setVideoFolderSort("video_folder_name", true);
                        break;
                    case R.string.sort_date:
                        setVideoFolderSort("video_folder_date", false);
                        break;
                    case R.string.sort_amount:
                        setVideoFolderSort("video_folder_amount", false);
                        break;
                    case R.string.sort_reverse:
                        dismiss();
                        // Flips direction by negating the stored flag and passing a null style.
                        // For example, "video_folder_date" with reverse false becomes
                        // "video_folder_date" with reverse true.
                        setVideoFolderSort(null, !PlayerPrefs.getInstance().prefs.getBoolean("pref_video_folder_sort_reverse", false));
                        break;
                }
                return;
            case 2:
                dismiss();
                switch (item.textRes) {
                    case R.string.sort_title:
                        // Choosing Title always writes reverse false, even when the list was
                        // reversed, so Title and Title reverse act as two fixed choices.
                        setVideoSort("video_name", false);
                        break;
                    case R.string.sort_title_reverse:
                        setVideoSort("video_name", true);
                        break;
                    case R.string.sort_size:
                        setVideoSort("video_size", false);
                        break;
                    case R.string.sort_duration:
                        setVideoSort("video_duration", false);
                        break;
                    case R.string.sort_date:
                        setVideoSort("video_date", false);
                        break;
                    case R.string.sort_reverse:
                        // Uses the same toggle on the video keys, keeping the stored video sort
                        // style.
                        setVideoSort(null, !PlayerPrefs.getInstance().prefs.getBoolean("pref_video_sort_reverse", false));
                        break;
                }
                return;
            case 3:
                dismiss();
                switch (item.textRes) {
                    case R.string.list_backup:
                        // Backup and delete-empty both run a MediaListActionTask on the IO
                        // executor, differing only in the second argument, 0 or 1.
                        AppHelper.getIoExecutor().execute(new MediaListActionTask(this, 0));
                        break;
                    case R.string.list_recovery:
                        // Recovery opens a dialog through the activity's fragment manager instead
                        // of running in the background.
                        new RecoveryListDialog().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                        break;
                    case R.string.list_delete_empty:
                        AppHelper.getIoExecutor().execute(new MediaListActionTask(this, 1));
                        break;
                    case R.string.new_list:
                        NewPlaylistDialog.newInstance(1).show(((BaseActivity) activity).getSupportFragmentManager(), null);
                        break;
                }
                return;
            case 4: {
                dismiss();
                int stringRes = item.textRes;
                // The reverse row is tested first. Any other id goes to the inner switch, where an
                // unmatched id changes nothing.
                if (stringRes != R.string.sort_reverse_all) {
                    switch (stringRes) {
                        case R.string.sort_title:
                            setGenreSort("genres", false);
                            break;
                        case R.string.sort_title_reverse:
                            setGenreSort("genres", true);
                            break;
                        case R.string.sort_track_number:
                            setGenreSort("music_count", false);
                            break;
                    }
                } else {
                    // For example, with the stored genre reverse flag false, this calls
                    // setGenreSort(null, true), which keeps the style and sets reverse to true.
                    setGenreSort(null, !PreferenceHelper.getInstance().getBoolean("pref_genre_sort_reverse", false));
                }
                break;
            }
            case 5:
                dismiss();
                switch (item.textRes) {
                    case R.string.sort_default:
                        // Default resets reverse to false, as Title does.
                        setPlaylistSort("default", false);
                        break;
                    case R.string.sort_title:
                        setPlaylistSort("name", false);
                        break;
                    case R.string.sort_title_reverse:
                        setPlaylistSort("name", true);
                        break;
                    case R.string.sort_add_time:
                        setPlaylistSort("date", false);
                        break;
                    case R.string.sort_track_number:
                        setPlaylistSort("amount", false);
                        break;
                    case R.string.sort_reverse_all:
                        // Toggles the playlist direction while keeping the stored playlist style.
                        setPlaylistSort(null, !PreferenceHelper.getInstance().getBoolean("pref_playlist_sort_reverse", false));
                        break;
                }
                return;
            case 6:
                dismiss();
                switch (item.textRes) {
                    case R.string.main_menu_select:
                        // Select runs a LastPlayedTask on the IO executor with argument 0; the
                        // last-play case uses 1.
                        AppHelper.getIoExecutor().execute(new LastPlayedTask(this, 0));
                        break;
                    case R.string.video_menu_last_play:
                        AppHelper.getIoExecutor().execute(new LastPlayedTask(this, 1));
                        break;
                    case R.string.video_menu_refresh:
                        // Refresh posts OptionFlag(true) on the event bus for its subscribers to
                        // act on.
                        EventBus.getInstance().post(new OptionFlag(true));
                        break;
                    case R.string.video_menu_network:
                        AndroidUtil.start(activity, ActivityNetWork.class);
                        break;
                    case R.string.sort_by:
                        // The new folder sort popup is shown on the same anchor after this popup
                        // has been dismissed above.
                        new VideoMenuDialog((BaseActivity) activity, 1).show(anchor);
                        break;
                    case R.string.equalizer:
                        AndroidUtil.start(activity, ActivityEqualizer.class);
                        break;
                    case R.string.video_left_menu_theme:
                        ThemeActivity.start(activity);
                        break;
                    case R.string.slidingmenu_setting:
                        AndroidUtil.start(activity, VideoSettingsActivity.class);
                        break;
                }
                return;
            case 7:
                dismiss();
                // The current style is read before writing, so choosing the style already in
                // effect neither rewrites the preference nor posts an event. For example, with 1
                // stored, choosing Grid stores 0 and posts IntHolder(0).
                int displayStyle = PlayerPrefs.getInstance().getVideoListDisplayStyle();
                int stringRes = item.textRes;
                switch (stringRes) {
                    case R.string.view_as_full_title:
                        if (displayStyle != 2) {
                            PlayerPrefs.getInstance().prefs.edit().putInt("new_video_list_display_style", 2).apply();
                            EventBus.getInstance().post(new IntHolder(2));
                        }
                        return;
                    case R.string.view_as_grid:
                        if (displayStyle != 0) {
                            PlayerPrefs.getInstance().prefs.edit().putInt("new_video_list_display_style", 0).apply();
                            EventBus.getInstance().post(new IntHolder(0));
                        }
                        return;
                    case R.string.view_as_list:
                        if (displayStyle != 1) {
                            PlayerPrefs.getInstance().prefs.edit().putInt("new_video_list_display_style", 1).apply();
                            EventBus.getInstance().post(new IntHolder(1));
                        }
                        return;
                }
                return;
            case 8:
                // Types 8 and the default close through window.dismiss() directly rather than
                // dismiss().
                window.dismiss();
                int textRes = item.textRes;
                if (textRes != R.string.menu_list_video_edit) {
                    if (textRes != R.string.sort_by)
                        return;
                    new VideoMenuDialog((BaseActivity) activity, 2).show(anchor);
                } else {
                    // Edit dispatches SelectionModeEvent(true, 1) through PlayerManager; the
                    // download menu's edit row passes 0 instead.
                    PlayerManager.getInstance().dispatchCustomEvent(new SelectionModeEvent(true, 1));
                }
                return;
            default:
                window.dismiss();
                textRes = item.textRes;
                if (textRes != R.string.menu_list_video_edit) {
                    // Resume posts DownloadsToggleEvent(false) and pause posts true. Any other id
                    // returns without an event.
                    if (textRes != R.string.video_download_pause_all) {
                        if (textRes != R.string.video_download_resume_all)
                            return;
                        PlayerManager.getInstance().dispatchCustomEvent(new DownloadsToggleEvent(false));
                    } else {
                        PlayerManager.getInstance().dispatchCustomEvent(new DownloadsToggleEvent(true));
                    }
                } else {
                    // Dispatches the same selection-mode event as type 8, but with second argument
                    // 0.
                    PlayerManager.getInstance().dispatchCustomEvent(new SelectionModeEvent(true, 0));
                }
                break;
        }
    }
}
