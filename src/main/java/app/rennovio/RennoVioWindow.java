/*
 * Shows lyrics and playback controls in a floating overlay window and keeps them in step with
 * playback. show() inflates the overlay once, caches its views in fields and registers this object
 * as the listener for its clicks, seek bars, drag layout and root actions. Other methods assume
 * show() has already run, because the views are null until then; only setInteractive checks for
 * this. The seek bars preview colour and alpha while dragging, and onStartTrackingTouch must run
 * before onStopTrackingTouch so the save goes to the right preference key. Methods marked
 * @EventSubscribe update the lyric view and the mode, random and play buttons from playback
 * events.
 */
package app.rennovio;

import app.common.AppHelper;
import app.data.IndexHolder;
import app.data.ModeChangedEvent;
import app.data.PositionedItem;
import app.dialog.DeferredTask;
import app.lyric3.LyricRequest;
import app.lyrics.task.LyricLoader;
import app.lyrics.callback.LyricLoadCallback;
import app.media.db.HideDbManager;
import app.model2.MediaItemHolder;
import app.model2.PlaybackFilter;
import app.playback.PlaybackController;
import app.playorder.PlayOrder;
import app.skin.Theme;
import app.tasks.ColorMath;
import app.util3.AppUtils;
import app.util4.CommonUtils;
import desklyric.RennoVioActionListener;
import ui.desklyric.RennoVioManager;
import desklyric.RennoVioTouchListener;
import app.ui.misc.PreferenceHelper;
import app.util2.ActivityLifecycleTracker;
import app.util4.DensityUtils;
import app.views.SeekBarListener;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.CustomEventListener;
import com.prisario.music.model.lrc.desk.RennoVioDragLayout;
import com.prisario.music.model.lrc.desk.RennoVioRootLayout;
import com.prisario.music.model.lrc.view.LyricView;
import com.prisario.music.view.SeekBar;

import drawable.DrawableTint;

import app.event.EventSubscribe;

import android.view.ContextThemeWrapper;

import java.util.ArrayList;

public final class RennoVioWindow implements CustomEventListener, View.OnClickListener, Runnable, SeekBarListener, RennoVioActionListener, RennoVioTouchListener {
    /**
     * Colour stops for the current-line seek bar: a progress of 0..100 becomes a fraction 0..1
     * that interpolateColor maps across these stops. The same array also draws that bar's gradient
     * track in show().
     */
    public static final int[] PRESET_CURRENT_COLORS = {-11170817, -572604, -3053, -14745794, -16193834};
    /**
     * Colour stops for the other lyric lines, used the same way as the current-line array. It has
     * one more leading stop, so the same progress can give a different colour on the two bars.
     */
    public static final int[] PRESET_NORMAL_COLORS = {-1, -11170817, -572604, -3053, -14745794, -16193834};

