package app.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.music.MusicPlayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import app.media.db.MediaDbManager;
import app.playback.PlaybackController;
import app.ui.misc.MusicLoader;
import app.ui.misc.PreferenceHelper;
import app.ui.misc.StoragePaths;
import player.lyric.LyricText;

/** Lyrics (jobs.md area 8): the lyric page of the music player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LyricJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** A one-second song made with the host's ffmpeg. */
    File song(String name) throws Exception {
        File file = new File(folder.getRoot(), name + ".mp3");
        Process p = new ProcessBuilder("ffmpeg", "-v", "quiet", "-f", "lavfi", "-i", "anullsrc=r=44100:cl=mono", "-t", "1",
                "-metadata", "title=" + name, file.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        return file;
    }

    /** The song played and the player opened as a tap in the music list does; returns its lyric page. */
    static Fragment lyricPage(File song, String title) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        MediaItem item = new MediaItem(1);
        item.title = song.getPath();
        item.displayName = title;
        item.artist = "Someone";
        item.duration = 1000;
        // a tap on the song in the music list (MusicItemViewHolder2) plays it and opens the player
        PlaybackController.getInstance().insertQueue(0, 1, new ArrayList<>(Collections.singletonList(item)));
        Intent next = new Intent(app, MusicPlayActivity.class);
        FragmentActivity player = (FragmentActivity) Robolectric.buildActivity(MusicPlayActivity.class, next).setup().get();
        settle();
        return find(player.getSupportFragmentManager().getFragments());
    }

    static Fragment find(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof PlayLyricFragment) {
                return f;
            }
            Fragment inner = find(f.getChildFragmentManager().getFragments());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Jobs 8.1 and 8.3: a .lrc file next to the song is found and its lines scroll with the song. */
    @Test
    public void showsTheLrcFileNextToTheSong() throws Exception {
        File song = song("Blue Sky");
        Files.write(new File(folder.getRoot(), "Blue Sky.lrc").toPath(),
                "[00:00.10]First line\n[00:00.60]Second line\n".getBytes(StandardCharsets.UTF_8));
        PlayLyricFragment page = (PlayLyricFragment) lyricPage(song, "Blue Sky");
        assertNotNull("the player has a lyric page", page);
        LyricText lyric = page.lyricView.getLyric();
        assertNotNull(lyric);
        assertEquals(0, lyric.state);
        assertEquals(2, lyric.getLineCount());
        assertEquals("First line", lyric.getLine(0).text);
        assertEquals("Second line", lyric.getLine(1).text);
    }

    /**
     * Job 8.3 (online): with no lyric on the device, the song's lyric is looked up on the lyric
     * server (here a local server answering from the test's data), shown, and saved as a .lrc.
     */
    @Test
    public void looksTheLyricUpOnlineAndSavesIt() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/search/get/web", exchange -> answer(exchange,
                "{\"result\":{\"songs\":[{\"id\":42,\"name\":\"Red Moon\",\"duration\":1000,\"artists\":[{\"name\":\"Someone\"}]}]}}"));
        server.createContext("/api/song/lyric", exchange -> answer(exchange,
                exchange.getRequestURI().getQuery().contains("id=42") ? "{\"lrc\":{\"lyric\":\"[00:00.10]Online line\\n[00:00.50]Last line\"}}" : "{}"));
        server.start();
        try {
            PreferenceHelper.getInstance().putString("lyric_server_url", "http://127.0.0.1:" + server.getAddress().getPort());
            File song = song("Red Moon");
            // the song as the program's scanner keeps it (no lyric looked up yet)
            ContentValues row = new ContentValues();
            row.put("_id", 1);
            row.put("title", "Red Moon");
            row.put("artist", "Someone");
            row.put("duration", 1000);
            row.put("path", song.getPath());
            MediaDbManager.getInstance().openDatabase().insert("mediatbl", null, row);
            PlayLyricFragment page = (PlayLyricFragment) lyricPage(song, "Red Moon");
            for (int i = 0; i < 50 && (page.lyricView.getLyric() == null || page.lyricView.getLyric().state != 0); i++) {
                settle();
            }
            LyricText lyric = page.lyricView.getLyric();
            assertEquals(0, lyric.state);
            assertEquals("Online line", lyric.getLine(0).text);
            assertEquals("Last line", lyric.getLine(1).text);
            // saved in the program's lyrics folder under the song file's name
            File saved = new File(MusicLoader.getSubDir(StoragePaths.lyricsDir, "Lyrics") + "Red Moon.lrc");
            assertTrue("saved as " + saved, saved.exists());
            assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("[00:00.10]Online line"));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Job 8.6: the lyric settings dialog of the lyric page makes the lyric bigger and turns
     * auto-scroll on; the page follows and the choices are kept.
     */
    @Test
    public void lyricSettingsChangeSizeAndAutoScroll() throws Exception {
        PlayLyricFragment page = (PlayLyricFragment) lyricPage(song("Green Hill"), "Green Hill");
        page.getView().findViewById(R.id.music_lyric_setting).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) page.getActivity().getSupportFragmentManager().findFragmentByTag("DialogLyricSetting");
        assertNotNull("the settings dialog opens", dialog);
        View content = dialog.getDialog().getWindow().getDecorView();
        content.findViewById(R.id.lyric_size_plus).performClick();
        content.findViewById(R.id.lyric_auto_scroll_select).performClick();
        settle();
        assertEquals(17, PreferenceHelper.getInstance().getInt("preference_lyric_text_size", 16));
        assertTrue(PreferenceHelper.getInstance().getBoolean("lyric_auto_scroll", false));
        assertTrue(page.lyricController.autoScrollEnabled);
    }

    static void answer(HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
