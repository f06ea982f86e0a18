package com.prisario.mediaplayer.service;

import static com.prisario.music.activity.music.StartTest.fragment;
import static com.prisario.music.activity.music.StartTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.music.MainActivity;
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
import java.util.Arrays;
import java.util.List;

import app.playback.MediaPlayerCore;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;

/** Music playback service, player screen, queue, and the notification and media buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicPlaybackJobsTest {

    /** The player's singletons live as long as the test runner's class loader: each test starts with new ones. */
    @org.junit.Before
    public void freshPlayer() {
        StartTest.resetPlayer();
        app.util2.ActivityLifecycleTracker.getInstance().startedCount.set(0);
        app.playback2.ShakeDetector.instance = null;
        media.session.MediaSessionController.INSTANCE = null;
        app.playback2.AudioFocusController.instance = null;
        app.playback2.PlayerController.instance = null;
        app.event.EventBus.instance = null;
        app.media.db.MediaDbManager.instance = null;
        app.ui.misc.PreferenceHelper.instance = null;
    }

    /** The engine is set to play and its framework player plays (the engine works on its own thread). */
    static boolean enginePlays() {
        return PlayerManager.getInstance().isPlaying() && ((MediaPlayerCore) PlayerManager.getInstance().engine.b).isPlaying();
    }

    /** The engine is no longer set to play and its framework player does not play. */
    static boolean enginePaused() {
        return !PlayerManager.getInstance().isPlaying() && !((MediaPlayerCore) PlayerManager.getInstance().engine.b).isPlaying();
    }

    public static MediaItem song(String name, int durationMs) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        MediaItem item = new MediaItem();
        item.mediaId = name.hashCode() & 0xffff;
        item.path = file.getAbsolutePath();
        item.title = file.getAbsolutePath();
        item.displayName = name.substring(0, name.lastIndexOf('.'));
        item.artist = "Artist";
        item.album = "Album";
        item.mediaType = 0;
        item.bucketId = durationMs;
        return item;
    }

    /** The main screen, reached from the launcher. */
    public static MainActivity main() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getAbsolutePath());
        return (MainActivity) com.prisario.music.activity.music.StartTest.start();
    }

    /** The main screen of the last playTwoSongs. */
    static MainActivity shown;

    /** The song tap of a music list (MediaItemViewHolder): plays the tapped song of the list. */
    public static List<MediaItem> playTwoSongs() throws Exception {
        shown = main();
        List<MediaItem> songs = Arrays.asList(song("one.mp3", 180000), song("two.mp3", 200000));
        app.util2.AppUtils.playItemInList(songs, songs.get(1));
        StartTest.await(MusicPlaybackJobsTest::enginePlays);
        return songs;
    }

    /** Starts the service with the next Intent the program sent to it, as the system does; returns it. */
    public static MusicPlayService runStartedService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent first = shadowOf(app).getNextStartedService();
        assertNotNull("the player starts its service", first);
        assertEquals(MusicPlayService.class.getName(), first.getComponent().getClassName());
        MusicPlayService service = Robolectric.buildService(MusicPlayService.class, first).create().startCommand(0, 1).get();
        deliver(service);
        return service;
    }

    /** Hands every further Intent the program sent to the running service. */
    public static void deliver(MusicPlayService service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(next, 0, 2);
        }
        StartTest.settle();
    }

    /** Hands the Intents sent so far to the service and lets 100 ms of main-looper time pass; for StartTest.await conditions. */
    static boolean handOn(MusicPlayService service) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.onStartCommand(next, 0, 2);
        }
        // The service rebuilds its notification 50 ms after an update request (main-looper clock).
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return true;
    }

    @org.junit.After
    public void quiet() throws Exception {
        StartTest.quiet();
    }

    /** Playing a song runs the service in the foreground with a notification; its "next" action skips. */
    @Test
    public void serviceShowsNotificationAndSkips() throws Exception {
        List<MediaItem> songs = playTwoSongs();
        assertTrue(PlayerManager.getInstance().isPlaying());
        MusicPlayService service = runStartedService();
        android.app.Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull("foreground notification", notification);
        assertEquals(123321469, shadowOf(service).getLastForegroundNotificationId());
        MusicPlayService.startServiceAction(RuntimeEnvironment.getApplication(), "music_action_next");
        deliver(service);
        StartTest.await(() -> "one".equals(PlaybackController.getInstance().getCurrentItem().displayName) && enginePlays());
        assertEquals("one", PlaybackController.getInstance().getCurrentItem().displayName);
        assertTrue(PlayerManager.getInstance().isPlaying());
        MusicPlayService.startServiceAction(RuntimeEnvironment.getApplication(), "music_action_play_pause");
        deliver(service);
        StartTest.await(MusicPlaybackJobsTest::enginePaused);
        assertTrue(!PlayerManager.getInstance().isPlaying());
    }

    /** Sound effects, after a restart: the sound balance the user set (left side at 30 %) is applied to the song that plays. */
    @Test
    public void soundBalanceIsKeptAfterARestart() throws Exception {
        app.audioeffect.EffectSettings.prefs.putBoolean("sound_balance_enabled", true);
        app.audioeffect.EffectSettings.prefs.putFloat("left_volume", 0.3f);
        app.audioeffect.EffectController.instance = null;
        MediaPlayerCore.audioSessionId = -1;
        try {
            playTwoSongs();
            StartTest.settle();
            MediaPlayerCore core = (MediaPlayerCore) PlayerManager.getInstance().engine.b;
            StartTest.await(() -> shadowOf(core.player).getLeftVolume() < 0.5f);
            assertEquals(0.3f, shadowOf(core.player).getLeftVolume(), 0.001f);
            assertEquals(1.0f, shadowOf(core.player).getRightVolume(), 0.001f);
        } finally {
            app.audioeffect.EffectSettings.prefs.putBoolean("sound_balance_enabled", false);
            app.audioeffect.EffectSettings.prefs.putFloat("left_volume", 1.0f);
            app.audioeffect.EffectController.instance = null;
        }
    }

    /** One click of the headset button pauses the song, the next one resumes it. */
    @Test
    public void headsetButtonPausesAndResumes() throws Exception {
        playTwoSongs();
        assertTrue(PlayerManager.getInstance().isPlaying());
        Application app = RuntimeEnvironment.getApplication();
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_HEADSETHOOK));
        // A single click counts once its 600 ms window has passed.
        app.sendBroadcast(press);
        ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
        StartTest.await(MusicPlaybackJobsTest::enginePaused);
        assertTrue(!PlayerManager.getInstance().isPlaying());
        app.sendBroadcast(press);
        ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
        StartTest.await(MusicPlaybackJobsTest::enginePlays);
        assertTrue(PlayerManager.getInstance().isPlaying());
    }

    public static String title(android.app.Notification n) {
        return String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE));
    }

    /** The media notification shows the song and artist, follows a skip, and its body opens the music player. */
    @Test
    public void notificationFollowsTheSongAndOpensThePlayer() throws Exception {
        playTwoSongs();
        MusicPlayService service = runStartedService();
        android.app.Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("two", title(notification));
        assertEquals("Artist", String.valueOf(notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(com.prisario.music.activity.music.MusicPlayActivity.class.getName(), open.getComponent().getClassName());
        Intent next = shadowOf(notification.actions[2].actionIntent).getSavedIntent();
        service.onStartCommand(next, 0, 3);
        // The notification is rebuilt once the artwork loader (background threads) answers.
        StartTest.await(() -> handOn(service) && "one".equals(title(shadowOf(service).getLastForegroundNotification())));
        assertEquals("one", title(shadowOf(service).getLastForegroundNotification()));
    }

    /** The main screen's mini player shows the playing song; its button pauses and plays again. */
    @Test
    public void miniPlayerShowsSongAndPauses() throws Exception {
        playTwoSongs();
        // a rotation makes the main screen again; its bar still shows the playing song
        shown.recreate();
        StartTest.settle();
        android.app.Activity again = app.util2.ActivityLifecycleTracker.getInstance().getTopActivity();
        assertTrue(again != shown && again instanceof MainActivity);
        android.view.View bar = again.findViewById(com.elift.hdplayer.R.id.music_controller_container);
        assertTrue(bar.isShown());
        assertTrue(!again.findViewById(com.elift.hdplayer.R.id.video_controller_container).isShown());
        List<String> onBar = texts(bar);
        assertTrue(onBar.toString(), onBar.contains("two"));
        bar.findViewById(com.elift.hdplayer.R.id.main_play_pause).performClick();
        StartTest.await(MusicPlaybackJobsTest::enginePaused);
        assertTrue(!PlayerManager.getInstance().isPlaying());
        bar.findViewById(com.elift.hdplayer.R.id.main_play_pause).performClick();
        StartTest.await(MusicPlaybackJobsTest::enginePlays);
        assertTrue(PlayerManager.getInstance().isPlaying());
    }

    /** The bar's pause keeps the song's place, which the notification shows paused; play goes on from there. */
    @Test
    public void pauseThenPlayGoesOnFromThePausedPlace() throws Exception {
        playTwoSongs();
        MusicPlayService service = runStartedService();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        android.view.View button = shown.findViewById(com.elift.hdplayer.R.id.main_play_pause);
        button.performClick();
        StartTest.await(() -> enginePaused() && !button.isSelected() && handOn(service)
                && shadowOf(service).getLastForegroundNotification().actions[1].getIcon().getResId() == android.R.drawable.ic_media_play);
        int paused = PlaybackController.getInstance().getPosition();
        assertTrue("paused at " + paused, paused >= 5000);
        assertTrue(!button.isSelected());
        assertEquals(android.R.drawable.ic_media_play, shadowOf(service).getLastForegroundNotification().actions[1].getIcon().getResId());
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(paused, PlaybackController.getInstance().getPosition());
        button.performClick();
        StartTest.await(() -> enginePlays() && button.isSelected());
        assertTrue(button.isSelected());
        int resumed = PlaybackController.getInstance().getPosition();
        assertTrue("resumed at " + resumed + ", paused at " + paused, resumed >= paused);
        assertEquals("two", PlaybackController.getInstance().getCurrentItem().displayName);
    }

    static android.view.View rowWithText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = rowWithText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return v instanceof androidx.recyclerview.widget.RecyclerView ? ((android.view.ViewGroup) v).getChildAt(i) : found;
                }
            }
        }
        return null;
    }

    /** The mini player's queue button lists the queue; a row plays its song, its remove button drops it. */
    @Test
    public void queueDialogListsPlaysAndRemoves() throws Exception {
        playTwoSongs();
        app.dialog.QueueDialog queue = openQueue();
        android.view.View root = queue.getDialog().getWindow().getDecorView();
        List<String> listed = texts(root);
        assertTrue(listed.toString(), listed.contains("one") && listed.contains("two"));
        rowWithText(root, "one").performClick();
        StartTest.await(() -> "one".equals(PlaybackController.getInstance().getCurrentItem().displayName) && enginePlays());
        assertEquals("one", PlaybackController.getInstance().getCurrentItem().displayName);
        assertTrue(PlayerManager.getInstance().isPlaying());
        rowWithText(root, "two").findViewById(com.elift.hdplayer.R.id.current_list_remove).performClick();
        StartTest.settle();
        assertEquals(1, PlaybackController.getInstance().getQueueCount());
        assertTrue(!texts(root).contains("two"));
    }

    /** On the player's full-screen queue a row swiped away takes its song out of the queue and comes back unswiped. */
    @Test
    public void queueScreenSwipeRemovesSong() throws Exception {
        playTwoSongs();
        android.app.Activity player = openPlayer();
        player.findViewById(com.elift.hdplayer.R.id.control_play_queue).performClick();
        android.app.Activity screen = Robolectric.buildActivity(com.prisario.music.activity.music.ActivityPlayQueue.class, shadowOf(player).getNextStartedActivity()).setup().get();
        StartTest.settle();
        androidx.recyclerview.widget.RecyclerView list = fragment(screen, app.video.ui.QueueFragment.class).recyclerView;
        android.view.View row = rowWithText(list, "one");
        app.video.ui.QueueViewHolder holder = (app.video.ui.QueueViewHolder) list.getChildViewHolder(row);
        float y = row.getTop() + row.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        // each step is drawn, as the screen does: the swiped row shows its remove strip
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(list.getWidth(), list.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int step = 0; step <= 8; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 8 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, row.getWidth() * (0.9f - step * 0.1f), y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
            list.draw(frame);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        StartTest.settle();
        assertEquals(1, PlaybackController.getInstance().getQueueCount());
        assertEquals("two", PlaybackController.getInstance().getQueueItems(false).get(0).displayName);
        assertTrue(texts(list).toString(), !texts(list).contains("one"));
        assertEquals(0, holder.swipeState);
    }

    /** Two songs before the playing one leave the queue at once (as deleting them does); the same song stays current. */
    @Test
    public void removingEarlierSongsKeepsTheCurrentSong() throws Exception {
        shown = main();
        List<MediaItem> songs = Arrays.asList(song("one.mp3", 180000), song("two.mp3", 200000), song("three.mp3", 190000), song("four.mp3", 210000));
        app.util2.AppUtils.playItemInList(songs, songs.get(2));
        StartTest.await(MusicPlaybackJobsTest::enginePlays);
        PlaybackController.getInstance().setQueue(Arrays.asList(songs.get(0), songs.get(1)));
        StartTest.settle();
        assertEquals(2, PlaybackController.getInstance().getQueueCount());
        assertEquals("three", PlaybackController.getInstance().getCurrentItem().displayName);
    }

    /** The song playing now reaches its end. */
    static void songEnds() throws Exception {
        android.media.MediaPlayer player = ((app.playback.MediaPlayerCore) PlayerManager.getInstance().engine.b).player;
        ShadowMediaPlayer shadow = org.robolectric.shadow.api.Shadow.extract(player);
        shadow.invokeCompletionListener();
        StartTest.settle();
    }

    static app.dialog.QueueDialog openQueue() throws Exception {
        shown.findViewById(com.elift.hdplayer.R.id.main_list).performClick();
        StartTest.settle();
        return fragment(shown, app.dialog.QueueDialog.class);
    }

    /** In the default order the last song's end stops the queue; the queue's mode button switches to repeat all, which wraps to the first song. */
    @Test
    public void playModeOrderThenRepeatAll() throws Exception {
        playTwoSongs();
        songEnds();
        StartTest.await(MusicPlaybackJobsTest::enginePaused);
        assertEquals("two", PlaybackController.getInstance().getCurrentItem().displayName);
        assertTrue(!PlayerManager.getInstance().isPlaying());
        shown.findViewById(com.elift.hdplayer.R.id.main_play_pause).performClick();
        StartTest.await(MusicPlaybackJobsTest::enginePlays);
        assertTrue(PlayerManager.getInstance().isPlaying());
        app.dialog.QueueDialog queue = openQueue();
        queue.getDialog().getWindow().getDecorView().findViewById(com.elift.hdplayer.R.id.current_list_mode).performClick();
        StartTest.settle();
        assertEquals(2, app.ui.misc.PreferenceHelper.getInstance().getInt("preference_play_mode", 1));
        songEnds();
        StartTest.await(() -> "one".equals(PlaybackController.getInstance().getCurrentItem().displayName) && enginePlays());
        assertEquals("one", PlaybackController.getInstance().getCurrentItem().displayName);
        assertTrue(PlayerManager.getInstance().isPlaying());
    }

    /** Times the program broadcast the play state (once per playing-state report of the engine). */
    static int playStateBroadcasts() {
        int count = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.music.playstatechanged".equals(sent.getAction())) {
                count++;
            }
        }
        return count;
    }

    /** A last song whose file is gone stops the queue in the default order; its file is not loaded again and again. */
    @Test
    public void lastSongThatFailsToLoadStopsTheQueue() throws Exception {
        shown = main();
        List<MediaItem> songs = Arrays.asList(song("one.mp3", 180000), song("gone.mp3", 200000));
        assertTrue(new File(songs.get(1).path).delete());
        app.util2.AppUtils.playItemInList(songs, songs.get(0));
        StartTest.await(MusicPlaybackJobsTest::enginePlays);
        songEnds();
        StartTest.await(() -> "gone".equals(PlaybackController.getInstance().getCurrentItem().displayName) && enginePaused()
                && ((executor.HandlerExecutor) PlayerManager.getInstance().engine.c).queue.isEmpty() && shadowOf(android.os.Looper.getMainLooper()).isIdle());
        int reports = playStateBroadcasts();
        StartTest.settle();
        assertEquals("play-state reports once the queue stopped", reports, playStateBroadcasts());
        assertEquals("gone", PlaybackController.getInstance().getCurrentItem().displayName);
        assertTrue(!PlayerManager.getInstance().isPlaying());
        assertTrue(!shown.findViewById(com.elift.hdplayer.R.id.main_play_pause).isSelected());
    }

    /** The notification's heart marks the playing song as favourite and the notification shows it filled. */
    @Test
    public void notificationHeartFavouritesTheSong() throws Exception {
        playTwoSongs();
        MusicPlayService service = runStartedService();
        android.app.Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(com.elift.hdplayer.R.drawable.notify_unfavorite_new, notification.actions[3].getIcon().getResId());
        service.onStartCommand(shadowOf(notification.actions[3].actionIntent).getSavedIntent(), 0, 3);
        StartTest.await(() -> handOn(service) && shadowOf(service).getLastForegroundNotification().actions[3].getIcon().getResId() == com.elift.hdplayer.R.drawable.notify_favorite_new);
        assertTrue(PlaybackController.getInstance().getCurrentItem().isPlaying());
        assertEquals(com.elift.hdplayer.R.drawable.notify_favorite_new, shadowOf(service).getLastForegroundNotification().actions[3].getIcon().getResId());
    }

    /** Tapping the mini player opens the full-screen player, which shows the playing song. */
    @Test
    public void miniPlayerOpensFullScreenPlayer() throws Exception {
        playTwoSongs();
        List<String> onScreen = texts(openPlayer().getWindow().getDecorView());
        assertTrue(onScreen.toString(), onScreen.contains("two"));
    }

    /** With the player open, pulling out a plugged-in headset stops the music. */
    @Test
    public void unpluggingTheHeadsetStopsMusic() throws Exception {
        playTwoSongs();
        openPlayer();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        StartTest.settle();
        assertTrue(PlayerManager.getInstance().isPlaying());
        app.sendBroadcast(new Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        StartTest.await(MusicPlaybackJobsTest::enginePaused);
        assertTrue(!PlayerManager.getInstance().isPlaying());
    }

    /** The mini player's tap, as the user opens the full-screen player; returns it. */
    static android.app.Activity openPlayer() throws Exception {
        android.view.View bar = shown.findViewById(com.elift.hdplayer.R.id.music_controller_container);
        android.view.View page = rowWithText(bar, "two");
        while (page.getId() != com.elift.hdplayer.R.id.music_control_parent) {
            page = (android.view.View) page.getParent();
        }
        page.performClick();
        StartTest.settle();
        Intent open = shadowOf(shown).getNextStartedActivity();
        assertNotNull("the player is started", open);
        android.app.Activity player = Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(android.app.Activity.class), open).setup().get();
        StartTest.settle();
        return player;
    }

    /** The full-screen player's tempo button lists the speeds; picking 1.5x plays the song at that speed. */
    @Test
    public void tempoButtonSetsPlaybackSpeed() throws Exception {
        playTwoSongs();
        android.app.Activity player = openPlayer();
        player.findViewById(com.elift.hdplayer.R.id.music_play_tempo).performClick();
        StartTest.settle();
        android.widget.ListView speeds = ((androidx.appcompat.app.AlertDialog) fragment(player, app.dialog.TempoDialog.class).getDialog()).getListView();
        assertEquals(8, speeds.getCount());
        assertEquals(player.getString(com.elift.hdplayer.R.string.video_speed_5), String.valueOf(speeds.getItemAtPosition(4)));
        speeds.performItemClick(null, 4, 4);
        StartTest.await(() -> Math.abs(PlayerManager.getInstance().getSpeed() - 1.5f) < 0.001f);
        // Robolectric's MediaPlayer keeps no playback params: the engine's speed and the stored setting are checked.
        assertEquals(1.5f, PlayerManager.getInstance().getSpeed(), 0.001f);
        assertEquals(1.5f, app.ui.misc.PreferenceHelper.getInstance().getFloat("preference_play_speed", 1f), 0.001f);
        assertTrue(PlayerManager.getInstance().isPlaying());
        // The speed and a pitch are kept: a new start of the program plays at them and its player shows 1.5x.
        PlayerManager.getInstance().setPitch(1.25f);
        StartTest.quiet();
        freshPlayer();
        playTwoSongs();
        player = openPlayer();
        MediaPlayerCore core = (MediaPlayerCore) PlayerManager.getInstance().engine.b;
        assertEquals(1.5f, core.speed, 0.001f);
        assertEquals(1.25f, core.pitch, 0.001f);
        assertTrue(player.findViewById(com.elift.hdplayer.R.id.music_play_tempo).isSelected());
        player.findViewById(com.elift.hdplayer.R.id.music_play_tempo).performClick();
        StartTest.settle();
        speeds = ((androidx.appcompat.app.AlertDialog) fragment(player, app.dialog.TempoDialog.class).getDialog()).getListView();
        assertEquals(4, speeds.getCheckedItemPosition());
    }

    /** A call taking the audio focus pauses the song; the focus coming back plays it on. */
    @Test
    public void callPausesAndFocusBackResumes() throws Exception {
        playTwoSongs();
        android.media.AudioManager audio = (android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService("audio");
        android.media.AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        StartTest.await(MusicPlaybackJobsTest::enginePaused);
        assertTrue(!PlayerManager.getInstance().isPlaying());
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        StartTest.await(MusicPlaybackJobsTest::enginePlays);
        assertTrue(PlayerManager.getInstance().isPlaying());
    }

    /** A one-minute video file, as the video lists hold it. */
    static MediaItem clip() throws Exception {
        MediaItem clip = song("clip.mp4", 60000);
        clip.mediaType = 1;
        return clip;
    }

    /** The video player's "play as audio" button keeps the video playing as audio, which the main screen's bar then shows. */
    @Test
    public void videoPlayerButtonPlaysAsAudio() throws Exception {
        shown = main();
        MediaItem clip = clip();
        app.util2.AppUtils.playMediaItem(shown, Arrays.asList(clip), clip);
        StartTest.settle();
        com.prisario.music.activity.video.VideoPlayActivity player = Robolectric.buildActivity(
                com.prisario.music.activity.video.VideoPlayActivity.class, shadowOf(shown).getNextStartedActivity()).setup().get();
        StartTest.await(() -> PlaybackController.getInstance().isPlaybackActive());
        player.videoOverlayView.showControls(false);
        player.findViewById(com.elift.hdplayer.R.id.video_overlay_play_as_audio).performClick();
        StartTest.await(() -> PlaybackController.getInstance().isPlaybackActive()
                && shown.findViewById(com.elift.hdplayer.R.id.video_controller_container).getVisibility() == android.view.View.VISIBLE);
        assertTrue(PlaybackController.getInstance().isPlaybackActive());
        assertEquals(android.view.View.VISIBLE, shown.findViewById(com.elift.hdplayer.R.id.video_controller_container).getVisibility());
    }

    /** The system hands the music's media session a transport command (lock screen, Bluetooth), e.g. "onPause". */
    static void transport(String command) throws Exception {
        Object session = media.session.MediaSessionController.getInstance().mediaSession.getMediaSession();
        java.lang.reflect.Field stub = android.media.session.MediaSession.class.getDeclaredField("mCbStub");
        stub.setAccessible(true);
        java.lang.reflect.Method call = stub.getType().getMethod(command, String.class, int.class, int.class);
        call.setAccessible(true);
        call.invoke(stub.get(session), "com.android.systemui", 0, 1000);
        StartTest.settle();
    }

    /** The media session's transport controls (lock screen, Bluetooth) pause, play and skip the music. */
    @Test
    public void mediaSessionControlsPlayback() throws Exception {
        playTwoSongs();
        runStartedService();
        transport("onPause");
        StartTest.await(MusicPlaybackJobsTest::enginePaused);
        assertTrue(!PlayerManager.getInstance().isPlaying());
        transport("onPlay");
        StartTest.await(MusicPlaybackJobsTest::enginePlays);
        assertTrue(PlayerManager.getInstance().isPlaying());
        transport("onNext");
        StartTest.await(() -> "one".equals(PlaybackController.getInstance().getCurrentItem().displayName));
        assertEquals("one", PlaybackController.getInstance().getCurrentItem().displayName);
    }

    /** The phone's accelerometer, with the shake setting on. */
    static android.hardware.Sensor shakeSettingOn(android.hardware.SensorManager sensors) {
        app.ui.misc.PreferenceHelper.getPreferences().putBoolean("preference_shake_change_music", true);
        android.hardware.Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        return accelerometer;
    }

    static android.hardware.SensorManager sensors() {
        return (android.hardware.SensorManager) RuntimeEnvironment.getApplication().getSystemService("sensor");
    }

    /** With the shake setting on, shaking the phone while a song plays skips to the next song. */
    @Test
    public void shakeSkipsToNextSong() throws Exception {
        android.hardware.Sensor accelerometer = shakeSettingOn(sensors());
        playTwoSongs();
        runStartedService();
        for (float x : new float[]{0f, 0f, 80f}) {
            shadowOf(sensors()).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0f, 9.8f}).build());
            Thread.sleep(100);
        }
        StartTest.await(() -> "one".equals(PlaybackController.getInstance().getCurrentItem().displayName));
        assertEquals("one", PlaybackController.getInstance().getCurrentItem().displayName);
    }

    /** The service alone (started by a widget or headset with no screen open) turns the shake listener on, and off once it is gone. */
    @Test
    public void shakeListenerFollowsTheService() throws Exception {
        shakeSettingOn(sensors());
        org.robolectric.android.controller.ServiceController<MusicPlayService> service = Robolectric.buildService(MusicPlayService.class).create();
        assertTrue(shadowOf(sensors()).hasListener(app.playback2.ShakeDetector.getInstance()));
        service.destroy();
        assertTrue(!shadowOf(sensors()).hasListener(app.playback2.ShakeDetector.getInstance()));
    }

    /** What the music's media session last handed to the system ("mMetadata", "mPlaybackState"), as its compat implementation keeps it. */
    static <T> T published(String field) {
        Object impl = org.robolectric.util.ReflectionHelpers.getField(media.session.MediaSessionController.getInstance().mediaSession, "mImpl");
        return org.robolectric.util.ReflectionHelpers.getField(impl, field);
    }

    static String sessionTitle() {
        android.support.v4.media.MediaMetadataCompat song = published("mMetadata");
        return song == null ? null : song.getString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    static boolean sessionPlaying() {
        return ((android.support.v4.media.session.PlaybackStateCompat) published("mPlaybackState")).getState() == android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;
    }

    /** The media session (lock screen, Bluetooth) carries the playing song and follows a skip; it publishes the player's speed and place. */
    @Test
    public void mediaSessionCarriesTheSong() throws Exception {
        shown = main();
        List<MediaItem> songs = Arrays.asList(song("one.mp3", 180000), song("two.mp3", 200000));
        // the song's artwork, a picture file (MediaItemArtwork)
        songs.get(1).folderName = new File(songs.get(1).path).getParent() + "/cover.png";
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "quiet", "-f", "lavfi", "-i", "color=red:s=64x64", "-frames:v", "1", songs.get(1).folderName).start();
        assertEquals(0, p.waitFor());
        app.util2.AppUtils.playItemInList(songs, songs.get(1));
        StartTest.await(MusicPlaybackJobsTest::enginePlays);
        MusicPlayService service = runStartedService();
        StartTest.await(() -> handOn(service) && "two".equals(sessionTitle()));
        assertEquals("two", sessionTitle());
        android.support.v4.media.MediaMetadataCompat song = published("mMetadata");
        assertEquals("Artist", song.getString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ARTIST));
        assertEquals(200000L, song.getLong(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DURATION));
        android.support.v4.media.session.PlaybackStateCompat state = published("mPlaybackState");
        assertEquals(1f, state.getPlaybackSpeed(), 0.001f);
        transport("onNext");
        StartTest.await(() -> handOn(service) && "one".equals(sessionTitle()));
        assertEquals("one", sessionTitle());
        song = published("mMetadata");
        assertEquals(180000L, song.getLong(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DURATION));
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        PlayerManager.getInstance().setSpeed(1.5f);
        state = published("mPlaybackState");
        assertEquals(1.5f, state.getPlaybackSpeed(), 0.001f);
        assertEquals(PlaybackController.getInstance().getPosition(), state.getPosition(), 300);
        assertTrue("played on at " + state.getPosition(), state.getPosition() >= 5000);
        // the queue is cleared: the session no longer reports playing
        PlaybackController.getInstance().stop();
        StartTest.await(() -> handOn(service) && !sessionPlaying());
        assertTrue(!sessionPlaying());
    }
}
