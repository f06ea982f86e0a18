/*
 * Drives the clickable rows of a display settings screen in one of two modes, chosen in the
 * constructor. Mode 1 handles the playlist "add position" and "track limit" rows. It fills their
 * tips at once and opens a list dialog or a limit dialog on click. Any other mode wires the
 * dark-mode, accent-color and shuffle-button rows; click handling, theme updates and event
 * handling for them happen only in mode 0. The theme code decides dark mode by theme type 99,
 * toggling between type 99 and a default type.
 */
package app.settings;

import android.content.Context;
import android.view.View;

import app.dialog.AccentColorDialog;
import app.dialog.PlaylistLimitDialog;
import app.dialog.ShuffleSettingDialog;
import app.dialog.ThemeChangedEvent;
import app.image.GradientColorTheme;
import app.image.MusicThemeProvider;
import app.image.NightColorTheme;
import app.image.ThemeItem;
import events.TrackLimitEvent;
import app.playback2.PlayerManager;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.ui.misc.PreferenceHelper;
import app.ui4.OptionItemClickListener;
import app.util3.AppUtils;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.CustomEventListener;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.view.PreferenceItemView;

import dialog2.ListDialogConfig;
import dialog2.TypedDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public final class DisplayPreferenceController extends PreferenceController implements View.OnClickListener {

    public final int mode;
    /**
     * Dark-mode row when mode is not 1, otherwise the playlist add-position row.
     */
    public final PreferenceItemView primaryItem;
    /**
     * Shuffle-button row when mode is not 1, otherwise the playlist track-limit row.
     */
    public final PreferenceItemView secondaryItem;

    public DisplayPreferenceController(BaseActivity activity, int mode) {
        super(activity);
        this.mode = mode;
        if (mode != 1) {
            primaryItem = activity.findViewById(R.id.preference_dark_mode);
            primaryItem.setOnClickListener(this);
            // The dark-mode row still gets a click listener, but it starts hidden.
            primaryItem.setVisibility(View.GONE);
            activity.findViewById(R.id.preference_accent_color).setOnClickListener(this);
            secondaryItem = activity.findViewById(R.id.preference_shuffle_button);
            secondaryItem.setOnClickListener(this);
            return;
        }
        primaryItem = activity.findViewById(R.id.preference_playlist_add_position);
        primaryItem.setOnClickListener(this);
        updateAddPositionTips();
        secondaryItem = activity.findViewById(R.id.preference_playlist_track_limit);
        secondaryItem.setOnClickListener(this);
        // Sends a synthetic event so the track-limit tips show right away, using the same code
        // path as later limit changes.
        onEvent(new TrackLimitEvent());
    }

    @Override
    public void onEvent(Object event) {
        int i = this.mode;
        PreferenceItemView preferenceItemView = this.secondaryItem;
        switch (i) {
            case 0:
                // On a theme change, the shuffle row shows its tips, and every registered
                // MainActivity listener resets its floating view.
                if (event instanceof ThemeChangedEvent) {
                    preferenceItemView.setTipsVisible(true);
                    for (CustomEventListener l : (LinkedList<CustomEventListener>) PlayerManager.getInstance().listeners) {
                        if (l instanceof MainActivity) {
                            ((MainActivity) l).resetFloatingViewState();
                        }
                    }
                    break;
                }
                break;
            default:
                if (event instanceof TrackLimitEvent) {
                    // Only exact matches with 1, 7, 30, 90, 180 or 360 days in milliseconds get a
                    // period label. For example, 7 days is 604800000 ms and shows the weekly text.
                    // -1 shows the "forever" text. Any other value falls through to the
                    // track-count limit.
                    long timeLimit = AppUtils.getTrackLimitTime();
                    Context context = this.activity;
                    String tips = "";
                    if (timeLimit == TimeUnit.DAYS.toMillis(1L)) {
                        tips = context.getString(R.string.playlist_limit_day);
                    } else if (timeLimit == TimeUnit.DAYS.toMillis(7L)) {
                        tips = context.getString(R.string.playlist_limit_week);
                    } else if (timeLimit == TimeUnit.DAYS.toMillis(30L)) {
                        tips = context.getString(R.string.playlist_limit_month);
                    } else if (timeLimit == TimeUnit.DAYS.toMillis(90L)) {
                        tips = context.getString(R.string.playlist_limit_month_3);
                    } else if (timeLimit == TimeUnit.DAYS.toMillis(180L)) {
                        tips = context.getString(R.string.playlist_limit_month_6);
                    } else if (timeLimit == TimeUnit.DAYS.toMillis(360L)) {
                        tips = context.getString(R.string.playlist_limit_year);
                    } else if (timeLimit == -1){
                        tips = context.getString(R.string.playlist_limit_forever);
                    }else {
                        int limit = AppUtils.getTrackLimit();
                        // A count of zero or less shows the default text instead of a number.
                        if (limit > 0) {
                            tips = String.valueOf(limit);
                        } else {
                            tips = context.getString(R.string.playlist_track_limit_default);
                        }
                    }
                    preferenceItemView.setTips(tips);
                    break;
                }
                break;
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        switch (this.mode) {
            // The dark-mode row is selected exactly when the new theme is a NightColorTheme.
            case 0: primaryItem.setSelected(theme instanceof NightColorTheme); break;
            default: break;
        }
    }

    public void updateAddPositionTips() {
        // 1 is the default. 0 maps to "top", 1 to "end", and any other stored value leaves the
        // current tips as they are.
        int preferNext = PreferenceHelper.getInstance().getInt("preference_playlist_add_position", 1);
        PreferenceItemView preferenceItemView = this.primaryItem;
        if (preferNext == 0) {
            preferenceItemView.setTips(R.string.add_music_position_top);
        } else {
            if (preferNext != 1) {
                return;
            }
            preferenceItemView.setTips(R.string.add_music_position_end);
        }
    }

    @Override
    public void onClick(View v) {
        int i = this.mode;
        BaseActivity baseActivity = this.activity;
        switch (i) {
            case 0:
                if (v.getId() == R.id.preference_shuffle_button) {
                    new ShuffleSettingDialog().show(baseActivity.getSupportFragmentManager(), null);

                } else if (v.getId() == R.id.preference_accent_color) {
                    new AccentColorDialog().show(baseActivity.getSupportFragmentManager(), null);

                } else if (v.getId() == R.id.preference_dark_mode) {
                    MusicThemeProvider themeManager = (MusicThemeProvider) ThemeManager.getInstance().themeProvider;
                    // 当前类型不是 99 时切换为 99，否则切回默认类型
                    int oldType;
                    // oldType 1 means the theme is not yet type 99 and should switch to it.
                    // oldType 0 means it is 99 and should switch back.
                    if (themeManager.getCurrentTheme().getType() != 99) {
                        oldType = 1;
                    } else {
                        oldType = 0;
                    }
                    Theme currentTheme = themeManager.getCurrentTheme();
                    Theme newTheme;
                    // Leaving type 99, a gradient theme goes back to type 1 and any other theme to
                    // type 2. Other themes are cast to ThemeItem, so they must be of that type.
                    if (currentTheme instanceof GradientColorTheme) {
                        int type = oldType != 0 ? 99 : 1;
                        newTheme = ((GradientColorTheme) currentTheme).copyWithType(type);
                    } else {
                        int i2 = oldType != 0 ? 99 : 2;
                        newTheme = ((ThemeItem) currentTheme).copyAs(i2);
                    }
                    themeManager.setTheme(newTheme);
                    break;
                }
                break;
            default:
                if (v.getId() == R.id.preference_playlist_track_limit) {
                    new PlaylistLimitDialog().show(baseActivity.getSupportFragmentManager(), null);

                } else if (v.getId() == R.id.preference_playlist_add_position) {
                    // The order here matters: index 0 is "top" and index 1 is "end", which match
                    // the stored preference values, so selectedIndex can use the stored value
                    // directly.
                    ArrayList<String> items = new ArrayList<>(2);
                    items.add(baseActivity.getString(R.string.add_music_position_top));
                    items.add(baseActivity.getString(R.string.add_music_position_end));
                    ListDialogConfig listChoiceDialogBean = com.bumptech.glide.c_2.o(baseActivity);
                    listChoiceDialogBean.items = items;
                    listChoiceDialogBean.selectedIndex = PreferenceHelper.getInstance().getInt("preference_playlist_add_position", 1);
                    listChoiceDialogBean.itemClickListener = new OptionItemClickListener(this, 4);
                    TypedDialog.showList(baseActivity, listChoiceDialogBean);
                    break;
                }
                break;
        }
    }
}
