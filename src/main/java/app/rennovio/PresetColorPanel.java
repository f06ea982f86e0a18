/*
 * Owns a fixed list of fifteen color presets and wires them into a horizontal RecyclerView;
 * choosing a preset recolors the lyric view and moves the two seek bars. Holders write
 * selectedIndex and call applyPreset, then refresh through the shared adapter.
 */
package app.rennovio;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.model.lrc.view.LyricView;
import com.prisario.music.view.SeekBar;

import android.view.ContextThemeWrapper;

import java.util.ArrayList;

public final class PresetColorPanel {

    public final ArrayList presets;
    public final LyricView lyricView;
    public final SeekBar alphaSeekBar;
    public final SeekBar sizeSeekBar;
    public final LinearLayoutManager layoutManager;
    public final PresetColorAdapter adapter;
    /**
     * -1 means no preset is selected; holders set this to the clicked position, and the adapter
     * compares it with each bound position.
     */
    public int selectedIndex = -1;

    public PresetColorPanel(ContextThemeWrapper context, RecyclerView recyclerView, LyricView lyricView, SeekBar alphaSeekBar, SeekBar sizeSeekBar) {
        super();

        this.presets = new ArrayList();

        // Each pair is (primary, secondary) progress on a 0-100 scale, and this order is both the
        // display order and the position persisted on click.
        this.presets.add(new ColorPreset(19, 28));
        this.presets.add(new ColorPreset(46, 100));
        this.presets.add(new ColorPreset(52, 10));
        this.presets.add(new ColorPreset(87, 32));
        this.presets.add(new ColorPreset(17, 13));
        this.presets.add(new ColorPreset(33, 4));
        this.presets.add(new ColorPreset(16, 38));
        this.presets.add(new ColorPreset(42, 100));
        this.presets.add(new ColorPreset(70, 100));
        this.presets.add(new ColorPreset(53, 28));
        this.presets.add(new ColorPreset(96, 51));
        this.presets.add(new ColorPreset(32, 37));
        this.presets.add(new ColorPreset(16, 100));
        this.presets.add(new ColorPreset(33, 92));
        this.presets.add(new ColorPreset(84, 12));

        this.lyricView = lyricView;
        this.alphaSeekBar = alphaSeekBar;
        this.sizeSeekBar = sizeSeekBar;
        // Orientation 0 is horizontal, and the layout is not reversed.
        this.layoutManager = new LinearLayoutManager(recyclerView.getContext(), 0, false);
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setHasFixedSize(true);
        this.adapter = new PresetColorAdapter(this, LayoutInflater.from(context));
        // Stable ids are enabled before setAdapter because RecyclerView rejects that change once
        // the adapter has observers.
        this.adapter.setHasStableIds(true);
        recyclerView.setAdapter(this.adapter);
    }


    public final void applyPreset(ColorPreset colorPreset) {
        this.lyricView.setNormalTextColor(colorPreset.normalColor);
        this.lyricView.setCurrentTextColor(colorPreset.highlightColor);

        // The secondary value, which also picks the highlight color, drives the alpha bar, and the
        // primary value drives the size bar; each thumb takes the color derived from its own
        // value.
        this.alphaSeekBar.setProgress(colorPreset.secondaryProgress);
        this.sizeSeekBar.setProgress(colorPreset.primaryProgress);
        this.alphaSeekBar.setThumbOverlayColor(colorPreset.highlightColor);
        this.sizeSeekBar.setThumbOverlayColor(colorPreset.normalColor);
    }
}
