/*
 * Shows grouped audio effects in a grid under a header that holds the current effect's name, a
 * select box and a volume seek bar. bindView sets up the grid, which has 3 columns in portrait and
 * 5 in landscape, plus its spacing decoration and an adapter built around the header view. It then
 * pushes the current effect through onCustomEvent, which repaints the header and refreshes the
 * grid items. The activity registers itself as a volume observer with AudioFocusController so
 * onUpdate can move the seek bar, and onDestroy removes that registration.
 */
package com.prisario.music.activity;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListScrollListener;

import app.common.BaseSingleDbQuery;

import app.video.overlay.ActivityClickListener;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.SeekBar2;
import com.prisario.music.view.SelectBox;
import com.prisario.music.view.recycle.OffsetGridLayoutManager;

import adapter.EffectGroupAdapter;

import app.playback2.UpdateListener;
import app.playback2.AudioFocusController;

import java.util.ArrayList;

import app.util2.AppUtils;

import app.audioeffect.EffectController;
import app.audioeffect.EffectSettings;

import app.equalizer.EqualizerEffect;
import app.equalizer.EffectHolder;

import app.ui4.GridSpanSizeLookup;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

import app.effect2.EffectGroupHeader;

import app.skin.Theme;

import ui.recycle.GridSpacingItemDecoration;

public class ActivityEffectGroup extends BaseActivity implements UpdateListener {
    public RecyclerView recyclerView;
    /**
     * Kept so the same instance can be removed before it is added again; adding a second
     * decoration would stack the spacing twice.
     */
    public GridSpacingItemDecoration itemDecoration;
    public OffsetGridLayoutManager layoutManager;
    public EffectGroupAdapter adapter;
    public EffectGroupHeader effectViews;
    public View toolbarParent;