    public RennoVioRootLayout rootLayout;
    public LyricView lyricView;
    public TextView presetColorButton, customColorButton;
    public ImageView randomButton, playPauseButton, modeButton, fontZoomOutView, fontZoomInView;
    public SeekBar currentColorSeekBar, normalColorSeekBar, alphaSeekBar;
    /** The seek bar being dragged, as onStopTrackingTouch is not told which one. */
    public SeekBar trackingSeekBar;
    public PresetColorPanel presetColorAdapter;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Largest allowed window y: screen height minus the measured overlay height. moveBy clamps to
     * it, and half of it is the default start position.
     */
    public int maxOffsetY;
    public View settingLayout;
    public ViewFlipper viewFlipper;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are previewed here; switchColorMode sets progress in code and applies
        // the colours itself.
        if (fromUser) {
            if (seekBar == currentColorSeekBar) {
                // Progress 50 gives a fraction of 0.5, so the colour comes from the middle of the
                // stop array.
                int currentColor = AppUtils.interpolateColor(PRESET_CURRENT_COLORS, progress / 100f);
                currentColorSeekBar.setThumbOverlayColor(currentColor);
                lyricView.setCurrentTextColor(currentColor);
            } else if (seekBar == normalColorSeekBar) {
                int normalColor = AppUtils.interpolateColor(PRESET_NORMAL_COLORS, progress / 100f);
                normalColorSeekBar.setThumbOverlayColor(normalColor);
                lyricView.setNormalTextColor(normalColor);
            } else if (seekBar == alphaSeekBar) lyricView.setAlpha((progress + 40) / 100f);
        }
    }

    public final void show(Application application) {
        // Builds the overlay only on the first call. Once rootLayout is set, later calls do
        // nothing.
        if (rootLayout == null) {
            windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            // Oreo and later need TYPE_APPLICATION_OVERLAY; older releases use TYPE_PHONE.
            if (AppHelper.isOreoOrLater())
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            else
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            layoutParams.format = PixelFormat.RGBA_8888;
            // NOT_TOUCH_MODAL passes touches outside the overlay to windows below it, and
            // NOT_FOCUSABLE stops the overlay taking key focus. setInteractive clears both flags
            // and sets them again.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.horizontalMargin = DensityUtils.dipToPixels(application, 10f);
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.x = 0;
            // Inflates through a themed wrapper so the layout can resolve theme attributes that a
            // plain Application context lacks.
            ContextThemeWrapper themedContext = new ContextThemeWrapper(application, R.style.AppTheme);
            rootLayout = (RennoVioRootLayout) LayoutInflater.from(themedContext).inflate(R.layout.layout_desk_lrc, null);
            lyricView = rootLayout.findViewById(R.id.desk_lrc_view);
            modeButton = rootLayout.findViewById(R.id.desk_lrc_mode);
            randomButton = rootLayout.findViewById(R.id.desk_lrc_random);
            playPauseButton = rootLayout.findViewById(R.id.desk_lrc_play_pause);
            settingLayout = rootLayout.findViewById(R.id.setting_layout);
            viewFlipper = rootLayout.findViewById(R.id.viewFlipper);
            customColorButton = rootLayout.findViewById(R.id.desk_lrc_custom_color);
            presetColorButton = rootLayout.findViewById(R.id.desk_lrc_preset_color);
            currentColorSeekBar = rootLayout.findViewById(R.id.desk_lrc_current_color_seekBar);
            normalColorSeekBar = rootLayout.findViewById(R.id.desk_lrc_normal_color_seekBar);
            // The preset panel gets the lyric view and both colour bars so it can apply a chosen
            // preset to them.
            presetColorAdapter = new PresetColorPanel(themedContext, rootLayout.findViewById(R.id.recyclerview), lyricView, currentColorSeekBar, normalColorSeekBar);
            alphaSeekBar = rootLayout.findViewById(R.id.desk_lrc_alpha_seekBar);
            fontZoomOutView = rootLayout.findViewById(R.id.desk_lrc_font_zoom_out);
            fontZoomInView = rootLayout.findViewById(R.id.desk_lrc_font_zoom_in);
            rootLayout.findViewById(R.id.desk_lrc_previous).setOnClickListener(this);
            rootLayout.findViewById(R.id.desk_lrc_next).setOnClickListener(this);
            rootLayout.findViewById(R.id.desk_lrc_local).setOnClickListener(this);
            rootLayout.findViewById(R.id.desk_lrc_cancel).setOnClickListener(this);
            rootLayout.findViewById(R.id.desk_lrc_lock).setOnClickListener(this);
            rootLayout.findViewById(R.id.desk_lrc_setting).setOnClickListener(this);
            playPauseButton.setOnClickListener(this);
            randomButton.setOnClickListener(this);
            modeButton.setOnClickListener(this);
            presetColorButton.setOnClickListener(this);
            customColorButton.setOnClickListener(this);
            fontZoomOutView.setOnClickListener(this);
            fontZoomInView.setOnClickListener(this);
            currentColorSeekBar.setOnSeekBarChangeListener(this);
            normalColorSeekBar.setOnSeekBarChangeListener(this);
            alphaSeekBar.setOnSeekBarChangeListener(this);
            // Colour bars use a 0..100 range so progress / 100f is a fraction. The alpha bar stops
            // at 60 because 40 is added to its progress.
            currentColorSeekBar.setMax(100);
            normalColorSeekBar.setMax(100);
            alphaSeekBar.setMax(60);
            currentColorSeekBar.setProgressDrawable(AppUtils.createGradientDrawable(application, PRESET_CURRENT_COLORS));
            normalColorSeekBar.setProgressDrawable(AppUtils.createGradientDrawable(application, PRESET_NORMAL_COLORS));
            // measure(0, 0) measures unconstrained, so the overlay height is known before layout
            // and maxOffsetY can be computed.
            if (rootLayout.getMeasuredHeight() == 0) rootLayout.measure(0, 0);
            maxOffsetY = CommonUtils.getScreenHeight(themedContext, false) - rootLayout.getMeasuredHeight();
            // Restores the position that moveBy saved under the same key. It defaults to half of
            // maxOffsetY.
            layoutParams.y = PreferenceHelper.getInstance().getInt("desk_lrc_position", maxOffsetY / 2);
            moveBy(0, false);
            rootLayout.setOnActionListener(this);
            ((RennoVioDragLayout) rootLayout.findViewById(R.id.desk_lrc_parent_layout)).setOnTouchAndClickListener(this);
        }
    }

    @Override
    public final void onAction() {
    }

    public final boolean isShowing() {
        // The overlay counts as shown only once its root view has a parent, meaning it has been
        // added to a window.
        return rootLayout != null && rootLayout.getParent() != null;
    }

    /**
     * Shifts the overlay vertically by diffY pixels and optionally saves the new position. It does
     * nothing while the overlay is not shown.
     */
    public final void moveBy(float diffY, boolean save) {
        if (isShowing()) {
            // Keep the window between the top of the screen and the lowest allowed offset
            layoutParams.y = (int) Math.max(0, Math.min(maxOffsetY, layoutParams.y + diffY));
            windowManager.updateViewLayout(rootLayout, layoutParams);
            // Saves the clamped y, so a later show() restores the same position.
            if (save) PreferenceHelper.getInstance().putInt(layoutParams.y, "desk_lrc_position");
        }
    }

    /**
     * Locking makes the overlay ignore touches and lets them reach whatever is below. Unlocking
     * undoes this.
     */
    public final void setLocked(boolean locked, boolean showTips) {
        if (locked) {
            // From Android S on, the locked overlay is also dimmed to 0.7 alpha.
            if (AppHelper.isSdkAtLeast(Build.VERSION_CODES.S)) layoutParams.alpha = 0.7f;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        } else {
            if (AppHelper.isSdkAtLeast(Build.VERSION_CODES.S)) layoutParams.alpha = 1f;
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        }
        // The flags are always stored in layoutParams but are applied at once only while shown.
        // Otherwise they take effect when the window is next laid out with these params.
        if (isShowing()) windowManager.updateViewLayout(rootLayout, layoutParams);
        // Zero means no toast. It stays zero when showTips is false.
        int toastRes = 0;
        if (showTips)
            if (locked) {
                // On Nougat and later, unless the old_notification preference is set, a different
                // locked tip is shown.
                if (AppHelper.isNougatOrLater() && !PreferenceHelper.getInstance().getBoolean("old_notification", false))
                    toastRes = R.string.desk_lrc_locked_tips_2;
                else
                    toastRes = R.string.desk_lrc_locked_tips;
            } else {
                toastRes = R.string.desk_lrc_unlocked_tips;
            }
        if (toastRes != 0)
            app.thread.CommonUtils.showToastResId(toastRes, ActivityLifecycleTracker.getInstance().getApplication());
    }

    /**
     * Selects the preset or custom colour tab. With init set, it also reloads the saved colours
     * and applies them to the lyric view.
     */
    public final void switchColorMode(boolean presetMode, boolean init) {
        presetColorButton.setSelected(presetMode);
        customColorButton.setSelected(!presetMode);
        // Child 0 of the flipper is the preset panel and child 1 is the custom seek-bar panel.
        viewFlipper.setDisplayedChild(presetMode ? 0 : 1);
        // Without init, only the tab state changes and the lyric colours stay as they are.
        if (!init) return;
        if (presetMode) {
            // A saved index of -1 means a custom colour was last chosen (see onStopTrackingTouch).
            // The bounds checks below then skip applying a preset, as they do for an index past
            // the end.
            presetColorAdapter.selectedIndex = PreferenceHelper.getInstance().getInt("preference_desk_lrc_preset_color_position", 0);
            presetColorAdapter.adapter.notifyDataSetChanged();
            int selected = presetColorAdapter.selectedIndex;
            if (selected >= 0) {
                ArrayList colors = presetColorAdapter.presets;
                if (selected < colors.size()) {
                    presetColorAdapter.applyPreset((ColorPreset) colors.get(presetColorAdapter.selectedIndex));
                    // Scrolls so the selected preset is the first visible item.
                    presetColorAdapter.layoutManager.scrollToPositionWithOffset(presetColorAdapter.selectedIndex, 0);
                }
            }
        } else {
            // Restores the saved positions and applies the colours here directly, because
            // onProgressChanged ignores changes made in code.
            int position = PreferenceHelper.getInstance().getInt("preference_desk_lrc_custom_current_color_position", 0);
            currentColorSeekBar.setProgress(position);
            int currentColor = AppUtils.interpolateColor(PRESET_CURRENT_COLORS, position / 100f);
            currentColorSeekBar.setThumbOverlayColor(currentColor);
            lyricView.setCurrentTextColor(currentColor);

            position = PreferenceHelper.getInstance().getInt("preference_desk_lrc_custom_normal_color_position", 0);
            normalColorSeekBar.setProgress(position);
            int normalColor = AppUtils.interpolateColor(PRESET_NORMAL_COLORS, position / 100f);
            normalColorSeekBar.setThumbOverlayColor(normalColor);
            lyricView.setNormalTextColor(normalColor);
        }
    }

    /**
     * Steps the lyric font size by 2 within 14..24, starting from a saved default of 16.
     */
    public final void changeFontSize(boolean largeFont) {
        int oldSize = PreferenceHelper.getInstance().getInt("preference_desk_lrc_size", 16);
        int newSize = oldSize;
        if (largeFont) {
            newSize += 2;
            if (newSize > 24) newSize = 24;
        } else {
            newSize -= 2;
            if (newSize < 14) newSize = 14;
        }
        // At a limit, for example 24 + 2 clamped back to 24, the size is unchanged, so nothing is
        // saved or redrawn.
        if (newSize != oldSize) {
            PreferenceHelper.getInstance().putInt(newSize, "preference_desk_lrc_size");
            lyricView.setLyricTextSize(newSize);
            updateFontZoomButtons(newSize);
        }
    }

    /**
     * Both zoom buttons start selected, and the one that has hit its limit is deselected. At 24
     * zoom-in is deselected; at 14 zoom-out is.
     */
    public final void updateFontZoomButtons(int fontSize) {
        fontZoomInView.setSelected(true);
        fontZoomOutView.setSelected(true);
        if (fontSize == 24)
            fontZoomInView.setSelected(false);
        else if (fontSize == 14)
            fontZoomOutView.setSelected(false);
    }

    /**
     * Switches between the full control view and a bare lyric view. It returns early if show() has
     * not built the overlay.
     */
    public final void setInteractive(boolean interactive) {
        if (rootLayout == null) return;
        if (interactive) {
            rootLayout.findViewById(R.id.desk_lrc_top).setVisibility(View.VISIBLE);
            rootLayout.findViewById(R.id.desk_lrc_bottom).setVisibility(View.VISIBLE);
            rootLayout.findViewById(R.id.desk_lrc_content).setBackgroundResource(R.drawable.shape_desk_lrc);
            rootLayout.findViewById(R.id.desk_lrc_setting_bg).setVisibility(View.GONE);
            // Clearing both flags lets the overlay take focus and all touches while its controls
            // are visible.
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            // The top bar is INVISIBLE, which keeps its space in the layout, while the bottom bar
            // is GONE. The settings panel is also closed here.
            rootLayout.findViewById(R.id.desk_lrc_top).setVisibility(View.INVISIBLE);
            rootLayout.findViewById(R.id.desk_lrc_bottom).setVisibility(View.GONE);
            rootLayout.findViewById(R.id.desk_lrc_content).setBackgroundResource(R.color.transparent);
            settingLayout.setVisibility(View.GONE);
            rootLayout.findViewById(R.id.desk_lrc_setting_bg).setVisibility(View.GONE);
            // Sets the same flags as show(), so touches fall through again outside the lyric area.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        if (isShowing())
            windowManager.updateViewLayout(rootLayout, layoutParams);
        refreshLayout();
    }

    public final void refreshLayout() {
        // Posts the task to the overlay's message queue, so it runs after the current click or
        // layout pass ends.
        rootLayout.post(new DeferredTask(this, 12));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The settings button toggles both the settings panel and its background view.
        if (id == R.id.desk_lrc_setting) {
            if (settingLayout.getVisibility() == View.VISIBLE) {
                settingLayout.setVisibility(View.GONE);
                rootLayout.findViewById(R.id.desk_lrc_setting_bg).setVisibility(View.GONE);
            } else {
                settingLayout.setVisibility(View.VISIBLE);
                rootLayout.findViewById(R.id.desk_lrc_setting_bg).setVisibility(View.VISIBLE);
                // Opens on the preset tab unless the saved preset index is -1, in which case it
                // opens on the custom tab. init is false, so the colours are not reapplied.
                switchColorMode(PreferenceHelper.getInstance().getInt("preference_desk_lrc_preset_color_position", 0) != -1, false);
            }
            refreshLayout();
        } else if (id == R.id.desk_lrc_previous)
            PlaybackController.getInstance().moveToPrevious();
        else if (id == R.id.desk_lrc_next)
            PlaybackController.getInstance().moveToNext(false);
        else if (id == R.id.desk_lrc_local) {
            // Opens the app's launcher activity, then shows a tip in a separate overlay text view.
            Application app = ActivityLifecycleTracker.getInstance().getApplication();
            app.startActivity(AppUtils.createLauncherIntent(app));
            // Each click removes any pending message 0 and posts it again after 3000 ms, so
            // repeated clicks restart the delay.
            HideDbManager helper = new HideDbManager(app);
            ((Handler) helper.secondary).removeMessages(0);
            ((Handler) helper.secondary).sendEmptyMessageDelayed(0, 3000L);
            // The tip view is created and added to the window only when helper.extra is null;
            // otherwise only its text is set.
            if (helper.extra == null) {
                Context context = (Context) helper.helper;
                helper.extra = new TextView(context);
                ((TextView) helper.extra).setBackgroundResource(R.drawable.shape_toast);
                ((TextView) helper.extra).setTextColor(Color.BLACK);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                if (AppHelper.isOreoOrLater())
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                else
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                // Placed at the bottom centre, 48 dp above the edge, and wrapped to its text.
                params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
                params.format = PixelFormat.RGBA_8888;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.y = DensityUtils.dipToPixels(context, 48f);
                ((WindowManager) helper.target).addView((TextView) helper.extra, params);
            }
            ((TextView) helper.extra).setText(R.string.start_page_tip);
        } else if (id == R.id.desk_lrc_play_pause)
            PlaybackController.getInstance().togglePlayPause();
        else if (id == R.id.desk_lrc_lock)
            RennoVioManager.getInstance().setLocked(true);
        else if (id == R.id.desk_lrc_mode)
            PlaybackController.getInstance().setAudioEffectMode(com.bumptech.glide.e_2.H(0));
        else if (id == R.id.desk_lrc_random)
            PlaybackController.getInstance().loadSet(com.bumptech.glide.c_2.x(0, ActivityLifecycleTracker.getInstance().getApplication()), null);
        else if (id == R.id.desk_lrc_custom_color)
            switchColorMode(false, false);
        else if (id == R.id.desk_lrc_preset_color)
            switchColorMode(true, false);
        else if (id == R.id.desk_lrc_font_zoom_in) {
            // Font zoom changes the overlay height, so a layout refresh is posted after it.
            changeFontSize(true);
            refreshLayout();
        } else if (id == R.id.desk_lrc_font_zoom_out) {
            changeFontSize(false);
            refreshLayout();
        } else if (id == R.id.desk_lrc_cancel)
            RennoVioManager.getInstance().setVisible(false);
    }

    @Override
    public void onThemeChanged(Theme theme) {
    }

    @Override
    public void onCustomEvent(Object type) {
    }

    /**
     * Runnable entry point: it switches the overlay back to its non-interactive state.
     */
    @Override
    public void run() {
        setInteractive(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Records which bar is being dragged, because onStopTrackingTouch receives no argument.
        trackingSeekBar = seekBar;
    }

    /**
     * Saves the value the seek bar was dragged to once the finger lifts.
     */
    @Override
    public void onStopTrackingTouch() {
        // Nothing matches if no drag was recorded, so nothing is saved.
        SeekBar seekBar = trackingSeekBar;
        if (seekBar == currentColorSeekBar) {
            PreferenceHelper.getInstance().putInt(seekBar.getProgress(), "preference_desk_lrc_custom_current_color_position");
            // Picking a custom colour clears the preset choice by saving -1. The panel then reads
            // back -1 and refreshes so no preset stays highlighted.
            PreferenceHelper.getInstance().putInt(-1, "preference_desk_lrc_preset_color_position");
            presetColorAdapter.selectedIndex = PreferenceHelper.getInstance().getInt("preference_desk_lrc_preset_color_position", 0);
            presetColorAdapter.adapter.notifyDataSetChanged();
        } else if (seekBar == normalColorSeekBar) {
            PreferenceHelper.getInstance().putInt(seekBar.getProgress(), "preference_desk_lrc_custom_normal_color_position");
            PreferenceHelper.getInstance().putInt(-1, "preference_desk_lrc_preset_color_position");
            presetColorAdapter.selectedIndex = PreferenceHelper.getInstance().getInt("preference_desk_lrc_preset_color_position", 0);
            presetColorAdapter.adapter.notifyDataSetChanged();
        } else if (seekBar == alphaSeekBar) {
            // Progress 0..60 maps to an alpha of 0.4..1.0
            float alpha = (seekBar.getProgress() + 40) / 100f;
            // Only the alpha is saved, not the raw progress.
            PreferenceHelper.getInstance().putFloat("preference_desk_lrc_alpha", alpha);
        }
    }

    @EventSubscribe
    public void onModeChanged(ModeChangedEvent event) {
        // Reads the current play order rather than data from the event, so any mode change redraws
        // both buttons.
        PlayOrder playOrder = PlaybackController.getInstance().getPlayMode();
        Context context = randomButton.getContext();
        // The random icon is fully opaque when shuffle is on and half transparent otherwise.
        int tintColor = playOrder.isShuffle() ? 0xFFFFFFFF : 0x80FFFFFF;
        Drawable drawable = ColorMath.loadDrawable(context, R.drawable.vector_desk_lrc_mode_random);
        DrawableTint.setTint(drawable, tintColor);
        randomButton.setImageDrawable(drawable);
        // The int derived from the play order selects the mode icon. Values 1 and any unlisted
        // value fall back to the order icon.
        switch (com.bumptech.glide.e_2.D(playOrder)) {
            case 0:
                modeButton.setImageResource(R.drawable.vector_mode_single);
                break;
            case 2:
                modeButton.setImageResource(R.drawable.vector_mode_circle);
                break;
            case 3:
                modeButton.setImageResource(R.drawable.vector_mode_random);
                break;
            case 4:
                modeButton.setImageResource(R.drawable.vector_stop_with_cur_end);
                break;
            default:
                modeButton.setImageResource(R.drawable.vector_desk_lrc_mode_order);
                break;
        }
    }

    @EventSubscribe
    public void onMusicChanged(MediaItemHolder event) {
        // Starts loading lyrics for the new item. The callback delivers them to this window's
        // lyric view.
        LyricLoader.getInstance().load(new LyricRequest(event.mediaItem), 7, new LyricLoadCallback(lyricView));
        randomButton.setSelected(event.mediaItem.isPlaying());
    }

    @EventSubscribe
    public void onMusicProgressChanged(IndexHolder event) {
        // Passes the event index to the lyric view as the current playback time.
        lyricView.setCurrentTime(event.index);
    }

    @EventSubscribe
    public void onMusicStateChanged(PositionedItem event) {
        // The play/pause button's selected state follows the state carried by the event.
        playPauseButton.setSelected(event.selected);
    }

    @EventSubscribe
    public void onMusicListChanged(PlaybackFilter event) {

    }
}
