package com.prisario.mediaplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.music.MainActivity;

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

import app.playback.PlaybackController;
import app.playback2.PlayerManager;

/** Area 3 (music playback service, player screen, queue) and the notification / media-button jobs of area 13. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicPlaybackJobsTest {

    /** The player's singletons live as long as the test runner's class loader: each test starts with new ones. */
    @org.junit.Before
    public void freshPlayer() {
        PlaybackController.instance = null;
        PlayerManager.instance = null;
        MusicPlayService.running = false;
        MediaButtonReceiver.handler = null;
        com.prisario.mediaplayer.player.module.HeadsetPlugController.instance = null;
        com.bumptech.glide.Glide.tearDown();
        app.util2.AppUtils.lastThrottleTime = 0L;
        app.util2.ActivityLifecycleTracker.getInstance().startedCount.set(0);
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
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

    public static MainActivity main() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(app.getExternalFilesDir(null).getAbsolutePath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** The main screen of the last playTwoSongs. */
    static MainActivity shown;

    static List<String> texts(android.view.View v, List<String> out) {
        if (v.isShown() && v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The song tap of a music list (MediaItemViewHolder): plays the tapped song of the list. */
    public static List<MediaItem> playTwoSongs() throws Exception {
        shown = main();
        List<MediaItem> songs = Arrays.asList(song("one.mp3", 180000), song("two.mp3", 200000));
        app.util2.AppUtils.playItemInList(songs, songs.get(1));
        settle();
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
        settle();
    }

    /** Job 3.1: playing a song runs the service in the foreground with a notification; its "next" action skips. */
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
        assertEquals("one", PlaybackController.getInstance().getCurrentItem().displayName);
        assertTrue(PlayerManager.getInstance().isPlaying());
        MusicPlayService.startServiceAction(RuntimeEnvironment.getApplication(), "music_action_play_pause");
        deliver(service);
        assertTrue(!PlayerManager.getInstance().isPlaying());
    }

    /** Job 13.9: one click of the headset button pauses the song, the next one resumes it. */
    @Test
    public void headsetButtonPausesAndResumes() throws Exception {
        playTwoSongs();
        assertTrue(PlayerManager.getInstance().isPlaying());
        Application app = RuntimeEnvironment.getApplication();
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_HEADSETHOOK));
        app.sendBroadcast(press);
        settle();
        ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
        assertTrue(!PlayerManager.getInstance().isPlaying());
        app.sendBroadcast(press);
        settle();
        ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
        assertTrue(PlayerManager.getInstance().isPlaying());
    }

    public static String title(android.app.Notification n) {
        return String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE));
    }

    /** Job 13.8: the media notification shows the song and artist, follows a skip, and its body opens the music player. */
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
        settle();
        // The notification is rebuilt once the artwork loader (background threads) answers.
        for (int i = 0; i < 10 && !"one".equals(title(shadowOf(service).getLastForegroundNotification())); i++) {
            deliver(service);
        }
        assertEquals("one", title(shadowOf(service).getLastForegroundNotification()));
    }

    /** Job 3.3: the main screen's mini player shows the playing song; its button pauses and plays again. */
    @Test
    public void miniPlayerShowsSongAndPauses() throws Exception {
        playTwoSongs();
        android.view.View bar = shown.findViewById(com.elift.hdplayer.R.id.music_controller_container);
        assertTrue(bar.isShown());
        List<String> onBar = texts(bar, new java.util.ArrayList<>());
        assertTrue(onBar.toString(), onBar.contains("two"));
        bar.findViewById(com.elift.hdplayer.R.id.main_play_pause).performClick();
        settle();
        assertTrue(!PlayerManager.getInstance().isPlaying());
        bar.findViewById(com.elift.hdplayer.R.id.main_play_pause).performClick();
        settle();
        assertTrue(PlayerManager.getInstance().isPlaying());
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

    /** Job 3.4: the mini player's queue button lists the queue; a row plays its song, its remove button drops it. */
    @Test
    public void queueDialogListsPlaysAndRemoves() throws Exception {
        playTwoSongs();
        app.dialog.QueueDialog queue = openQueue();
        android.view.View root = queue.getDialog().getWindow().getDecorView();
        List<String> listed = texts(root, new java.util.ArrayList<>());
        assertTrue(listed.toString(), listed.contains("one") && listed.contains("two"));
        rowWithText(root, "one").performClick();
        settle();
        assertEquals("one", PlaybackController.getInstance().getCurrentItem().displayName);
        assertTrue(PlayerManager.getInstance().isPlaying());
        rowWithText(root, "two").findViewById(com.elift.hdplayer.R.id.current_list_remove).performClick();
        settle();
        assertEquals(1, PlaybackController.getInstance().getQueueCount());
        assertTrue(!texts(root, new java.util.ArrayList<>()).contains("two"));
    }

    /** The song playing now reaches its end. */
    static void songEnds() throws Exception {
        android.media.MediaPlayer player = ((app.playback.MediaPlayerCore) PlayerManager.getInstance().engine.b).player;
        ShadowMediaPlayer shadow = org.robolectric.shadow.api.Shadow.extract(player);
        shadow.invokeCompletionListener();
        settle();
    }

    static app.dialog.QueueDialog openQueue() throws Exception {
        shown.findViewById(com.elift.hdplayer.R.id.main_list).performClick();
        settle();
        for (androidx.fragment.app.Fragment f : shown.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.dialog.QueueDialog) {
                return (app.dialog.QueueDialog) f;
            }
        }
        throw new AssertionError("queue not shown");
    }

    /** Job 3.5: in the default order the last song's end stops the queue; the queue's mode button switches to repeat all, which wraps to the first song. */
    @Test
    public void playModeOrderThenRepeatAll() throws Exception {
        playTwoSongs();
        songEnds();
        assertEquals("two", PlaybackController.getInstance().getCurrentItem().displayName);
        assertTrue(!PlayerManager.getInstance().isPlaying());
        shown.findViewById(com.elift.hdplayer.R.id.main_play_pause).performClick();
        settle();
        assertTrue(PlayerManager.getInstance().isPlaying());
        app.dialog.QueueDialog queue = openQueue();
        queue.getDialog().getWindow().getDecorView().findViewById(com.elift.hdplayer.R.id.current_list_mode).performClick();
        settle();
        assertEquals(2, app.ui.misc.PreferenceHelper.getInstance().getInt("preference_play_mode", 1));
        songEnds();
        assertEquals("one", PlaybackController.getInstance().getCurrentItem().displayName);
        assertTrue(PlayerManager.getInstance().isPlaying());
    }

    /** Job 3.6: the notification's heart marks the playing song as favourite and the notification shows it filled. */
    @Test
    public void notificationHeartFavouritesTheSong() throws Exception {
        playTwoSongs();
        MusicPlayService service = runStartedService();
        android.app.Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(com.elift.hdplayer.R.drawable.notify_unfavorite_new, notification.actions[3].getIcon().getResId());
        service.onStartCommand(shadowOf(notification.actions[3].actionIntent).getSavedIntent(), 0, 3);
        settle();
        for (int i = 0; i < 10 && shadowOf(service).getLastForegroundNotification().actions[3].getIcon().getResId() != com.elift.hdplayer.R.drawable.notify_favorite_new; i++) {
            deliver(service);
        }
        assertTrue(PlaybackController.getInstance().getCurrentItem().isPlaying());
        assertEquals(com.elift.hdplayer.R.drawable.notify_favorite_new, shadowOf(service).getLastForegroundNotification().actions[3].getIcon().getResId());
    }

    /** Job 3.2: tapping the mini player opens the full-screen player, which shows the playing song. */
    @Test
    public void miniPlayerOpensFullScreenPlayer() throws Exception {
        playTwoSongs();
        List<String> onScreen = texts(openPlayer().getWindow().getDecorView(), new java.util.ArrayList<>());
        assertTrue(onScreen.toString(), onScreen.contains("two"));
    }

    /** Job 13.10: with the player open, pulling out a plugged-in headset stops the music. */
    @Test
    public void unpluggingTheHeadsetStopsMusic() throws Exception {
        playTwoSongs();
        openPlayer();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        settle();
        assertTrue(PlayerManager.getInstance().isPlaying());
        app.sendBroadcast(new Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        settle();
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
        settle();
        Intent open = shadowOf(shown).getNextStartedActivity();
        assertNotNull("the player is started", open);
        android.app.Activity player = Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(android.app.Activity.class), open).setup().get();
        settle();
        return player;
    }
}
