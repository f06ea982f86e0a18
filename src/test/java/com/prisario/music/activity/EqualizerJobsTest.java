package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.prisario.music.activity.music.StartTest.clickPopupItem;
import static com.prisario.music.activity.music.StartTest.fragment;
import static com.prisario.music.activity.music.StartTest.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.audiofx.PresetReverb;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elift.hdplayer.R;
import com.prisario.music.activity.music.StartTest;
import com.prisario.music.view.SeekBar2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import adapter.EffectGroupHolder;
import app.audioeffect.EffectManager;
import app.dialog.effect.NewEffectDialog;
import app.dialog.effect.RenameEffectDialog;
import app.equalizer.EqualizerEffect;
import app.play.EqualizerPlayFragment;
import app.play.PlayPagerFragment;
import equalizer.ui.EffectAdapter;
import popup.BasePopupWindow;
import popup.PopupItem;

import java.io.File;

/** Equalizer, sound effects and visualizer, reached from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EqualizerJobsTest {

    /** Opens the equalizer the way a user does: main screen, "more" menu, "Equalizer". */
    static ActivityEqualizer openEqualizer() throws Exception {
        Activity main = StartTest.start();
        main.findViewById(R.id.main_title_image_more).performClick();
        settle();
        clickPopupItem(R.string.equalizer);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the menu starts a screen", next);
        assertEquals(ActivityEqualizer.class.getName(), next.getComponent().getClassName());
        ActivityEqualizer eq = Robolectric.buildActivity(ActivityEqualizer.class, next).setup().get();
        settle();
        return eq;
    }

    @org.junit.After
    public void quiet() throws Exception {
        StartTest.quiet();
    }

    /**
     * On the equalizer screen the user switches the effects on and picks a reverb
     * preset; while a song plays (the player hands its audio session to the effects) the reverb
     * runs with that preset, and the choice is shown and kept.
     */
    @Test
    public void equalizerScreenTurnsOnEffectsAndReverb() throws Exception {
        ActivityEqualizer eq = openEqualizer();
        assertEquals(eq.getString(R.string.equalizer), eq.toolbar.getTitle().toString());
        // the player opens audio session 7 (the host's player reports none, so it is handed on here)
        app.audioeffect.EffectController.setPresetIndex(7);
        eq.equalizerBox.performClick();
        settle();
        assertTrue(eq.equalizerBox.isSelected());
        assertTrue(app.audioeffect.EffectSettings.isEffectEnabled());

        eq.findViewById(R.id.equalizer_reverb_layout).performClick();
        settle();
        ListView presets = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_list_view);
        presets.performItemClick(null, 5, 5);
        settle();
        assertEquals("Large hall", eq.reverbTextView.getText().toString());
        assertEquals(5, app.audioeffect.EffectSettings.getReverbPreset());
        // the reverb the effects engine runs on the audio
        PresetReverb reverb = ((audio.effect.EffectSettings) audio.effect.AppContext.getInstance().payload).reverb.reverb;
        assertNotNull("a reverb runs", reverb);
        assertTrue(reverb.getEnabled());
        assertEquals(PresetReverb.PRESET_LARGEHALL, reverb.getPreset());

        // coming back to the screen shows the effects still on, and leaves them on
        ActivityEqualizer again = Robolectric.buildActivity(ActivityEqualizer.class, eq.getIntent()).setup().get();
        settle();
        assertTrue(again.equalizerBox.isSelected());
        assertTrue(app.audioeffect.EffectSettings.isEffectEnabled());
        assertEquals("Large hall", again.reverbTextView.getText().toString());
    }

    static SeekBar2 firstBand(View v) {
        if (v instanceof SeekBar2 && v.getTag(R.id.seek_bar_index) != null) {
            return (SeekBar2) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SeekBar2 found = firstBand(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the preset name; returns the preset list it opens (EffectAdapter). */
    static EffectAdapter openPresets(View presetName) throws Exception {
        presetName.performClick();
        settle();
        assertFalse("the preset list opens", BasePopupWindow.shownPopups.isEmpty());
        Object popup = BasePopupWindow.shownPopups.get(BasePopupWindow.shownPopups.size() - 1);
        assertTrue("the preset list opens", popup instanceof EffectAdapter && ((EffectAdapter) popup).window.isShowing());
        return (EffectAdapter) popup;
    }

    /** The row of the preset with that name in the list. */
    static int row(EffectAdapter presets, String name) {
        for (int i = 0; i < presets.items.size(); i++) {
            if (name.equals(((PopupItem) presets.items.get(i)).text)) {
                return i;
            }
        }
        throw new AssertionError("no preset " + name + " listed");
    }

    /** Long-presses the preset's row and picks the given entry of its edit menu (0 rename, 1 delete). */
    static void editPreset(EffectAdapter presets, String name, int entry) throws Exception {
        int i = row(presets, name);
        presets.listView.getOnItemLongClickListener().onItemLongClick(presets.listView, null, i, i);
        settle();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_list_view);
        menu.performItemClick(null, entry, entry);
        settle();
    }

    static boolean listed(String name) {
        for (Object e : ((EffectManager) app.audioeffect.EffectController.getInstance().data).effects) {
            if (name.equals(((com.prisario.mediaplayer.equalizer.Effect) e).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * After moving a band the user saves the sound as a custom preset under a name;
     * it joins the presets and becomes the current one. The preset name opens the list of presets;
     * picking one applies its bands; a long press renames and deletes the saved preset.
     */
    @Test
    public void savesACustomPreset() throws Exception {
        ActivityEqualizer eq = openEqualizer();
        eq.equalizerBox.performClick();
        SeekBar2 band = firstBand(eq.equalizerRecycler);
        assertNotNull("the bands are shown", band);
        band.setProgressAndNotify(band.getMax());
        settle();
        eq.equalizerTextImage.performClick();
        settle();
        NewEffectDialog dialog = fragment(eq, NewEffectDialog.class);
        assertNotNull("the save dialog opens", dialog);
        dialog.editText.setText("My Sound");
        dialog.getDialog().findViewById(R.id.dialog_button_ok).performClick();
        // The preset is saved on the IO executor, which then makes it the current one.
        StartTest.await(() -> "My Sound".equals(eq.equalizerTextView.getText().toString()));
        assertTrue("listed among the presets", listed("My Sound"));
        assertEquals("My Sound", eq.equalizerTextView.getText().toString());

        EffectManager effects = (EffectManager) app.audioeffect.EffectController.getInstance().data;
        int[] mine = effects.currentEffect.bands.clone();
        EffectAdapter presets = openPresets(eq.equalizerTextLayout);
        row(presets, "My Sound"); // the saved preset is listed
        PopupItem second = (PopupItem) presets.items.get(1);
        presets.listView.performItemClick(null, 1, 1);
        settle();
        assertFalse(presets.window.isShowing());
        assertEquals(second.text, eq.equalizerTextView.getText().toString());
        org.junit.Assert.assertArrayEquals(((com.prisario.mediaplayer.equalizer.Effect) effects.effects.get(second.textRes)).bands, effects.currentEffect.bands);
        assertFalse(java.util.Arrays.equals(mine, effects.currentEffect.bands));

        editPreset(openPresets(eq.equalizerTextLayout), "My Sound", 0);
        RenameEffectDialog rename = fragment(eq, RenameEffectDialog.class);
        assertNotNull("the rename dialog opens", rename);
        rename.editText.setText("Our Sound");
        rename.getDialog().findViewById(R.id.dialog_button_ok).performClick();
        StartTest.await(() -> listed("Our Sound"));
        assertFalse(listed("My Sound"));

        editPreset(openPresets(eq.equalizerTextLayout), "Our Sound", 1);
        StartTest.await(() -> !listed("Our Sound"));
        assertFalse(listed("Our Sound"));
    }

    /** From the main screen a one-second song is played (the music list's tap), then the mini player opens the player. */
    static Activity openPlayer() throws Exception {
        File song = File.createTempFile("Song", ".mp3");
        song.deleteOnExit();
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "quiet", "-f", "lavfi", "-i", "anullsrc=r=44100:cl=mono", "-t", "1", song.getPath()).start();
        assertEquals(0, p.waitFor());
        return app.play.LyricJobsTest.player(song, "Song");
    }

    /**
     * From the music player the user opens the sound-effect groups and uses one; it is
     * shown in use and kept as the active group.
     */
    @Test
    public void usesASoundEffectGroupFromThePlayer() throws Exception {
        Activity player = openPlayer();
        player.findViewById(R.id.music_play_effect).performClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(ActivityEffectGroup.class.getName(), next.getComponent().getClassName());
        ActivityEffectGroup groups = Robolectric.buildActivity(ActivityEffectGroup.class, next).setup().get();
        settle();
        groups.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        groups.recyclerView.layout(0, 0, 720, 1280);
        EffectGroupHolder card = (EffectGroupHolder) groups.recyclerView.findViewHolderForAdapterPosition(2);
        assertNotNull("the groups are listed", card);
        card.useButton.performClick();
        settle();
        assertEquals(groups.getString(R.string.in_use), card.useButton.getText().toString());
        assertEquals(card.effectItem.id, ((EqualizerEffect) app.audioeffect.EffectController.getInstance().owner).getId());
        assertEquals(card.effectItem.id, app.audioeffect.EffectSettings.prefs.getInt("group_sound_effect_index", 0));
        assertTrue(app.audioeffect.EffectSettings.prefs.getBoolean("group_sound_effect_enable", false));
    }

    /** The user scrolls the sound-effect groups down; the list reports how far it has moved. */
    @Test
    public void effectGroupListReportsHowFarItIsScrolled() throws Exception {
        Activity player = openPlayer();
        player.findViewById(R.id.music_play_effect).performClick();
        ActivityEffectGroup groups = Robolectric.buildActivity(ActivityEffectGroup.class, shadowOf(player).getNextStartedActivity()).setup().get();
        settle();
        // A short list window, so that the header and two rows of three groups scroll.
        groups.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        groups.recyclerView.layout(0, 0, 720, 200);
        groups.recyclerView.scrollBy(0, 500);
        assertEquals(4, groups.layoutManager.findFirstVisibleItemPosition());
        assertEquals(500, groups.recyclerView.computeVerticalScrollOffset());
    }

    /** On the equalizer page of the music player the preset name opens the preset list; the user switches the effects on and off. */
    @Test
    public void playerEqualizerPageSwitchesEffects() throws Exception {
        FragmentActivity player = (FragmentActivity) openPlayer();
        PlayPagerFragment pages = null;
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayPagerFragment) {
                pages = (PlayPagerFragment) f;
            }
        }
        assertNotNull(pages);
        pages.pager.setCurrentItem(2);
        settle();
        EqualizerPlayFragment page = null;
        for (Fragment f : pages.getChildFragmentManager().getFragments()) {
            if (f instanceof EqualizerPlayFragment) {
                page = (EqualizerPlayFragment) f;
            }
        }
        assertNotNull("the equalizer page is shown", page);
        openPresets(page.equalizerTypeLayout).dismiss();
        page.equalizerToggle.performClick();
        settle();
        assertTrue(page.equalizerToggle.isSelected());
        assertTrue(app.audioeffect.EffectSettings.isEffectEnabled());
        page.equalizerToggle.performClick();
        settle();
        assertFalse(app.audioeffect.EffectSettings.isEffectEnabled());
    }
}
