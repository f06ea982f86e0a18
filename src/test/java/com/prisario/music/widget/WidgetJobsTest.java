package com.prisario.music.widget;

import static com.prisario.mediaplayer.service.MusicPlaybackJobsTest.deliver;
import static com.prisario.mediaplayer.service.MusicPlaybackJobsTest.playTwoSongs;
import static com.prisario.mediaplayer.service.MusicPlaybackJobsTest.runStartedService;
import static com.prisario.mediaplayer.service.MusicPlaybackJobsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.service.MediaButtonReceiver;
import com.prisario.mediaplayer.service.MusicPlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.ui.misc.PreferenceHelper;

/** Area 13: home-screen widgets, launcher shortcuts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetJobsTest {

    @Before
    public void freshPlayer() {
        PlaybackController.instance = null;
        PlayerManager.instance = null;
        MusicPlayService.running = false;
        MediaButtonReceiver.handler = null;
        com.prisario.mediaplayer.player.module.HeadsetPlugController.instance = null;
        com.bumptech.glide.Glide.tearDown();
        app.util2.AppUtils.lastThrottleTime = 0L;
    }

    /** Job 13.1: a placed 4x1 widget shows the playing song; its skin button moves to the next skin. */
    @Test
    public void widgetShowsSongAndChangesSkin() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(manager).createWidget(Widget4x1White.class, R.layout.widget_4x1);
        playTwoSongs();
        MusicPlayService service = runStartedService();
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("two - Artist", ((TextView) widget.findViewById(R.id.widget_tv_small_music_title)).getText().toString());
        int before = PreferenceHelper.getPreferences().getInt("preference_widget_bg_1", 3);
        widget.findViewById(R.id.btnSkin).performClick();
        settle();
        deliver(service);
        assertEquals((before + 1) % 5, PreferenceHelper.getPreferences().getInt("preference_widget_bg_1", 3));
    }

    /** Job 13.12: the launcher's "play" shortcut resumes the paused song without showing a screen. */
    @Test
    public void playShortcutResumesMusic() throws Exception {
        playTwoSongs();
        MusicPlayService service = runStartedService();
        MusicPlayService.startServiceAction(RuntimeEnvironment.getApplication(), "music_action_play_pause");
        deliver(service);
        assertFalse(PlayerManager.getInstance().isPlaying());
        android.content.Intent shortcut = new android.content.Intent("com.prisario.music.ACTION_PLAY")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(shortcut, 0);
        assertNotNull("a screen takes the shortcut", target);
        shortcut.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        android.app.Activity launcher = org.robolectric.Robolectric.buildActivity(
                Class.forName(target.activityInfo.name).asSubclass(android.app.Activity.class), shortcut).setup().get();
        settle();
        assertTrue(launcher.isFinishing());
        assertTrue(PlayerManager.getInstance().isPlaying());
        assertEquals("two", PlaybackController.getInstance().getCurrentItem().displayName);
    }
}
