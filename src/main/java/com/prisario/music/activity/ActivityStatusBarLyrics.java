/*
 * Edits the settings of the status bar lyric. bindView takes the style from the LyricOverlay
 * singleton, gives every row its own LyricsClickListener number and routes both the toolbar menu
 * and the colour palette to one LyricsSettingsCallback. refreshViews then copies the style's
 * fields into the rows. It reads every row field, so it may run only after bindView has assigned
 * them all.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PreferenceItemView;

import adapter.ColorPaletteAdapter;
import app.lyric.LyricOverlay;
import app.lyric.LyricStyle;
import app.ui4.LyricsClickListener;
import app.ui4.LyricsSettingsCallback;
import utils.StatusBarUtil;
import android.view.Gravity;

/**
 * Settings of the lyric line shown in the status bar area (LyricOverlay): on/off, shown while
 * paused, clickable, position, content and text color.
 */
public class ActivityStatusBarLyrics extends BaseActivity {
    /** The text colors offered. */
    public static final int[] VALUES = {-1, -11170817, -572604, -3053, -14745794, -16193834};
    public LyricStyle style;
    public PreferenceItemView enableSwitch;
    public PreferenceItemView showPausedSwitch;
    public PreferenceItemView clickableSwitch;
    public PreferenceItemView gravityItem;
    public PreferenceItemView contentItem;
    public ColorPaletteAdapter colorAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sbar_lyric;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Every row and tip shown below is read from this object, the settings field of the
        // overlay singleton.
        style = LyricOverlay.getInstance().settings;
        StatusBarUtil.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.sbar_lyric_title);
        toolbar.setNavigationOnClickListener(new LyricsClickListener(this, 0));
        toolbar.inflateMenu(R.menu.menu_activity_sbar_lyric);
        // One callback instance serves two inputs: toolbar menu clicks and colour picks from the
        // palette.
        LyricsSettingsCallback callback = new LyricsSettingsCallback(this);
        toolbar.setOnMenuItemClickListener(callback);
        enableSwitch = (PreferenceItemView) view.findViewById(R.id.sbar_lyric_enable);
        enableSwitch.setOnClickListener(new LyricsClickListener(this, 3));
        showPausedSwitch = (PreferenceItemView) view.findViewById(R.id.sbar_lyric_show_paused);
        showPausedSwitch.setOnClickListener(new LyricsClickListener(this, 1));
        clickableSwitch = (PreferenceItemView) view.findViewById(R.id.sbar_lyric_clickable);
        clickableSwitch.setOnClickListener(new LyricsClickListener(this, 2));
        gravityItem = (PreferenceItemView) view.findViewById(R.id.sbar_lyric_gravity);
        gravityItem.setOnClickListener(new LyricsClickListener(this, 4));
        contentItem = (PreferenceItemView) view.findViewById(R.id.sbar_lyric_content);
        contentItem.setOnClickListener(new LyricsClickListener(this, 5));
        RecyclerView colors = (RecyclerView) view.findViewById(R.id.sbar_lyric_colors);
        colors.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The palette is built from VALUES, so its positions follow the order of that array.
        colorAdapter = new ColorPaletteAdapter(this, VALUES);
        colorAdapter.listener = callback;
        colors.setAdapter(colorAdapter);
        // This comes last because it uses every field assigned above.
        refreshViews();
    }

    /** Shows the current style in every row. */
    public void refreshViews() {
        // The on/off value goes through updateFloatingState so the dependent rows get their
        // enabled state along with the switch.
        updateFloatingState(style.enabled);
        showPausedSwitch.setSelected(style.showPaused);
        clickableSwitch.setSelected(style.clickable);
        // Only Gravity.CENTER shows the centre tip; any other gravity, such as Gravity.START,
        // shows the left tip.
        gravityItem.setTips(style.gravity == Gravity.CENTER ? R.string.sbar_lyric_gravity_center : R.string.sbar_lyric_gravity_left);
        // Content type 0 shows the lyric tip, and every other value shows the title tip.
        contentItem.setTips(style.contentType == 0 ? R.string.sbar_lyric_content_lyric : R.string.sbar_lyric_content_title);
        // The adapter gets the colour value itself, not its index in VALUES. notifyDataSetChanged
        // redraws every swatch so the mark follows it.
        colorAdapter.selected = style.textColor;
        colorAdapter.notifyDataSetChanged();
    }

    /** The other rows only apply while the status bar lyric is on. */
    public void updateFloatingState(boolean enabled) {
        enableSwitch.setSelected(enabled);
        // The enable switch itself is never disabled here, so it stays clickable while the other
        // four rows are greyed out.
        showPausedSwitch.setEnabled(enabled);
        clickableSwitch.setEnabled(enabled);
        gravityItem.setEnabled(enabled);
        contentItem.setEnabled(enabled);
    }
}
