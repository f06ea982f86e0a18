package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.lb.library.AndroidUtil;
import com.prisario.music.activity.VideoSettingsActivity;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.music.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Locale;

import app.ui.misc.PlayerPrefs;

/** The app language screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LanguageJobsTest {

    /**
     * The language screen as settings open it (its first-run entry with
     * isFromWelcome=true is started by nothing): picking a language and OK stores it and closes;
     * the settings screen, back on top, and a new main screen take that language; a main screen
     * left before is made again in it, with no player bar while nothing plays.
     */
    @Test
    public void languageChosenInSettingsIsStoredAndApplied() throws Exception {
        Activity main = StartTest.start();
        AndroidUtil.start(main, VideoSettingsActivity.class);
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        ActivityController<VideoSettingsActivity> settings = Robolectric.buildActivity(VideoSettingsActivity.class, toSettings).setup();
        StartTest.settle();
        ActivityController<MainActivity> earlierMain = null;
        for (String language : new String[] {"es", "de"}) {
            // The settings' 500 ms tap gate is static and outlives the clock of an earlier test.
            app.util2.AppUtils.lastThrottleTime = 0;
            settings.get().findViewById(R.id.layout_settings_language).performClick();
            Intent toLanguage = shadowOf(settings.get()).getNextStartedActivity();
            assertEquals(LanguageActivity.class.getName(), toLanguage.getComponent().getClassName());
            settings.pause().stop();
            LanguageActivity languageScreen = Robolectric.buildActivity(LanguageActivity.class, toLanguage).setup().get();
            StartTest.settle();

            RecyclerView list = languageScreen.findViewById(R.id.recycler_language);
            int pick = 0;
            while (!language.equals(((Locale) languageScreen.availableLocales.get(pick)).getLanguage())) {
                pick++;
            }
            Locale chosen = (Locale) languageScreen.availableLocales.get(pick);
            list.scrollToPosition(pick);
            StartTest.settle();
            list.findViewHolderForAdapterPosition(pick).itemView.findViewById(R.id.title).performClick();
            StartTest.settle();
            languageScreen.findViewById(R.id.start).performClick();
            StartTest.settle();

            assertTrue(languageScreen.isFinishing());
            assertEquals(chosen.getLanguage(), PlayerPrefs.getInstance().getLocalLanguage());
            assertEquals(chosen.getCountry(), PlayerPrefs.getInstance().getLocalCountry());
            settings.restart().resume();
            StartTest.settle();
            assertEquals(language, settings.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
            ActivityController<MainActivity> newMain = Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(language, newMain.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
            if (earlierMain != null) {
                // the main screen left in the language before is made again in this one; nothing plays, so no player bar shows
                Activity left = earlierMain.get();
                earlierMain.restart().resume();
                StartTest.settle();
                assertNotSame(left, earlierMain.get());
                assertEquals(language, earlierMain.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
                assertEquals(View.GONE, earlierMain.get().findViewById(R.id.music_controller_container).getVisibility());
                assertEquals(View.GONE, earlierMain.get().findViewById(R.id.video_controller_container).getVisibility());
            }
            earlierMain = newMain.pause().stop();
        }
    }
}
