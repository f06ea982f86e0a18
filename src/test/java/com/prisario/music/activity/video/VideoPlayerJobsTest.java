package com.prisario.music.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.prisario.music.activity.music.StartTest.findText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.music.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.playback.PlaybackController;
import app.playback2.PlayerController;
import app.play.VideoHelpFirstFragment;
import app.play.VideoHelpSecondFragment;
import app.play.VideoPlayMenuFragment;
import app.ui.misc.PlayerPrefs;

/**
 * The video player: each test starts the program from the launcher,
 * opens the video's folder, taps the video's row, opens the player it starts and works its real
 * views. Videos are empty files in the media store that Robolectric's MediaPlayer is told the
 * length and picture size of.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoPlayerJobsTest {

    @org.junit.Before
    public void freshStart() {
        VideoLibraryJobsTest.prepare();
    }

    /**
     * Lets the main looper's clock run one second in steps while the player's threads do their work
     * (playback time passes with this clock; StartTest.settle would let ten seconds pass).
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** An empty video file in Movies/Clips, added to the media store; Robolectric's MediaPlayer is told its length. */
    static MediaItem video(String name, int durationMs) throws Exception {
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "Movies/Clips");
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        // The picture is 320x240, as the decoder reports once it plays.
        info.scheduleEventAtOffset(1, (player, shadow) -> {
            org.robolectric.util.ReflectionHelpers.setField(shadow, "videoWidth", 320);
            org.robolectric.util.ReflectionHelpers.setField(shadow, "videoHeight", 240);
        });
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), info);
        VideoLibraryJobsTest.storeVideo(file, 1000, durationMs, 320, 240);
        MediaItem item = new MediaItem();
        item.title = file.getAbsolutePath();
        return item;
    }

    static org.robolectric.android.controller.ActivityController<VideoPlayActivity> playerScreen;

    /** Starts the program from the launcher and opens the Clips folder from the folders page. */
    static Activity openFolder(boolean firstUse) throws Exception {
        PlayerPrefs.getInstance().prefs.edit().putBoolean("first_time_video", firstUse).commit();
        Activity main = VideoLibraryJobsTest.openMain();
        VideoLibraryJobsTest.tap(main, "Clips");
        return VideoLibraryJobsTest.follow(main, FolderVideoActivity.class);
    }

    /** Taps the row of the video with the given title in the folder; returns the player it starts. */
    static VideoPlayActivity play(Activity folder, String title) throws Exception {
        clickText(folder, title);
        // The player opens once the interstitial before it gives up (no ad loads); the clock runs
        // only until then, so the video is near its start when the player shows.
        for (int i = 0; i < 30 && shadowOf(folder).peekNextStartedActivity() == null; i++) {
            settle();
        }
        Intent next = shadowOf(folder).getNextStartedActivity();
        assertNotNull("a video row starts the player", next);
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        playerScreen = Robolectric.buildActivity(VideoPlayActivity.class, next).setup();
        settle();
        // The engine prepares and starts on its own threads.
        StartTest.await(() -> engine().playing);
        return playerScreen.get();
    }

    static VideoPlayActivity openPlayer(MediaItem item, boolean firstUse) throws Exception {
        String name = item.title.substring(item.title.lastIndexOf('/') + 1);
        return play(openFolder(firstUse), name.substring(0, name.lastIndexOf('.')));
    }

    /** Plays a one-minute first.mp4 (help already seen) and shows the player's controls. */
    static VideoPlayActivity playWithControls() throws Exception {
        VideoPlayActivity player = openPlayer(video("first.mp4", 60000), false);
        player.videoOverlayView.showControls(false);
        return player;
    }

    static app.playback3.PlayerController engine() {
        return PlayerController.getInstance().engine;
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    static View view(Activity activity, int id) {
        View v = activity.getWindow().getDecorView().findViewById(id);
        assertNotNull(v);
        return v;
    }

    static void click(Activity activity, int id) throws Exception {
        view(activity, id).performClick();
        settle();
    }

    /** Clicks the shown view whose text is the given one. */
    static void clickText(Activity activity, String text) throws Exception {
        View v = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("shown: " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @org.junit.After
    public void quiet() throws Exception {
        StartTest.quiet();
    }

    /** A video row opens the full-screen player, which plays the chosen file and shows its title and length. */
    @Test
    public void playsAVideoFullScreen() throws Exception {
        MediaItem a = video("first.mp4", 60000);
        MediaItem b = video("second.mp4", 90000);
        VideoPlayActivity player = openPlayer(b, false);
        assertEquals(b.title, PlaybackController.getInstance().getCurrentItem().title);
        StartTest.await(() -> "01:30".equals(text(player, R.id.video_overlay_max_time)));
        assertTrue(engine().playing);
        assertEquals("second", text(player, R.id.video_overlay_title));
        assertEquals("01:30", text(player, R.id.video_overlay_max_time));
    }

    /** The play button pauses and resumes, the lock button hides the controls until unlocked. */
    @Test
    public void onScreenControlsPauseAndLock() throws Exception {
        VideoPlayActivity player = playWithControls();
        click(player, R.id.video_overlay_play);
        StartTest.await(() -> !engine().playing);
        assertTrue(!engine().playing);
        click(player, R.id.video_overlay_play);
        StartTest.await(() -> engine().playing);
        assertTrue(engine().playing);
        player.videoOverlayView.showControls(false);
        click(player, R.id.video_overlay_unlocked);
        assertTrue(player.controller.locked);
        assertTrue(!view(player, R.id.video_overlay_play).isShown());
        player.videoOverlayView.showControls(false);
        click(player, R.id.video_overlay_locked);
        assertTrue(!player.controller.locked);
    }

    /** The speed panel's 2x preset sets the player's speed. */
    @Test
    public void speedPanelSetsPlaybackSpeed() throws Exception {
        VideoPlayActivity player = playWithControls();
        click(player, R.id.video_overlay_speed);
        click(player, R.id.tv_speed3);
        StartTest.await(() -> engine().speedRate == 2.0f);
        assertEquals(2.0f, engine().speedRate, 0.001f);
        assertEquals("2.0X", text(player, R.id.tv_curr_sp));
    }

    /** A keyboard action other than "done" on the typed speed (it comes with no key event) leaves the speed as it is. */
    @Test
    public void speedFieldIgnoresOtherKeyboardActions() throws Exception {
        VideoPlayActivity player = playWithControls();
        click(player, R.id.video_overlay_speed);
        TextView speed = (TextView) view(player, R.id.tv_curr_sp);
        speed.setText("1.5");
        speed.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        settle();
        assertEquals(1.0f, engine().speedRate, 0.001f);
    }

    /** A negative offset typed without its leading zero ("-.5") moves the subtitle half a second earlier. */
    @Test
    public void subtitleOffsetTakesANegativeFraction() throws Exception {
        VideoPlayActivity player = playWithControls();
        click(player, R.id.video_overlay_subtitle);
        ((TextView) view(player, R.id.subtitle_offset_time)).setText("-.5");
        settle();
        assertEquals(-500, PlaybackController.getInstance().getCurrentItem().videoWidth);
    }

    /** The ratio panel switches the picture to 16:9 and remembers it. */
    @Test
    public void ratioPanelSetsAspectRatio() throws Exception {
        VideoPlayActivity player = playWithControls();
        click(player, R.id.video_overlay_scale);
        clickText(player, str(R.string.ratio169));
        assertEquals("16:9", player.aspectRatio);
        assertEquals("16:9", PlayerPrefs.getInstance().prefs.getString("video_aspect_ratio_new", null));
    }

    /** Previous and next move through the list the video was played from. */
    @Test
    public void nextAndPreviousMoveThroughTheQueue() throws Exception {
        MediaItem a = video("first.mp4", 60000);
        MediaItem b = video("second.mp4", 90000);
        VideoPlayActivity player = openPlayer(b, false);
        player.videoOverlayView.showControls(false);
        click(player, R.id.video_overlay_previous);
        StartTest.await(() -> "first".equals(text(player, R.id.video_overlay_title)));
        assertEquals(a.title, PlaybackController.getInstance().getCurrentItem().title);
        assertEquals("first", text(player, R.id.video_overlay_title));
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        player.videoOverlayView.showControls(false);
        click(player, R.id.video_overlay_next);
        StartTest.await(() -> b.title.equals(PlaybackController.getInstance().getCurrentItem().title));
        assertEquals(b.title, PlaybackController.getInstance().getCurrentItem().title);
    }

    /** The settings sheet turns on night mode and mirroring and sets the repeat mode. */
    @Test
    public void settingsSheetNightModeMirrorRepeat() throws Exception {
        VideoPlayActivity player = playWithControls();
        click(player, R.id.video_overlay_setting);
        assertTrue(player.getControllerFragment() instanceof VideoPlayMenuFragment);
        click(player, R.id.play_setting_night_mode);
        assertEquals(View.VISIBLE, player.nightModeCoverView.getVisibility());
        click(player, R.id.play_setting_mirror);
        assertTrue(player.mirrored);
        assertEquals(180f, player.textureView.getRotationY(), 0.01f);
        ViewGroup repeat = (ViewGroup) view(player, R.id.player_repeat_mode_group);
        repeat.getChildAt(2).performClick();
        settle();
        assertEquals(0, PlaybackController.getInstance().getPlayMode().size);
    }

    /** A video left half way starts there when played again and offers "start over", which goes back to 0. */
    @Test
    public void resumesFromTheRememberedPosition() throws Exception {
        video("first.mp4", 60000);
        Activity folder = openFolder(false);
        VideoPlayActivity player = play(folder, "first");
        // The picture's surface, which a device's renderer makes when the player is first drawn.
        player.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 320, 240);
        assertTrue(!view(player, R.id.contine_play).isShown());
        player.videoOverlayView.showControls(false);
        com.prisario.music.view.SeekBar2 seek = (com.prisario.music.view.SeekBar2) view(player, R.id.video_overlay_seek);
        player.videoOverlayView.onStartTrackingTouch(seek);
        seek.setProgressAndNotify(30000);
        player.videoOverlayView.onStopTrackingTouch(seek);
        StartTest.await(() -> PlayerController.getInstance().getPosition() >= 30000);
        assertTrue(PlayerController.getInstance().getPosition() >= 30000);
        click(player, R.id.video_overlay_back);
        playerScreen.pause().stop().destroy();
        VideoPlayActivity again = play(folder, "first");
        again.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 320, 240);
        StartTest.await(() -> PlayerController.getInstance().getPosition() >= 30000 && view(again, R.id.contine_play).isShown());
        assertTrue(PlayerController.getInstance().getPosition() >= 30000);
        assertTrue(view(again, R.id.contine_play).isShown());
        click(again, R.id.tv_start_over);
        StartTest.await(() -> PlayerController.getInstance().getPosition() < 5000);
        assertTrue(PlayerController.getInstance().getPosition() < 5000);
        assertTrue(!view(again, R.id.contine_play).isShown());
    }

    /** The first video shows the two-page gesture help once. */
    @Test
    public void firstUseHelpShowsOnce() throws Exception {
        MediaItem a = video("first.mp4", 60000);
        VideoPlayActivity player = openPlayer(a, true);
        assertTrue(player.getControllerFragment() instanceof VideoHelpFirstFragment);
        click(player, R.id.next);
        assertTrue(player.getControllerFragment() instanceof VideoHelpSecondFragment);
        click(player, R.id.finish);
        assertTrue(!(player.getControllerFragment() instanceof VideoHelpSecondFragment));
        assertTrue(!PlayerPrefs.getInstance().prefs.getBoolean("first_time_video", true));
    }

    /** A subtitle file beside the video is found, parsed and shown while the video plays. */
    @Test
    public void showsTheSubtitleFileBesideTheVideo() throws Exception {
        MediaItem a = video("movie.mp4", 60000);
        java.nio.file.Files.write(new File(a.title.replace(".mp4", ".srt")).toPath(),
                "1\n00:00:00,000 --> 00:00:20,000\nHello from the subtitle\n\n2\n00:00:20,000 --> 00:00:40,000\nSecond line\n\n".getBytes("UTF-8"));
        VideoPlayActivity player = openPlayer(a, false);
        // The file is found and parsed off the main thread.
        StartTest.await(() -> player.subtitleView.getText().toString().trim().length() > 0);
        assertEquals("Hello from the subtitle", player.subtitleView.getText().toString().trim());
    }

    /** A cue with a time line but no text does not stop the rest of the subtitle file from being read. */
    @Test
    public void subtitleCueWithoutTextKeepsTheOthers() throws Exception {
        MediaItem a = video("blank.mp4", 60000);
        java.nio.file.Files.write(new File(a.title.replace(".mp4", ".sbv")).toPath(),
                "0:00:00.000,0:00:20.000\nFirst\n\n0:00:20.000,0:00:40.000\n\n0:00:40.000,0:01:00.000\nThird\n\n".getBytes("UTF-8"));
        VideoPlayActivity player = openPlayer(a, false);
        StartTest.await(() -> player.subtitleView.getText().toString().trim().length() > 0);
        assertEquals("First", player.subtitleView.getText().toString().trim());
    }

    /** The A-B bar, hidden until asked for from the settings sheet, repeats between A and B once playback passes B. */
    @Test
    public void abRepeatLoopsBetweenTheTwoPoints() throws Exception {
        VideoPlayActivity player = playWithControls();
        assertTrue(!view(player, R.id.video_ab_view).isShown() && !player.videoOverlayView.abView.isShown());
        click(player, R.id.video_overlay_setting);
        click(player, R.id.play_setting_repeat_mode);
        assertTrue(player.videoOverlayView.abView.isShown());
        click(player, R.id.text_repeat_a);
        int pointA = PlayerController.getInstance().repeatPointA;
        settle();
        settle();
        click(player, R.id.text_repeat_b);
        int pointB = PlayerController.getInstance().repeatPointB;
        assertTrue(pointB > pointA);
        click(player, R.id.apply_tv);
        assertTrue(PlayerController.getInstance().abRepeatOn);
        for (int i = 0; i < 5; i++) {
            settle();
        }
        // Each second of play a tick on the IO executor seeks back to A once past B; on a slow
        // machine the seek may come a little later, so playback runs on (up to 10 s) until it is back.
        int position = PlayerController.getInstance().getPosition();
        for (int i = 0; i < 10 && !(position >= pointA && position <= pointB + 1000); i++) {
            settle();
            position = PlayerController.getInstance().getPosition();
        }
        assertTrue("position " + position + " within " + pointA + ".." + pointB, position >= pointA && position <= pointB + 1000);
    }

    /** The bookmark panel from the settings sheet saves bookmarks at the playing position, lists them in order and jumps to each. */
    @Test
    public void bookmarkPanelAddsBookmarksInOrder() throws Exception {
        VideoPlayActivity player = playWithControls();
        click(player, R.id.video_overlay_setting);
        clickText(player, str(R.string.play_bookmark));
        app.video.overlay.BookmarkPanel panel = player.controller.bookmarkPanel;
        int[] places = {40000, 10000, 25000};
        for (int i = 0; i < places.length; i++) {
            int place = places[i];
            int count = i + 1;
            panel.onStartTrackingTouch(panel.seekBar);
            panel.seekBar.setProgressAndNotify(place);
            panel.onStopTrackingTouch(panel.seekBar);
            StartTest.await(() -> Math.abs(PlayerController.getInstance().getPosition() - place - 500) < 1000 && Math.abs(panel.position - place - 500) < 1000);
            click(player, R.id.ll_add);
            // The bookmark is saved on the IO executor, which hands back the new list.
            StartTest.await(() -> panel.bookmarks != null && panel.bookmarks.size() == count);
        }
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) view(player, R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        int[] inOrder = {10000, 25000, 40000};
        for (int i = 0; i < 3; i++) {
            int place = ((com.prisario.mediaplayer.entity.VideoBookmark) panel.bookmarks.get(i)).index;
            assertTrue("bookmark " + i + " at " + place, Math.abs(place - inOrder[i] - 500) < 1000);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            StartTest.await(() -> Math.abs(PlayerController.getInstance().getPosition() - place - 1000) < 1500);
            assertTrue(Math.abs(PlayerController.getInstance().getPosition() - place - 1000) < 1500);
        }
    }

    /** A double tap on the right of the picture seeks forward by the set step (10 s). */
    @Test
    public void doubleTapOnTheRightSeeksForward() throws Exception {
        MediaItem a = video("first.mp4", 60000);
        VideoPlayActivity player = openPlayer(a, false);
        View surface = view(player, R.id.surface_overlay_view);
        int before = PlayerController.getInstance().getPosition();
        float x = surface.getWidth() * 0.85f;
        float y = surface.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        surface.dispatchTouchEvent(android.view.MotionEvent.obtain(t + 150, t + 150, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(android.view.MotionEvent.obtain(t + 150, t + 200, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The seek runs on the engine's thread.
        StartTest.await(() -> PlayerController.getInstance().getPosition() >= before + 9000);
        int after = PlayerController.getInstance().getPosition();
        assertTrue("from " + before + " to " + after, after >= before + 9000 && after <= before + 13000);
    }

    /** The float button moves playback into the pop-up window over other apps. */
    @Test
    public void floatButtonOpensThePopUpWindow() throws Exception {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        VideoPlayActivity player = playWithControls();
        click(player, R.id.video_overlay_float);
        assertNotNull(PlayerController.getInstance().floatingWindow.controlPanel.getParent());
        assertEquals(2, PlaybackController.getInstance().playerType.index);
    }

    /** The root view of the shown dialog fragment of the given class. */
    static View dialogRoot(VideoPlayActivity player, Class<?> type) {
        for (androidx.fragment.app.Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                return ((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        throw new AssertionError("no dialog " + type.getSimpleName());
    }

    /** Types the title into the online subtitle search and sends it to the subtitle server. */
    static void searchSubtitles(VideoPlayActivity player, String title) throws Exception {
        player.videoOverlayView.showControls(false);
        click(player, R.id.video_overlay_subtitle);
        click(player, R.id.subtitle_download);
        View search = dialogRoot(player, app.dialog.SubtitleSearchDialog.class);
        ((TextView) search.findViewById(R.id.subtitle_edit)).setText(title);
        search.findViewById(R.id.dialog_button_ok).performClick();
    }

    /**
     * The online subtitle search asks the subtitle server (the stand-in of stubs/server) for the typed
     * title and lists what it finds; the picked subtitle is downloaded and shown. A title it lacks is "not found".
     */
    @Test
    public void onlineSubtitleSearchDownloadsTheChosenSubtitle() throws Exception {
        File served = new File(android.os.Environment.getExternalStorageDirectory(), "served");
        served.mkdirs();
        // the player keeps a subtitle of two cues or more
        java.nio.file.Files.write(new File(served, "Big.Movie.eng.srt").toPath(),
                "1\n00:00:00,000 --> 00:00:50,000\nServed line\n\n2\n00:00:50,000 --> 00:00:59,000\nLast line\n\n".getBytes("UTF-8"));
        java.nio.file.Files.write(new File(served, "Big.Movie.spa.srt").toPath(), "1\n00:00:00,000 --> 00:00:50,000\nOtra línea\n\n".getBytes("UTF-8"));
        com.sun.net.httpserver.HttpServer server = stubs.server.LyricSubtitleServer.start(0, served);
        System.setProperty("subtitle.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/xml-rpc");
        try {
            VideoPlayActivity player = openPlayer(video("movie.mp4", 60000), false);
            searchSubtitles(player, "Big Movie");
            // The server is asked on a background thread, which then opens the results dialog.
            StartTest.await(() -> player.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof app.dialog.SubtitleResultDialog));
            View results = dialogRoot(player, app.dialog.SubtitleResultDialog.class);
            assertEquals(null, findText(results, "Big.Movie.spa.srt"));
            View row = findText(results, "Big.Movie.eng.srt");
            while (!row.isClickable()) {
                row = (View) row.getParent();
            }
            row.performClick();
            results.findViewById(R.id.dialog_button_ok).performClick();
            // downloaded on a background thread, then read as the video's subtitle
            StartTest.await(() -> player.subtitleView.getText().toString().contains("Served line"));
            assertEquals("Served line", player.subtitleView.getText().toString().trim());
            searchSubtitles(player, "No Such Film");
            StartTest.await(() -> str(R.string.subtitle_search_failed2).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            // no match while the network is up
            assertEquals("No subtitles found", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
            System.clearProperty("subtitle.server");
        }
    }

    /** The decoder as it reports a video with a picture, two audio tracks (English, French) and a subtitle track, and plays the chosen audio. */
    @org.robolectric.annotation.Implements(android.media.MediaPlayer.class)
    public static class TwoAudioTracks extends ShadowMediaPlayer {
        static int selected = 1;

        @org.robolectric.annotation.Implementation
        protected android.media.MediaPlayer.TrackInfo[] getTrackInfo() throws Exception {
            java.lang.reflect.Constructor<android.media.MediaPlayer.TrackInfo> track =
                    android.media.MediaPlayer.TrackInfo.class.getDeclaredConstructor(int.class, android.media.MediaFormat.class);
            track.setAccessible(true);
            android.media.MediaFormat english = new android.media.MediaFormat();
            english.setString(android.media.MediaFormat.KEY_LANGUAGE, "eng");
            android.media.MediaFormat french = new android.media.MediaFormat();
            french.setString(android.media.MediaFormat.KEY_LANGUAGE, "fre");
            android.media.MediaFormat notes = new android.media.MediaFormat();
            notes.setString("title", "Director notes");
            return new android.media.MediaPlayer.TrackInfo[]{track.newInstance(1, new android.media.MediaFormat()),
                    track.newInstance(2, english), track.newInstance(2, french), track.newInstance(3, notes)};
        }

        @org.robolectric.annotation.Implementation
        protected int getSelectedTrack(int type) {
            return type == 2 ? selected : -1;
        }

        @org.robolectric.annotation.Implementation
        protected void selectTrack(int index) {
            selected = index;
        }
    }

    /** The settings sheet's audio track list switches to the French track, its sync panel delays the audio; the subtitle panel names the video's subtitle track. */
    @Test
    @Config(shadows = TwoAudioTracks.class)
    public void audioTrackListAndAudioSync() throws Exception {
        TwoAudioTracks.selected = 1;
        VideoPlayActivity player = playWithControls();
        click(player, R.id.video_overlay_setting);
        clickText(player, str(R.string.player_select_audio_text));
        View tracks = dialogRoot(player, app.player.track.TrackSelectDialog.class);
        View french = findText(tracks, player.getString(R.string.select_audio_audio, "2") + "French");
        assertNotNull(french);
        ((View) french.getParent()).performClick();
        // The track is chosen on the engine's thread.
        StartTest.await(() -> TwoAudioTracks.selected == 2 && PlaybackController.getInstance().getCurrentItem().rank == 2);
        assertEquals(2, TwoAudioTracks.selected);
        assertEquals(2, PlaybackController.getInstance().getCurrentItem().rank);
        click(player, R.id.video_overlay_setting);
        clickText(player, str(R.string.player_select_audio_text));
        dialogRoot(player, app.player.track.TrackSelectDialog.class).findViewById(R.id.adjust_view).performClick();
        settle();
        View add = view(player, R.id.image_add);
        long t = android.os.SystemClock.uptimeMillis();
        add.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        add.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
        // The offset is stored in the item on the IO executor.
        StartTest.await(() -> PlaybackController.getInstance().getCurrentItem().volume > 0.005f);
        assertEquals("0.01s", ((TextView) view(player, R.id.adjust_edit)).getText().toString());
        assertEquals(0.01f, PlaybackController.getInstance().getCurrentItem().volume, 0.0001f);
        player.videoOverlayView.showControls(false);
        click(player, R.id.video_overlay_subtitle);
        StartTest.await(() -> findText(player.getWindow().getDecorView(), "Director notes") != null);
        assertNotNull(findText(player.getWindow().getDecorView(), "Director notes"));
    }

    /** The screenshot button saves the current frame as a picture and tells where. */
    @Test
    public void screenshotSavesTheCurrentFrame() throws Exception {
        VideoPlayActivity player = playWithControls();
        // The picture's surface, which a device's renderer makes for the view.
        player.textureView.setSurfaceTexture(new android.graphics.SurfaceTexture(0));
        click(player, R.id.video_overlay_capture);
        // The picture is written on the IO executor, which then tells where.
        StartTest.await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        File[] shots = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Screenshots").listFiles();
        assertNotNull(shots);
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".png") && shots[0].length() > 0);
        assertEquals(str(R.string.video_save_to) + shots[0].getAbsolutePath(), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The player's equalizer panel, opened from the settings sheet, raises a band of the live audio effect (+15 dB). */
    @Test
    public void equalizerPanelSetsABand() throws Exception {
        VideoPlayActivity player = playWithControls();
        click(player, R.id.video_overlay_setting);
        clickText(player, str(R.string.equalizer));
        app.video.overlay.EqualizerPanel panel = player.controller.equalizerPanel;
        if (!panel.equalizerBox.isSelected()) {
            panel.equalizerBox.performClick();
            settle();
        }
        assertTrue(panel.equalizerBox.isSelected());
        com.prisario.music.view.SeekBar2 band = panel.equalizerRecycler.getChildAt(0).findViewById(R.id.equalizer_item_seek);
        band.setProgressAndNotify(band.getMax());
        settle();
        audio.effect.DynamicsController effect = ((audio.effect.DynamicsSettings) audio.effect.AppContext.getInstance().payload).dynamics;
        assertEquals(15f, effect.dynamics.getPreEqBandByChannelIndex(0, 0).getGain(), 0.01f);
    }

    /** A subtitle file picked from the video's folder (Local) shows its lines at their times on the playing video. */
    @Test
    public void pickedSubtitleFileShowsOnThePlayingVideo() throws Exception {
        MediaItem a = video("movie.mp4", 60000);
        java.nio.file.Files.write(new File(new File(a.title).getParentFile(), "picked.srt").toPath(),
                "1\n00:00:00,000 --> 00:00:20,000\nFirst picked line\n\n2\n00:00:20,000 --> 00:00:40,000\nSecond picked line\n\n".getBytes("UTF-8"));
        VideoPlayActivity player = openPlayer(a, false);
        player.videoOverlayView.showControls(false);
        click(player, R.id.video_overlay_subtitle);
        click(player, R.id.subtitle_local);
        // The folder is listed off the main thread.
        StartTest.await(() -> findText(dialogRoot(player, app.dialog.LocalSubtitleSearchDialog.class), "picked.srt") != null);
        View row = findText(dialogRoot(player, app.dialog.LocalSubtitleSearchDialog.class), "picked.srt");
        ((View) row.getParent()).performClick();
        // The picked file is parsed off the main thread.
        StartTest.await(() -> "First picked line".equals(player.subtitleView.getText().toString().trim()));
        assertEquals("First picked line", player.subtitleView.getText().toString().trim());
        PlayerController.getInstance().seekTo(25000);
        StartTest.await(() -> "Second picked line".equals(player.subtitleView.getText().toString().trim()));
        assertEquals("Second picked line", player.subtitleView.getText().toString().trim());
    }

    /** An .ass subtitle beside the video shows its lines at their times, "0:00:20.90" being 20.9 s. */
    @Test
    public void assSubtitleShowsAtItsCentisecondTimes() throws Exception {
        MediaItem a = video("movie.mp4", 60000);
        java.nio.file.Files.write(new File(a.title.replace(".mp4", ".ass")).toPath(), ("[Events]\n"
                + "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
                + "Dialogue: 0,0:00:00.00,0:00:20.90,Default,,0,0,0,,First line\n"
                + "Dialogue: 0,0:00:20.90,0:00:40.00,Default,,0,0,0,,Second line\n").getBytes("UTF-8"));
        VideoPlayActivity player = openPlayer(a, false);
        StartTest.await(() -> "First line".equals(player.subtitleView.getText().toString().trim()));
        player.videoOverlayView.showControls(false);
        click(player, R.id.video_overlay_play);
        StartTest.await(() -> !engine().playing);
        PlayerController.getInstance().seekTo(20500);
        StartTest.await(() -> engine().getCurrentPosition() == 20500);
        player.subtitleView.setCurrentTime(20500);
        assertEquals("First line", player.subtitleView.getText().toString().trim());
    }
}
