package com.prisario.mediaplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.music.StartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.playback.PlaybackController;

/**
 * Play as audio from the video menu, in a JVM of its own (the build forks one per test class): run after the other music
 * tests in one JVM, the video at times did not start, from state that they leave behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayAsAudioJobsTest {

    @Before
    public void freshPlayer() {
        new MusicPlaybackJobsTest().freshPlayer();
    }

    /** A video's "play as audio" (video menu) plays it with no video screen; the main screen's bar shows it, pauses it and reopens the video. */
    @Test
    public void videoPlaysAsAudio() throws Exception {
        MusicPlaybackJobsTest.shown = MusicPlaybackJobsTest.main();
        MainActivity shown = MusicPlaybackJobsTest.shown;
        MediaItem clip = MusicPlaybackJobsTest.clip();
        app.util2.AppUtils.playItemNext(Arrays.asList(clip), clip);
        // The video engine prepares on its own thread.
        StartTest.await(() -> PlaybackController.getInstance().isPlaybackActive());
        assertTrue(PlaybackController.getInstance().isPlaybackActive());
        assertEquals(null, shadowOf(shown).getNextStartedActivity());
        android.view.View bar = shown.findViewById(com.elift.hdplayer.R.id.video_controller_container);
        assertTrue(bar.isShown());
        assertTrue(StartTest.texts(bar).contains("clip"));
        bar.findViewById(com.elift.hdplayer.R.id.video_to_audio_play_pause).performClick();
        StartTest.await(() -> !PlaybackController.getInstance().isPlaybackActive());
        assertTrue(!PlaybackController.getInstance().isPlaybackActive());
        bar.findViewById(com.elift.hdplayer.R.id.video_to_audio_info_layout).performClick();
        Intent video = shadowOf(shown).getNextStartedActivity();
        assertEquals(com.prisario.music.activity.video.VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getBooleanExtra("KEY_FROM_VIDEO_PLAY_AS_AUDIO", false));
    }
}
