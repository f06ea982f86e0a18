/*
 * Drives the theme picker from a normal program start: the main screen opens ThemeActivity, the
 * test taps one preset row, and then checks that the current theme, the theme read back from the
 * preferences and the selection marks on the rows all point to that preset. StartTest.settle runs
 * after each step so that posted UI work finishes before the next check.
 */
package com.prisario.music.activity.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.image.MusicThemeProvider;
import app.skin.Theme;
import app.skin.ThemeManager;

/** The theme picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeJobsTest {

    /** Tapping a preset theme makes it current, moves the mark to it and keeps it in the preferences. */
    @Test
    public void pickingAPresetThemeAppliesAndKeepsIt() throws Exception {
        Activity main = StartTest.start();
        // ThemeActivity.start only records the intent on the main screen's shadow, so the test
        // builds the picker itself from that recorded intent.
        ThemeActivity.start(main);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), next.getComponent().getClassName());
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class, next).setup().get();
        StartTest.settle();

        RecyclerView list = themes.findViewById(R.id.recycler_view);
        List<Theme> presets = MusicThemeProvider.getInstance().getPresetThemes();
        assertEquals(presets.size(), list.getAdapter().getItemCount());
        // Index 2 is the third preset; the next check makes sure it is not already current, so the
        // tap really changes the theme.
        int pick = 2;
        Theme chosen = presets.get(pick);
        assertNotEquals(chosen, ThemeManager.getInstance().getCurrentTheme());
        // findViewHolderForAdapterPosition returns null for a row that is not laid out; on the
        // 360x640 dp screen the third row is laid out.
        list.findViewHolderForAdapterPosition(pick).itemView.performClick();
        StartTest.settle();

        assertEquals(chosen, ThemeManager.getInstance().getCurrentTheme());
        assertEquals("kept in the preferences", chosen, MusicThemeProvider.getInstance().loadTheme());
        // Only attached rows are checked; each one must show item_theme_select exactly when its
        // adapter position equals pick.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            int position = list.getChildAdapterPosition(item);
            boolean marked = item.findViewById(R.id.item_theme_select).getVisibility() == View.VISIBLE;
            assertEquals("mark on item " + position, position == pick, marked);
        }
        // This guarantees the loop above saw the picked row, so a mark missing from it cannot pass
        // unnoticed.
        assertTrue(list.getChildCount() > pick);
    }
}
