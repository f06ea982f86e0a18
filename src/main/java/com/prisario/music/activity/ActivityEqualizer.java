/*
 * Builds the audio effects screen and keeps it in two-way sync with the shared effect state.
 * bindView finds the controls, registers this activity as their listener, then fills them from
 * EffectController, AudioFocusController, EffectSettings and saved preferences. User moves come
 * back through onProgressChanged, onRotateChanged, onSelectBoxChanged and onClick, which write to
 * those same objects. State changed elsewhere arrives through onEqualizerChanged and onUpdate.
 * interpretTag paints the custom controls for the current theme, and onDestroy undoes the
 * volume-observer registration made in bindView.
 */
package com.prisario.music.activity;

import app.views.SeekBarChangeListener;
import app.views.SelectBoxListener;
import app.views.SeekBar2Listener;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.video.overlay.ActivityClickListener;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.RotateStepBar;
import com.prisario.music.view.SeekBar2;
import com.prisario.music.view.SelectBox;
import com.prisario.music.view.recycle.SmoothLinearLayoutManager;

import app.playback2.UpdateListener;
import app.playback2.AudioFocusController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import app.util2.MultiTargetHandler;
import app.util2.AppUtils;

import app.ui2.MultiActionHandler;

import app.audioeffect.EqualizerChangeEvent;
import app.audioeffect.EffectManager;
import app.audioeffect.EffectController;
import app.audioeffect.EffectSettings;

import app.skin.Theme;
import app.skin.ThemeManager;

import audio.effect.AppContext;

import adapter.EqualizerBandAdapter;

import dialog2.ListDialogConfig;
import dialog2.TypedDialog;

import app.event.Subscribe;
import app.util4.CommonUtils;
import color.ColorUtil;
import drawable.DrawableTint;
import app.common.BaseSingleDbQuery;
import equalizer.ui.EffectAdapter;

/**
 * One instance listens to many controls at once, so each callback has to tell the source apart by
 * comparing it with the stored view fields.
 */
public class ActivityEqualizer extends BaseActivity implements SeekBarChangeListener, SelectBoxListener, SeekBar2Listener, View.OnClickListener, UpdateListener {

    /**
     * Kept so a seek-bar drag can stop this outer scroll from taking over the touch; see
     * onStartTrackingTouch.
     */
    public NestedScrollView scrollView;
    public SelectBox equalizerBox;
    public ImageView equalizerTextImage;
    public ImageView equalizerArrowImage;
    public TextView equalizerTextView;
    public View equalizerTextLayout;
    public TextView reverbTextView;
    public RotateStepBar bassRotateBar;
    public RotateStepBar virtualRotateBar;
    public SelectBox volumeBoostBox;
    public SelectBox balanceBox;
    public RotateStepBar leftRotateBar;
    public RotateStepBar rightRotateBar;
    /**
     * Adapter for the horizontal row of band bars; its bandCount and enabled fields are set
     * directly, and each change is followed by a notify call so the row redraws.
     */
    public EqualizerBandAdapter presetAdapter;
    public RecyclerView equalizerRecycler;
    public SeekBar2 volumeSeekBar;
    public SeekBar2 volumeBoostSeekBar;
    public Toolbar toolbar;

    /**
     * Looks the label up by position in the reverb string array, so index must be at least zero
     * and less than the array length or the lookup throws. The picker dialog in onClick lists the
     * same array, so dialog positions and labels line up.
     */
    public final void showReverbText(int index) {
        reverbTextView.setText(getResources().getStringArray(R.array.equalizer_free_verb)[index]);
    }