    @Override
    public final void bindView(View contentView, Bundle savedInstanceState) {
        AppUtils.setStatusBarPadding(contentView.findViewById(R.id.status_bar_space));
        this.toolbarParent = contentView.findViewById(R.id.toolbar_parent);
        Toolbar toolbar = contentView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 6));
        this.recyclerView = contentView.findViewById(R.id.effect_group_recycle_view);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            GridSpacingItemDecoration gridSpacingItemDecoration = this.itemDecoration;
            if (gridSpacingItemDecoration != null) {
                recyclerView.removeItemDecoration(gridSpacingItemDecoration);
            }
            // Landscape gets 5 columns and portrait 3; onConfigurationChanged applies the same
            // rule when the orientation changes later.
            int count = CommonUtils.isLandscape(this) ? 5 : 3;
            OffsetGridLayoutManager gridLayoutManager = new OffsetGridLayoutManager(count);
            // Span sizes come from GridSpanSizeLookup, which receives the manager itself so it can
            // read the current span count.
            gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, gridLayoutManager, 0));
            // The three spacing arguments (10, 16 and 16 dp) are converted to pixels for this
            // device before being passed to the decoration.
            this.itemDecoration = new GridSpacingItemDecoration(gridLayoutManager, DensityUtils.dpToPx(this, 10.0f), DensityUtils.dpToPx(this, 16.0f), DensityUtils.dpToPx(this, 16.0f));
            this.recyclerView.addItemDecoration(this.itemDecoration);
            this.layoutManager = gridLayoutManager;
            this.recyclerView.setLayoutManager(gridLayoutManager);
        }
        this.recyclerView.addOnScrollListener(new ListScrollListener(this, 1));
        this.effectViews = new EffectGroupHeader(this, this.recyclerView);
        // The adapter receives the header view; onCustomEvent refreshes from position 1 onward and
        // leaves position 0 out of its update.
        EffectGroupAdapter equalizerAdapter = new EffectGroupAdapter(getLayoutInflater(), (View) this.effectViews.headerView);
        this.adapter = equalizerAdapter;
        this.recyclerView.setAdapter(equalizerAdapter);
        // The adapter is assigned just above this call, and the order matters: onCustomEvent drops
        // every event while adapter is null, so the initial effect state would otherwise never be
        // shown.
        onCustomEvent(new EffectHolder((EqualizerEffect) EffectController.getInstance().owner));
        // Listen for volume updates
        AudioFocusController audioFocusController = AudioFocusController.getInstance();
        ArrayList volumeListeners = audioFocusController.volumeObservers;
        // The contains check keeps the observer list free of duplicates, and updateVolumeReceiver
        // runs only when the list has actually changed.
        if (!volumeListeners.contains(this)) {
            volumeListeners.add(this);
            audioFocusController.updateVolumeReceiver();
        }
    }

    @Override
    public final boolean isUseBlackStatusTextBar(Theme theme) {
        // Status bar text stays light whatever the theme is.
        return false;
    }

    @Override
    public final void onUpdate() {
        SeekBar2 seekBar2 = (SeekBar2) this.effectViews.volumeSeek;
        // While the user holds the seek bar, volume updates leave its progress alone, so the thumb
        // does not jump under their finger.
        if (!seekBar2.isPressed()) {
            seekBar2.setProgress(AudioFocusController.getInstance().getVolume());
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridSpacingItemDecoration gridSpacingItemDecoration = this.itemDecoration;
                if (gridSpacingItemDecoration != null) {
                    // Removing and re-adding the same decoration marks the item insets dirty, so
                    // spacing is recomputed for the new column count.
                    this.recyclerView.removeItemDecoration(gridSpacingItemDecoration);
                    this.recyclerView.addItemDecoration(this.itemDecoration);
                }
                // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE, which matches the
                // 5-or-3 rule in bindView.
                int count = newConfig.orientation == 2 ? 5 : 3;
                ((GridLayoutManager) layoutManager).setSpanCount(count);
            }
        }
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("groupBoost".equals(tag)) {
            // Both ripples share a 50 dp radius and a 1.5 dp stroke and differ only in stroke
            // color: a fixed constant for one and the theme accent for the other.
            // createStateDrawable then combines the two.
            Drawable createStrokedRoundRectRipple = CommonUtils.createStrokedRoundRectRipple(DensityUtils.dpToPx(this, 50.0f), DensityUtils.dpToPx(this, 1.5f), -1275068417, 0, 452984831);
            android.graphics.drawable.RippleDrawable createStrokedRoundRectRipple2 = CommonUtils.createStrokedRoundRectRipple(DensityUtils.dpToPx(this, 50.0f), DensityUtils.dpToPx(this, 1.5f), theme.getAccentColor(), 0, 452984831);
            view.setBackground(BaseSingleDbQuery.createStateDrawable(createStrokedRoundRectRipple, createStrokedRoundRectRipple2, null));
            ((TextView) view).setTextColor(BaseSingleDbQuery.buildSelectedColorStateList(-1275068417, theme.getAccentColor()));
            return true;
        } else if ("groupEffectText".equals(tag)) {
            ((TextView) view).setTextColor(BaseSingleDbQuery.buildSelectedColorStateList(-1275068417, theme.getAccentColor()));
            return true;
        } else if ("groupSeek".equals(tag)) {
            SeekBar2 seekBar2 = (SeekBar2) view;
            seekBar2.setThumbOverlayColor(ColorStateList.valueOf(theme.getAccentColor()));
            // The track color is a fixed constant; only the progress color follows the theme
            // accent.
            seekBar2.setProgressDrawable(CommonUtils.createProgressDrawable(-2130706433, theme.getAccentColor(), 10));
            return true;
        } else if ("groupSelectBox".equals(tag)) {
            androidx.core.widget.ImageViewCompat.setImageTintList((SelectBox) view, BaseSingleDbQuery.buildSelectedColorStateList(-1275068417, theme.getAccentColor()));
            return true;
        } else if ("effectStroke".equals(tag)) {
            // A fresh outline is built for each tagged view; it has a 1.5 dp accent stroke and 10
            // dp corners and sets no fill.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(DensityUtils.dpToPx(this, 1.5f), theme.getAccentColor());
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(this, 10.0f));
            view.setBackground(gradientDrawable);
            return true;
        } else {
            return super.interpretTag(theme, tag, view);
        }
    }

    @Override
    public final void onCustomEvent(Object event) {
        super.onCustomEvent(event);
        // Non-EffectHolder events, and any events arriving before bindView has created the
        // adapter, pass only through the superclass.
        if (!(event instanceof EffectHolder) || this.adapter == null) {
            return;
        }
        EffectGroupHeader effectGroupHeader = this.effectViews;
        EqualizerEffect equalizerEffect = ((EffectHolder) event).effect;
        // Id -1 means no group effect is active. In that case the header shows the effect whose
        // index is stored in group_sound_effect_index (default 0), with both name and box
        // unselected, while any other effect is shown selected under its own name.
        if (equalizerEffect.getId() == -1) {
            // No group effect active: show the stored one, unselected
            int i = EffectSettings.prefs.getInt("group_sound_effect_index", 0);
            EqualizerEffect create = EqualizerEffect.create(i, true);
            TextView textView = (TextView) effectGroupHeader.nameView;
            ActivityEffectGroup activity = (ActivityEffectGroup) effectGroupHeader.activity;
            textView.setText(create.getName(activity));
            ((TextView) effectGroupHeader.nameView).setSelected(false);
            ((SelectBox) effectGroupHeader.selectBox).setSelected(false);
        } else {
            ((TextView) effectGroupHeader.nameView).setText(equalizerEffect.getName((ActivityEffectGroup) effectGroupHeader.activity));
            ((SelectBox) effectGroupHeader.selectBox).setSelected(true);
            ((TextView) effectGroupHeader.nameView).setSelected(true);
        }
        // The "updateState" payload lets bound items update in place instead of being fully
        // rebound.
        this.adapter.notifyItemRangeChanged(1, this.adapter.getItemCount(), "updateState");
    }

    @Override
    public final void onDestroy() {
        // This mirrors the registration in bindView; it unregisters before super.onDestroy() so
        // that no volume update reaches the destroyed activity.
        AudioFocusController audioFocusController = AudioFocusController.getInstance();
        ArrayList volumeListeners = audioFocusController.volumeObservers;
        if (volumeListeners.contains(this)) {
            volumeListeners.remove(this);
            audioFocusController.updateVolumeReceiver();
        }
        super.onDestroy();
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        // A theme change only reapplies the status bar through AppUtils.applyStatusBar with
        // arguments 0 and false; the toolbar and grid are restyled only through interpretTag.
        AppUtils.applyStatusBar(0, getWindow(), false);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_effect_group;
    }
}
