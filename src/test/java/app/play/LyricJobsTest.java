package app.play;

import static com.prisario.music.activity.music.StartTest.await;
import static com.prisario.music.activity.music.StartTest.leaveApp;
import static com.prisario.music.activity.music.StartTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.content.Intent;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.service.MusicPlayService;
import com.prisario.music.activity.ActivityLrcNetSearch;
import com.prisario.music.activity.ActivityLyricEdit;
import com.prisario.music.activity.music.ActivityLyricList;
import com.prisario.music.activity.music.MusicPlayActivity;
import com.prisario.music.activity.music.StartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import app.dialog.LrcSaveDialog;
import app.dialog.LyricSearchDialog;
import app.lyrics.task.LyricLoader;
import app.media.db.MediaDbManager;
import app.rennovio.RennoVioWindow;
import app.ui.misc.MusicLoader;
import app.ui.misc.PreferenceHelper;
import app.ui.misc.StoragePaths;
import player.lyric.LyricText;
import stubs.server.LyricSubtitleServer;
import ui.desklyric.RennoVioManager;

/** Lyrics: the lyric page of the music player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LyricJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A one-second song made with the host's ffmpeg. */
    File song(String name) throws Exception {
        File file = new File(folder.getRoot(), name + ".mp3");
        Process p = new ProcessBuilder("ffmpeg", "-v", "quiet", "-f", "lavfi", "-i", "anullsrc=r=44100:cl=mono", "-t", "1",
                "-metadata", "title=" + name, file.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        return file;
    }

    /** From the main screen the song is played as a tap in the music list does, then the mini player opens the player. */
    public static FragmentActivity player(File song, String title) throws Exception {
        Activity main = StartTest.start();
        MediaItem item = new MediaItem(1);
        item.path = song.getPath();
        item.title = song.getPath();
        item.displayName = title;
        item.artist = "Someone";
        item.duration = 1000;
        app.util2.AppUtils.playItemInList(Collections.singletonList(item), item);
        settle();
        app.util2.AppUtils.lastThrottleTime = 0L;
        main.findViewById(R.id.music_control_parent).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity player = (FragmentActivity) Robolectric.buildActivity(MusicPlayActivity.class, next).setup().get();
        settle();
        return player;
    }

    /** The player's first opening shows its guide over it; a tap on the guide removes it and the player stays. */
    @Test
    public void firstPlayerOpeningShowsTheGuide() throws Exception {
        core.media.player.util.Settings.getInstance().setShowGuide(true);
        FragmentActivity player = player(song("Red Moon"), "Red Moon");
        Fragment guide = player.getSupportFragmentManager().findFragmentByTag(app.video.ui.LrcGuideFragment.class.getName());
        assertNotNull("the guide is shown", guide);
        guide.getView().performClick();
        settle();
        assertNull(player.getSupportFragmentManager().findFragmentByTag(app.video.ui.LrcGuideFragment.class.getName()));
        assertTrue(!player.isFinishing());
    }

    /** The lyric page of the player opened for the song. */
    static PlayLyricFragment lyricPage(File song, String title) throws Exception {
        return find(player(song, title).getSupportFragmentManager().getFragments(), PlayLyricFragment.class);
    }

    static <T> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The first line of the lyric the page shows, once it is loaded (state 0), else null. */
    static String firstLine(PlayLyricFragment page) {
        LyricText lyric = page.lyricView.getLyric();
        return lyric == null || lyric.state != 0 || lyric.getLineCount() == 0 ? null : lyric.getLine(0).text;
    }

    /** The lyric options that the page's search button opens. */
    static LyricSearchDialog options(PlayLyricFragment page) throws Exception {
        page.searchButton.performClick();
        settle();
        LyricSearchDialog options = find(page.getChildFragmentManager().getFragments(), LyricSearchDialog.class);
        assertNotNull("the lyric options open", options);
        return options;
    }

    /** The device's media store as far as lyric files go: the files table, as the system provider serves it. */
    public static class MediaFiles extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table files (_data text, title text, _size integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return uri.getPath().contains("/file") ? db.query("files", projection, selection, args, null, null, sortOrder)
                    : new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("files", null, values);
            return uri;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public String getType(Uri uri) { return null; }
    }

    @org.junit.After
    public void quiet() throws Exception {
        StartTest.quiet();
    }

    /** A .lrc file next to the song is found and its lines scroll with the song. */
    @Test
    public void showsTheLrcFileNextToTheSong() throws Exception {
        File song = song("Blue Sky");
        Files.write(new File(folder.getRoot(), "Blue Sky.lrc").toPath(),
                "[00:00.10]First line\n[00:00.60]Second line\n".getBytes(StandardCharsets.UTF_8));
        PlayLyricFragment page = lyricPage(song, "Blue Sky");
        assertNotNull("the player has a lyric page", page);
        // the lyric is read on another thread
        assertShowsTwoLines(page);
    }

    /** A lyric kept in the song's own ID3 tag (a USLT frame, the tag's last) is shown. */
    @Test
    public void showsTheLyricInTheSongsTag() throws Exception {
        File song = song("Green Field");
        byte[] audio = Files.readAllBytes(song.toPath());
        // the tag ffmpeg wrote is replaced by one that holds only the lyric
        int skip = audio[0] == 'I' && audio[1] == 'D' && audio[2] == '3'
                ? 10 + ((audio[6] & 0x7F) << 21 | (audio[7] & 0x7F) << 14 | (audio[8] & 0x7F) << 7 | (audio[9] & 0x7F)) : 0;
        byte[] body = "\u0003eng\u0000[ti:Green Field]\n[00:00.10]First line\n[00:00.60]Second line\n".getBytes(StandardCharsets.UTF_8);
        java.io.ByteArrayOutputStream tag = new java.io.ByteArrayOutputStream();
        int size = 10 + body.length;
        tag.write(new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, (byte) (size >> 7), (byte) (size & 0x7F)});
        tag.write(new byte[] {'U', 'S', 'L', 'T', 0, 0, (byte) (body.length >> 8), (byte) body.length, 0, 0});
        tag.write(body);
        tag.write(audio, skip, audio.length - skip);
        Files.write(song.toPath(), tag.toByteArray());
        PlayLyricFragment page = lyricPage(song, "Green Field");
        assertShowsTwoLines(page);
    }

    /** Waits for the page's lyric and checks it is read whole: "First line", "Second line". */
    private static void assertShowsTwoLines(PlayLyricFragment page) throws InterruptedException {
        await(() -> firstLine(page) != null);
        LyricText lyric = page.lyricView.getLyric();
        assertNotNull(lyric);
        assertEquals(0, lyric.state);
        assertEquals(2, lyric.getLineCount());
        assertEquals("First line", lyric.getLine(0).text);
        assertEquals("Second line", lyric.getLine(1).text);
    }

    /**
     * Online: with no lyric on the device, the song's lyric is looked up on the lyric
     * server (the stand-in of stubs/server, serving the song's .lrc), shown, and saved as a .lrc.
     */
    @Test
    public void looksTheLyricUpOnlineAndSavesIt() throws Exception {
        File served = folder.newFolder("served");
        Files.write(new File(served, "Someone - Red Moon.lrc").toPath(), "[00:00.10]Online line\n[00:00.50]Last line\n".getBytes(StandardCharsets.UTF_8));
        // the search lists this one too; the program takes the one by the song's artist
        Files.write(new File(served, "Another - Red Moon Rising.lrc").toPath(), "[00:00.10]Other song\n".getBytes(StandardCharsets.UTF_8));
        HttpServer server = LyricSubtitleServer.start(0, served);
        System.setProperty("lyric.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            File song = song("Red Moon");
            // the song as the program's scanner keeps it (no lyric looked up yet)
            ContentValues row = new ContentValues();
            row.put("_id", 1);
            row.put("title", "Red Moon");
            row.put("artist", "Someone");
            row.put("duration", 1000);
            row.put("path", song.getPath());
            MediaDbManager.getInstance().openDatabase().insert("mediatbl", null, row);
            PlayLyricFragment page = lyricPage(song, "Red Moon");
            await(() -> firstLine(page) != null);
            LyricText lyric = page.lyricView.getLyric();
            assertEquals(0, lyric.state);
            assertEquals("Online line", lyric.getLine(0).text);
            assertEquals("Last line", lyric.getLine(1).text);
            // saved in the program's lyrics folder under the song file's name
            File saved = new File(MusicLoader.getSubDir(StoragePaths.lyricsDir, "Lyrics") + "Red Moon.lrc");
            await(saved::exists);
            assertTrue("saved as " + saved, saved.exists());
            assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("[00:00.10]Online line"));
        } finally {
            server.stop(0);
            System.clearProperty("lyric.server");
            // the program's database outlives the test: its song row would pass to the next test's song (same id)
            MediaDbManager.getInstance().openDatabase().delete("mediatbl", null, null);
        }
    }

    /**
     * The lyric settings dialog of the lyric page makes the lyric bigger and turns
     * auto-scroll on; the page follows and the choices are kept.
     */
    @Test
    public void lyricSettingsChangeSizeAndAutoScroll() throws Exception {
        PlayLyricFragment page = lyricPage(song("Green Hill"), "Green Hill");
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

    /**
     * For a song without lyric the options offer "add"; the lyric typed in the editor is
     * saved as a file, attached to the song and shown on the lyric page.
     */
    @Test
    public void addsALyricFromTheOptions() throws Exception {
        PlayLyricFragment page = lyricPage(song("White Snow"), "White Snow");
        LyricSearchDialog options = options(page);
        assertEquals("White Snow", options.lyricEditText.getText().toString());
        assertEquals(page.getString(R.string.add), options.editButton.getText().toString());
        options.editButton.performClick();
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        ActivityLyricEdit edit = Robolectric.buildActivity(ActivityLyricEdit.class, next).setup().get();
        edit.editText.setText("[00:00.10]Typed line\n");
        assertTrue(edit.saveItem.isVisible());
        edit.onMenuItemClick(edit.saveItem);
        settle();
        assertTrue(edit.isFinishing());
        await(() -> "Typed line".equals(firstLine(page)));
        assertEquals("Typed line", page.lyricView.getLyric().getLine(0).text);
    }

    /**
     * "local lyrics" of the options lists the .lrc files of the device that name the
     * song; picking one shows it on the lyric page (and the options' reset forgets it).
     */
    @Test
    public void picksALocalLyricFile() throws Exception {
        PlayLyricFragment page = lyricPage(song("Night Rain"), "Night Rain");
        File lrc = folder.newFile("Night Rain (live).lrc");
        Files.write(lrc.toPath(), "[00:00.10]Picked line\n".getBytes(StandardCharsets.UTF_8));
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put("_data", lrc.getPath());
        row.put("title", "Night Rain (live)");
        row.put("_size", lrc.length());
        page.getActivity().getContentResolver().insert(LyricLoader.MEDIA_FILES_URI, row);
        options(page).getView().findViewById(R.id.dialog_button_ok).performClick();
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        ActivityLyricList list = Robolectric.buildActivity(ActivityLyricList.class, next).setup().get();
        // the device's lyric files are listed from another thread
        await(() -> list.adapter != null && list.adapter.getItemCount() == 1);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        assertEquals(1, list.adapter.getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertTrue(list.isFinishing());
        await(() -> "Picked line".equals(firstLine(page)));
        assertEquals("Picked line", page.lyricView.getLyric().getLine(0).text);
        // the options' reset forgets the pick
        options(page).getView().findViewById(R.id.lrc_search_reset).performClick();
        await(() -> page.currentMedia.lyricPath == null);
        assertNull(page.currentMedia.lyricPath);
    }

    /**
     * "search online" opens the web search for the query; lyric text copied there is
     * offered in the save dialog, saved as a lyric file of the song and shown.
     */
    @Test
    public void savesALyricCopiedFromTheWebSearch() throws Exception {
        PlayLyricFragment page = lyricPage(song("Gold Sun"), "Gold Sun");
        LyricSearchDialog options = options(page);
        options.lyricEditText.setText("Gold Sun Someone");
        options.getView().findViewById(R.id.dialog_button_search_online).performClick();
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        ActivityLrcNetSearch search = Robolectric.buildActivity(ActivityLrcNetSearch.class, next).setup().get();
        settle();
        assertEquals("https://www.google.com/search?q=" + Uri.encode("Gold Sun Someone lrc"), shadowOf(search.simpleWebView.webView).getLastLoadedUrl());
        app.util2.AppUtils.lastThrottleTime = 0L;
        search.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("lyric", "[00:00.10]Copied line"));
        settle();
        LrcSaveDialog save = find(search.getSupportFragmentManager().getFragments(), LrcSaveDialog.class);
        assertNotNull("the save dialog opens", save);
        assertEquals("[00:00.10]Copied line", save.lyricInput.getText().toString());
        save.getDialog().findViewById(R.id.dialog_button_ok).performClick();
        settle();
        assertTrue(search.isFinishing());
        await(() -> "Copied line".equals(firstLine(page)));
        assertEquals("Copied line", page.lyricView.getLyric().getLine(0).text);
        assertEquals(StoragePaths.lyricsDir + "Gold Sun_download.lrc", page.currentMedia.lyricPath);
    }

    /**
     * Desktop lyrics turned on in the lyric settings float over other apps; their colour
     * slider keeps the value dragged to; their lock button makes them let touches through, the
     * notification's button unlocks them.
     */
    @Test
    public void desktopLyricsShowLockAndUnlock() throws Exception {
        PlayLyricFragment page = lyricPage(song("Silver Star"), "Silver Star");
        ShadowSettings.setCanDrawOverlays(true);
        page.getView().findViewById(R.id.music_lyric_setting).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) page.getActivity().getSupportFragmentManager().findFragmentByTag("DialogLyricSetting");
        dialog.getDialog().getWindow().getDecorView().findViewById(R.id.lyric_desk_select).performClick();
        settle();
        leaveApp();
        settle();
        RennoVioWindow window = (RennoVioWindow) RennoVioManager.getInstance().target;
        assertTrue("the desktop lyrics are shown", window.isShowing());
        // the custom colour slider keeps the value it is let go at
        window.rootLayout.findViewById(R.id.desk_lrc_setting).performClick();
        window.customColorButton.performClick();
        settle();
        com.prisario.music.view.SeekBar bar = window.currentColorSeekBar;
        long down = android.os.SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{android.view.MotionEvent.ACTION_DOWN, 0}, {android.view.MotionEvent.ACTION_MOVE, 2}, {android.view.MotionEvent.ACTION_UP, 3}}) {
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, step[0], bar.getWidth() * step[1] / 4f, bar.getHeight() / 2f, 0));
        }
        assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() > 50);
        assertEquals(bar.getProgress(), PreferenceHelper.getInstance().getInt("preference_desk_lrc_custom_current_color_position", 0));
        window.rootLayout.findViewById(R.id.desk_lrc_lock).performClick();
        assertTrue((window.layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        Intent unlock = shadowOf(RennoVioManager.createLockIntent(page.getActivity())).getSavedIntent();
        Robolectric.buildService(MusicPlayService.class, unlock).create().startCommand(0, 1);
        assertEquals(0, window.layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertTrue(!PreferenceHelper.getInstance().getBoolean("preference_desk_lrc_lock", true));
    }
}