    @Override
    public final void bindView(View view, Bundle savedInstanceState) {
        // The volume row is shown only when the starting intent carries show_volume set to true; a
        // missing intent or a missing extra hides it.
        boolean showVolume = getIntent() != null && getIntent().getBooleanExtra("show_volume", false);
        AppUtils.setStatusBarPadding(findViewById(R.id.status_bar_space));
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.equalizer);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 7));
        toolbar.inflateMenu(R.menu.menu_activity_equalizer);
        toolbar.setOnMenuItemClickListener(new MultiActionHandler(this, 2));

        scrollView = (NestedScrollView) findViewById(R.id.equalizer_scroll_view);
        /** 均衡器效果 */
        equalizerBox = (SelectBox) findViewById(R.id.equalizer_box);
        equalizerBox.setOnSelectChangedListener(this);
        equalizerTextView = (TextView) findViewById(R.id.equalizer_text);
        equalizerTextImage = (ImageView) findViewById(R.id.equalizer_text_image);
        equalizerTextImage.setOnClickListener(this);
        Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
        // The tint list uses colours chosen by light or dark mode, so the icon's look follows the
        // enabled flag that onEqualizerChanged sets on it.
        ImageViewCompat.setImageTintList(equalizerTextImage, BaseSingleDbQuery.buildThreeStateColorList(currentTheme.isLightMode() ? Color.BLACK : Color.WHITE, currentTheme.getAccentColor(),
                currentTheme.isLightMode() ? 0x80BDBDBD : 0x80FFFFFF));
        equalizerArrowImage = findViewById(R.id.equalizer_text_arrow);
        ImageViewCompat.setImageTintList(equalizerArrowImage, BaseSingleDbQuery.buildColorStateList(Color.WHITE, android.support.v4.media.b_2.w() ? 0x80BDBDBD : 0x80FFFFFF));
        equalizerTextLayout = view.findViewById(R.id.equalizer_text_layout);


        equalizerTextLayout.setOnClickListener(this);
        equalizerRecycler = findViewById(R.id.equalizer_recycler);

        presetAdapter = new EqualizerBandAdapter(getLayoutInflater());
        // The band count comes from the shared effect payload and sets both how many bars the
        // adapter shows and how many items the later updateState refreshes reach.
        presetAdapter.bandCount = ((audio.effect.EffectSettings) AppContext.getInstance().payload).getBandCount();
        presetAdapter.notifyDataSetChanged();

        presetAdapter.seekBarListener = this;
        presetAdapter.enabled = EffectController.getInstance().isEffectActive();
        // Passing updateState as the payload lets the adapter tell an enabled-flag refresh apart
        // from a full rebind.
        presetAdapter.notifyItemRangeChanged(0, presetAdapter.bandCount, "updateState");

        SmoothLinearLayoutManager layoutManager = new SmoothLinearLayoutManager(RecyclerView.HORIZONTAL);

        equalizerRecycler.setLayoutManager(layoutManager);
        equalizerRecycler.setAdapter(presetAdapter);
        // Runs after the adapter and layout manager are attached, so the scroll acts on the bound
        // band list.
        layoutManager.scrollToLast(equalizerRecycler);
        /** 混响 */
        reverbTextView = findViewById(R.id.equalizer_reverb);
        View equalizerReverb = findViewById(R.id.equalizer_reverb_layout);
        equalizerReverb.setOnClickListener(this);
        showReverbText(EffectSettings.getReverbPreset());
        /** 重低音 */
        bassRotateBar = findViewById(R.id.equalizer_bass_rotate);
        bassRotateBar.setOnRotateChangedListener(this);
        virtualRotateBar = findViewById(R.id.equalizer_virtual_rotate);
        virtualRotateBar.setOnRotateChangedListener(this);
        // Stored strengths are fractions scaled to the knob range: 0.4 with a max of 100 gives
        // progress 40, and since the cast truncates, 0.405 also gives 40.
        bassRotateBar.setProgress(
                (int) (EffectController.getInstance().loadBassStrength() * bassRotateBar.getMax()));
        /** 特效 */
        virtualRotateBar.setProgress(
                (int) (EffectController.getInstance().loadVirtualizerStrength() * virtualRotateBar.getMax()));
        /** 声量 */
        volumeBoostBox = findViewById(R.id.equalizer_volume_boost_box);
        volumeBoostBox.setOnSelectChangedListener(this);
        volumeSeekBar = findViewById(R.id.equalizer_volume_progress);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        volumeBoostSeekBar = findViewById(R.id.equalizer_volume_boost_progress);
        volumeBoostSeekBar.setOnSeekBarChangeListener(this);
        // The box is restored from the volume_boost_enabled preference, false when the key is
        // absent.
        volumeBoostBox.setSelected(EffectSettings.prefs.getBoolean("volume_boost_enabled", false));
        // System volume as a fraction of its maximum, scaled to the bar: volume 5 of 15 on a
        // 100-step bar gives 33 after truncation.
        volumeSeekBar.setProgress(
                (int)
                        (AudioFocusController.getInstance().getVolume()
                                / (float) AudioFocusController.getInstance().getMaxVolume()
                                * volumeSeekBar.getMax()));
        volumeBoostSeekBar.setProgress(
                (int) (EffectController.getInstance().getLoudnessEnhancerProgress() * volumeBoostSeekBar.getMax()));
        /** 声道平衡 */
        balanceBox = (SelectBox) findViewById(R.id.equalizer_balance_box);
        balanceBox.setOnSelectChangedListener(this);
        leftRotateBar = findViewById(R.id.equalizer_left_rotate);
        leftRotateBar.setOnRotateChangedListener(this);
        rightRotateBar = findViewById(R.id.equalizer_right_rotate);
        rightRotateBar.setOnRotateChangedListener(this);

        balanceBox.setSelected(EffectSettings.isSoundBalanceEnabled());
        leftRotateBar.setProgress(
                (int) (EffectController.getInstance().getLeftVolume() * leftRotateBar.getMax()));
        rightRotateBar.setProgress(
                (int) (EffectController.getInstance().getRightVolume() * rightRotateBar.getMax()));

        findViewById(R.id.equalizer_volume_parent).setVisibility(showVolume ? View.VISIBLE : View.GONE);
        // Calls the event handler directly with a new event so the header text, icon and enabled
        // look are set at start rather than waiting for the first posted event.
        onEqualizerChanged(new EqualizerChangeEvent(true, true, false, true));
        AudioFocusController audioController = AudioFocusController.getInstance();
        // Registers for volume changes only if not already in the list, so a second bindView adds
        // no duplicate; updateVolumeReceiver runs only when the list changed, and onDestroy does
        // the matching removal.
        ArrayList observers = audioController.volumeObservers;
        if (!observers.contains(this)) {
            observers.add(this);
            audioController.updateVolumeReceiver();
        }
    }

    @Override
    public final boolean interpretTag(Theme theme, Object key, View v) {
        if ("equalizer_itemTextColor".equals(key)) {
            if (v instanceof TextView) {
                ColorStateList textColorState =
                        BaseSingleDbQuery.buildColorStateList(
                                theme.isLightMode() ? Color.BLACK : Color.WHITE, theme.isLightMode() ? 0x80BDBDBD : 0x80FFFFFF);
                ((TextView) v).setTextColor(textColorState);
            }
            if (v instanceof ImageView) {
                int normalTintColor = theme.isLightMode() ? Color.BLACK : Color.WHITE;
                int colorSource = theme.isLightMode() ? 0xFFBDBDBD : Color.WHITE;
                // The disabled colour keeps the RGB of colorSource but halves its alpha: an alpha
                // of 255 gives 127.5, cast down to 127.
                int disabledTintColor = ColorUtil.withAlpha(colorSource, (int) (Color.alpha(colorSource) * 0.5F));
                ColorStateList tintColorState = BaseSingleDbQuery.buildThreeStateColorList(normalTintColor, theme.getAccentColor(), disabledTintColor);
                ImageViewCompat.setImageTintList((ImageView) v, tintColorState);
            }
            return true;
        } else if ("equalizer_activity_background".equals(key)) {
            v.setBackground(theme.getForegroundDrawable());
            return true;
        } else if ("equalizer_selector".equals(key)) {
            ColorStateList colorSelector =
                    theme.isLightMode()
                            ? ColorStateList.valueOf(0x0D000000)
                            : ColorStateList.valueOf(0x0FFFFFFF);
            // Only an existing background is re-tinted; a view with no background is left without
            // one.
            Drawable drawable = v.getBackground();
            if (drawable != null) {
                DrawableTint.setTintList(drawable, colorSelector);
                v.setBackground(drawable);
            }
            return true;
        } else if ("equalizer_reverb_layout".equals(key)) {
            v.setBackground(
                    CommonUtils.createRectRipple(
                            theme.isLightMode()
                                    ? 0x0D000000
                                    : 0x0FFFFFFF,
                            0x0FFFFFFF));
            return true;
        } else if ("equalizerSelectBox".equals(key)) {
            if (v instanceof ImageView) {
                int normalTintColor =
                        theme.isLightMode() ? 0xFFBDBDBD : Color.WHITE;
                int disabledTintColor = ColorUtil.withAlpha(normalTintColor, (int) (Color.alpha(normalTintColor) * 0.5F));
                ColorStateList tintColorState =
                        BaseSingleDbQuery.buildThreeStateColorList(normalTintColor, theme.getAccentColor(), disabledTintColor);
                ImageViewCompat.setImageTintList((ImageView) v, tintColorState);
            }
            return true;
        } else if ("equalizerSeekBar".equals(key)) {
            if (v instanceof SeekBar2) {
                ColorStateList colorStateList = BaseSingleDbQuery.buildColorStateList(theme.getAccentColor(), theme.isLightMode() ? 0xFF6F6F6F : 0xFFC2C2C2);
                ((SeekBar2) v).setThumbOverlayColor(colorStateList);

                int backgroundColor = theme.isLightMode() ? 0x33000000 : 0x33FFFFFF;
                int accentColor = theme.getAccentColor();
                int accentColorEnable = theme.isLightMode() ? 0xFF6F6F6F : 0xFFC2C2C2;
                // StateListDrawable uses the first entry whose state matches, so the disabled
                // entry is added ahead of the enabled one.
                StateListDrawable progressSelector = new StateListDrawable();
                progressSelector.addState(
                        BaseSingleDbQuery.stateDisabled,
                        CommonUtils.createRoundRectDrawable(50, accentColorEnable));
                progressSelector.addState(
                        BaseSingleDbQuery.stateEnabled,
                        CommonUtils.createRoundRectDrawable(50, accentColor));
                // The fill is clipped from the start edge, so the progress level the bar sets
                // reveals it from that side.
                ClipDrawable progress = new ClipDrawable(progressSelector, Gravity.START, ClipDrawable.HORIZONTAL);
                LayerDrawable layerDrawable =
                        new LayerDrawable(
                                new Drawable[]{
                                        CommonUtils.createRoundRectDrawable(50, backgroundColor), progress
                                });
                // The progress bar finds its layers by these two ids, so they must stay on the
                // track layer and the clipped fill.
                layerDrawable.setId(0, android.R.id.background);
                layerDrawable.setId(1, android.R.id.progress);
                ((SeekBar2) v).setProgressDrawable(layerDrawable);
            }
            return true;
        } else if ("equalizerRotateStepBar".equals(key)) {

            if (v instanceof RotateStepBar) {
                Drawable drawable = getResources().getDrawable(R.drawable.equalizer_rotate_plug_on);
                Drawable overlay = getResources().getDrawable(R.drawable.equalizer_rotate_plug_on_overlay);
                DrawableTint.setTintList(overlay, ColorStateList.valueOf(theme.getAccentColor()));
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, overlay});
                Drawable orderPlug = getResources().getDrawable(R.drawable.equalizer_rotate_plug);
                // Enabled knobs show the plug with the accent-tinted overlay above it.
                // emptyStateSet matches any state, so that entry must stay after the enabled one
                // or it would always win.
                StateListDrawable plugSelector = new StateListDrawable();
                plugSelector.addState(BaseSingleDbQuery.stateEnabled, layerDrawable);
                plugSelector.addState(BaseSingleDbQuery.emptyStateSet, orderPlug);
                plugSelector.setState(BaseSingleDbQuery.emptyStateSet);
                ((RotateStepBar) v).setIndicatorDrawable(plugSelector);
                ((RotateStepBar) v).setCircleProgressColor(theme.getAccentColor());
                ((RotateStepBar) v)
                        .setCircleBackgroundColor(
                                theme.isLightMode() ? 0x33000000 : 0x33FFFFFF);
                ((RotateStepBar) v)
                        .setCircleProgressColorEnable(theme.isLightMode() ? 0xFF6F6F6F : 0xFFC2C2C2);
            }
            return true;
        }
        return super.interpretTag(theme, key, v);
    }


    @Override
    public final void onUpdate() {
        // Skipped while the user holds the bar, so an outside volume report does not move the
        // thumb mid-drag; otherwise it uses the same volume-to-progress scaling as bindView.
        if (!volumeSeekBar.isPressed()) {
            volumeSeekBar.setProgress(
                    (int)
                            (AudioFocusController.getInstance().getVolume()
                                    / (float) AudioFocusController.getInstance().getMaxVolume()
                                    * volumeSeekBar.getMax()));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar2 seekBar) {
        // Blocks the band row and the scroll view from intercepting the touch while a bar is
        // dragged; onStopTrackingTouch lifts the block, so the two calls must stay paired.
        equalizerRecycler.requestDisallowInterceptTouchEvent(true);
        scrollView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public final void onProgressChanged(SeekBar2 seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (seekBar == volumeSeekBar) {
                // Reverse of the bindView scaling: progress 33 of 100 with a maximum volume of 15
                // gives 4.95, truncated to 4, so the volume set can be one step below where the
                // thumb sits.
                AudioFocusController.getInstance()
                        .setVolume((int) (progress / (float) seekBar.getMax() * AudioFocusController.getInstance().getMaxVolume()));
            } else if (seekBar == volumeBoostSeekBar) {
                EffectController.getInstance()
                        .setLoudnessEnhancer(progress / (float) seekBar.getMax(), true);
            } else {
                // Any SeekBar2 other than the two volume bars is treated as a band bar and must
                // carry an Integer in the seek_bar_index tag, or the unboxing throws.
                int index = (int) seekBar.getTag(R.id.seek_bar_index);
                // maps the bar position to a band level between -1500 and 1500
                int level =
                        (int)
                                ((progress / (float) seekBar.getMax() * 2f - 1f)
                                        * 1500f);
                ((EffectManager) EffectController.getInstance().data).setBand(index, level);
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar2 seekBar) {
        equalizerRecycler.requestDisallowInterceptTouchEvent(false);
        scrollView.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public final void onRotateChanged(RotateStepBar bar, int progress, boolean fromUser) {
        // As with the seek bars, only the user's turns are written back.
        if (!fromUser) {
            return;
        }
        // Knob position as a fraction of its range: 30 of 60 gives 0.5.
        float value = progress / (float) bar.getMax();
        EffectController controller = EffectController.getInstance();
        if (bar == bassRotateBar) {
            // The effect group is made sure of before the strength is set on the payload, and the
            // same fraction is also saved to preferences under bass_progress.
            controller.ensureEffectGroup();
            ((audio.effect.EffectSettings) AppContext.getInstance().payload).setBassStrength(value);
            EffectSettings.prefs.putFloat("bass_progress", value);
        } else if (bar == virtualRotateBar) {
            // Same order as the bass knob, saved under virtual_progress.
            controller.ensureEffectGroup();
            ((audio.effect.EffectSettings) AppContext.getInstance().payload).setVirtualizerStrength(value);
            EffectSettings.prefs.putFloat("virtual_progress", value);
        } else if (bar == leftRotateBar) {
            // The balance knobs go through the controller instead of writing the payload and
            // preferences here.
            controller.setLeftVolume(value, true);
        } else if (bar == rightRotateBar) {
            controller.setRightVolume(value, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.equalizer_reverb_layout: { // 弹出混响列表
                // Picking an item applies the preset and refreshes the label, using the item
                // position as the preset index.
                Consumer<Integer> itemConsumer =
                        integer -> {
                            EffectController.getInstance().setReverbPreset(integer);
                            showReverbText(integer);
                        };
                List list = Arrays.asList(getResources().getStringArray(R.array.equalizer_free_verb));
                ListDialogConfig config = com.bumptech.glide.c_2.Q(this);
                config.title = getString(R.string.equalizer_reverb_msg);
                config.items = list;
                // Preselects the stored preset so the dialog opens on the current choice.
                config.selectedIndex = EffectSettings.getReverbPreset();
                config.titleColor = Color.BLACK;
                config.baseColor = Color.BLACK;
                config.background = com.bumptech.glide.c_2.t();
                config.itemClickListener = new androidx.appcompat.app.ListChoiceClickListener(this, config, itemConsumer);
                TypedDialog.showList(this, config);
                break;
            }
            case R.id.equalizer_text_image:
                // When the current effect sits at position 0 the icon opens the effect dialog
                // instead of the effect list; the break inside the if keeps the list from opening
                // as well.
                if (((EffectManager) EffectController.getInstance().data).indexOfCurrent() == 0) {
                    app.util3.AppUtils.showEffectDialog(this);
                    break;
                }
                new EffectAdapter(this).show(equalizerTextLayout);
                break;
            // Tapping the text row always opens the effect list, whatever the current position.
            case R.id.equalizer_text_layout: // 弹出效果列表
                new EffectAdapter(this).show(equalizerTextLayout);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AudioFocusController audioController = AudioFocusController.getInstance();
        ArrayList observers = audioController.volumeObservers;
        // Mirrors the registration in bindView: removes this activity only if present and
        // refreshes the receiver only when the list changed.
        if (observers.contains(this)) {
            observers.remove(this);
            audioController.updateVolumeReceiver();
        }
    }

    @Subscribe
    public void onEqualizerChanged(EqualizerChangeEvent event) {
        EffectManager effectController = (EffectManager) EffectController.getInstance().data;
        if (event.textChanged) {
            equalizerTextView.setText(effectController.currentEffect.getName());
            // Icons are offset by one from the effect position: position 3 gives icon 2, positions
            // 1 to 22 use the 22 icon slots, position 0 gives -1 and the save icon, and anything
            // past 22 gets the defined icon.
            int index = effectController.indexOfCurrent() - 1;
            if (index >= 0 && index < 22)
                equalizerTextImage.setImageResource(EffectAdapter.effectIcons[index]);
            else {
                if (index == -1) {
                    equalizerTextImage.setImageResource(R.drawable.vector_equalizer_save);
                } else {
                    equalizerTextImage.setImageResource(R.drawable.vector_effect_defined);
                }
            }
        }
        if (event.enabledChanged) {
            // The active flag is read from the controller, not the event, then pushed to the band
            // adapter, the switch box, both header icons, the strip background and the nested
            // controls.
            boolean enable = EffectController.getInstance().isEffectActive();
            presetAdapter.enabled = enable;
            presetAdapter.notifyItemRangeChanged(0, presetAdapter.bandCount, "updateState");
            equalizerBox.setSelected(enable);
            equalizerTextImage.setEnabled(enable);
            equalizerArrowImage.setEnabled(enable);
            Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
            findViewById(R.id.equalizer_view).setBackgroundColor(
                    enable ? (currentTheme.isLightMode() ?
                            0x33000000 : Color.WHITE) : (currentTheme.isLightMode() ?
                            0x80BDBDBD : 0x80FFFFFF));
            // Enables or disables each view under these containers, not just the container itself.
            CommonUtils.setEnabledRecursively(equalizerTextLayout, enable);
            CommonUtils.setEnabledRecursively(findViewById(R.id.equalizer_seek_parent), enable);
            CommonUtils.setEnabledRecursively(findViewById(R.id.equalizer_bass_parent), enable);
            CommonUtils.setEnabledRecursively(findViewById(R.id.equalizer_reverb_layout), enable);
        }
        if (event.bandChanged) {
            // If the adapter is still null nothing is posted; otherwise band backgrounds are reset
            // 200 ms later on the shared handler.
            if (presetAdapter != null) {
                MultiTargetHandler.getInstance()
                        .postDelayed2(() -> presetAdapter.resetAllBandBackground(), 200);
            }
        }

    }

    @Override
    public final void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        boolean isLightMode = theme.isLightMode();
        // Status bar styling is applied after the base theme handling, using the new theme's light
        // flag.
        AppUtils.applyStatusBar(0, getWindow(), isLightMode);

    }

    @Override
    public final boolean isImmersiveNavigationBar() {
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_equalizer;
    }

    @Override
    public final void onSelectBoxChanged(SelectBox box, boolean byUser, boolean newState) {
        if (equalizerBox == box) {
            if (byUser) EffectController.getInstance().setEffectEnabled(newState);
        } else if (volumeBoostBox == box) {
            volumeBoostSeekBar.setEnabled(newState);
            if (byUser) EffectController.getInstance().setVolumeBoost(newState, true);
        } else if (balanceBox == box) {
            leftRotateBar.setEnabled(newState);
            rightRotateBar.setEnabled(newState);
            findViewById(R.id.equalizer_left_text).setEnabled(newState);
            findViewById(R.id.equalizer_right_text).setEnabled(newState);
            if (byUser) EffectController.getInstance().setSoundBalanceEnabled(newState);
        }
    }
}
