/*
 * Handles clicks on the status bar lyrics settings screen, with type picking the control. Type 0
 * goes back, 1 toggles showing lyrics while paused, 2 toggles clickability, 3 toggles the floating
 * lyric, 4 opens the gravity list, and any other type opens the content list. Each toggle flips
 * the value in the shared LyricOverlay settings, stores it in preferences, updates the lyric
 * window and then the switch on screen. The list dialogs pass the user's choice to
 * LyricsItemClickListener with 0 for gravity and 1 for content.
 */
package app.ui4;

import android.view.View;

import app.ads.ConfigPrefs;
import app.lyric.LyricOverlay;
import app.lyric.LyricStyle;
import app.ui.misc.PreferenceHelper;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityStatusBarLyrics;

import dialog2.ListDialogConfig;
import dialog2.TypedDialog;

import java.util.ArrayList;

public final class LyricsClickListener implements View.OnClickListener {
    public final ActivityStatusBarLyrics activity;
    public final int type;

    public LyricsClickListener(ActivityStatusBarLyrics activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityStatusBarLyrics activity = this.activity;
        switch (this.type) {
            case 0:
                activity.onBackPressed();
                return;
            case 1:
                {
                    LyricOverlay overlay = LyricOverlay.getInstance();
                    // The new value is derived from activity.style but written to overlay.settings.
                    // The switch then reads activity.style, so both must be the same object for
                    // the switch to follow.
                    boolean showPaused = !activity.style.showPaused;
                    LyricStyle style = overlay.settings;
                    style.showPaused = showPaused;
                    PreferenceHelper.getInstance().putBoolean("sbar_lyric_show_paused", style.showPaused);
                    // A paused-state change only needs the text redrawn, while the clickable
                    // toggle calls updateLayout on the window instead.
                    overlay.lyricWindow.refreshText();
                    activity.showPausedSwitch.setSelected(activity.style.showPaused);
                    return;
                }
            case 2:
                {
                    LyricOverlay overlay = LyricOverlay.getInstance();
                    // Same read from activity.style and write to overlay.settings as case 1.
                    boolean clickable = !activity.style.clickable;
                    LyricStyle style = overlay.settings;
                    style.clickable = clickable;
                    PreferenceHelper.getInstance().putBoolean("sbar_lyric_clickable", style.clickable);
                    overlay.lyricWindow.updateLayout();
                    // Reads activity.style after the write, so the switch follows the new value
                    // only when it shares the object with overlay.settings.
                    activity.clickableSwitch.setSelected(activity.style.clickable);
                    return;
                }
            case 3:
                {
                    // Starts false, so when the lyric is currently enabled the click turns it off
                    // with no permission check.
                    boolean enabled = false;
                    if (!activity.style.enabled) {
                        // enabling the floating lyric needs the overlay permission first
                        if (!ConfigPrefs.canDrawOverlays(activity)) {
                            // Returns without changing any state.
                            // LyricsSettingsCallback.onPermissionResult makes the same two
                            // enabling calls once permission is granted.
                            ConfigPrefs.requestOverlayPermission(activity, activity.getResources().getString(R.string.float_window_permission_tip), 12305);
                            return;
                        }
                        enabled = true;
                    }

                    // The screen state is updated before the overlay itself is switched.
                    activity.updateFloatingState(enabled);
                    LyricOverlay.getInstance().setEnabled(enabled);
                    return;
                }
            case 4:
                {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(activity.getString(R.string.sbar_lyric_gravity_left));
                    list.add(activity.getString(R.string.sbar_lyric_gravity_center));

                    ListDialogConfig config = com.bumptech.glide.c_2.o(activity);
                    config.title = activity.getString(R.string.sbar_lyric_gravity);
                    config.items = list;
                    // Index 1 is the center entry, so gravity 17 pre-selects center and any other
                    // gravity pre-selects left.
                    config.selectedIndex = activity.style.gravity == 17 ? 1 : 0;
                    config.itemClickListener = new LyricsItemClickListener(activity, 0);
                    TypedDialog.showList(activity, config);
                    return;
                }
            default:
                {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(activity.getString(R.string.sbar_lyric_content_title));
                    list.add(activity.getString(R.string.sbar_lyric_content_lyric));

                    ListDialogConfig config = com.bumptech.glide.c_2.o(activity);
                    config.title = activity.getString(R.string.sbar_lyric_content);
                    config.items = list;
                    // contentType 0 pre-selects the lyric entry at index 1; any other value
                    // pre-selects the title entry.
                    config.selectedIndex = activity.style.contentType == 0 ? 1 : 0;
                    config.itemClickListener = new LyricsItemClickListener(activity, 1);
                    TypedDialog.showList(activity, config);
                    return;
                }
        }
    }
}
