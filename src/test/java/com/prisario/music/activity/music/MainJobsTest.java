package com.prisario.music.activity.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.ActivityFile;
import com.prisario.music.activity.video.FolderVideoActivity;
import com.prisario.music.activity.video.VideoLibraryJobsTest;
import com.prisario.video.activity.ActivityNetWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.video.ui.MusicListFragment;
import app.video.ui.PrivacyLockFragment;
import app.video.ui.VideoMainFragment;

/** The main screen reached from the launcher, its tabs and its top shortcut row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainJobsTest {

    /** The bottom tabs Video / Music / Privacy switch the main content. */
    @Test
    public void bottomTabsSwitchTheMainContent() throws Exception {
        MainActivity main = (MainActivity) StartTest.start();
        assertTrue(main.getCurrentFragment() instanceof VideoMainFragment);
        main.findViewById(R.id.bottom_music_layout).performClick();
        StartTest.settle();
        assertTrue(main.getCurrentFragment() instanceof MusicListFragment);
        // No lock password is set yet, so the privacy tab asks for one first.
        main.findViewById(R.id.bottom_privacy_layout).performClick();
        StartTest.settle();
        assertTrue(String.valueOf(main.getCurrentFragment()), main.getCurrentFragment() instanceof PrivacyLockFragment);
        main.findViewById(R.id.bottom_video_layout).performClick();
        StartTest.settle();
        assertTrue(main.getCurrentFragment() instanceof VideoMainFragment);
    }

    /** A tab picked over a page that the privacy tab pushed (its relock) leaves no stale back step behind. */
    @Test
    public void tabSwitchClearsTheBackStack() throws Exception {
        MainActivity main = (MainActivity) StartTest.start();
        main.openFragment(new PrivacyLockFragment(), true);
        StartTest.settle();
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        main.findViewById(R.id.bottom_music_layout).performClick();
        StartTest.settle();
        assertTrue(main.getCurrentFragment() instanceof MusicListFragment);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** The shortcut row above the videos opens recent added, folders and network stream. */
    @Test
    public void topShortcutsOpenTheirScreens() throws Exception {
        Activity main = StartTest.start();
        String[][] shortcuts = {
                {main.getString(R.string.video_recent_add), FolderVideoActivity.class.getName()},
                {main.getString(R.string.folders), ActivityFile.class.getName()},
                {main.getString(R.string.video_menu_network), ActivityNetWork.class.getName()},
        };
        for (String[] shortcut : shortcuts) {
            VideoLibraryJobsTest.tap(main.getWindow().getDecorView(), shortcut[0]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(shortcut[0] + " starts a screen", next);
            assertEquals(shortcut[0], shortcut[1], next.getComponent().getClassName());
        }
    }
}
