package com.prisario.music.activity.music;

import static com.prisario.music.activity.music.StartTest.await;
import static com.prisario.music.activity.music.StartTest.findText;
import static com.prisario.music.activity.music.StartTest.fragment;
import static com.prisario.music.activity.music.StartTest.rowOf;
import static com.prisario.music.activity.music.StartTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.library.MediaScanManager;
import app.playback.PlaybackController;

/** Music library and browsing, with songs the program's own scanner finds. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicLibraryJobsTest {

    /** The device's media store: one audio table, as the system provider serves it. */
    public static class MediaProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table audio (_id integer primary key, title text, _data text, _size integer, duration integer,"
                    + " album text, album_id integer, artist text, date_added integer, year integer, is_ringtone integer,"
                    + " is_music integer, track integer, genre text)");
            return true;
        }

        static boolean isAudio(Uri uri) {
            return uri.getPath() != null && uri.getPath().contains("/audio/media");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (!isAudio(uri)) {
                return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
            }
            return db.query("audio", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return isAudio(uri) ? db.update("audio", values, selection, args) : 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return isAudio(uri) ? db.delete("audio", selection, args) : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    static File sdcard;
    static File music;

    /** Makes a one-second song with the host's ffmpeg and lists it in the media store. */
    static File addSong(String title, String artist, String album, int id) throws Exception {
        return addSong(title, artist, album, id, 1000);
    }

    static File addSong(String title, String artist, String album, int id, int durationMs) throws Exception {
        File file = new File(music, title + ".mp3");
        if (file.exists()) {
            file.delete();
        }
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=1",
                "-metadata", "title=" + title, "-metadata", "artist=" + artist, "-metadata", "album=" + album, file.getPath())
                .redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", title);
        v.put("_data", file.getPath());
        v.put("_size", file.length());
        v.put("duration", durationMs);
        v.put("album", album);
        v.put("album_id", id * 10);
        v.put("artist", artist);
        v.put("date_added", System.currentTimeMillis() / 1000 - 100 + id);
        v.put("year", 2020);
        v.put("is_ringtone", 0);
        v.put("is_music", 1);
        v.put("track", id);
        v.put("genre", "Pop");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    @org.junit.After
    public void quiet() throws Exception {
        StartTest.quiet();
    }

    @Before
    public void library() throws Exception {
        // a fresh process: the tap throttle's last time belongs to the previous test's clock
        app.util2.AppUtils.lastThrottleTime = 0L;
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // one shared storage for the whole run, as the program's database outlives a test
        if (sdcard == null) {
            sdcard = java.nio.file.Files.createTempDirectory("sdcard").toFile();
        }
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        music = new File(sdcard, "Music");
        music.mkdirs();
        addSong("Blue Morning", "Anna", "Days", 1);
        addSong("Red Evening", "Ben", "Nights", 2);
    }

    /**
     * The main screen reached from the launcher, with the library scanned (as an earlier run of the
     * program left it).
     */
    static MainActivity mainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        ShadowEnvironment.addExternalDir(app.getExternalFilesDir(null).getAbsolutePath());
        MediaScanManager.getInstance().startScan();
        await(() -> !MediaScanManager.getInstance().scanning.get());
        MainActivity main = (MainActivity) StartTest.start();
        settle();
        return main;
    }

    /** Opens the music tab and waits until its list shows rows. */
    static RecyclerView musicTab(MainActivity main) throws Exception {
        main.findViewById(R.id.bottom_music_layout).performClick();
        settle();
        await(() -> ((RecyclerView) main.getCurrentFragment().getView().findViewById(R.id.recyclerview)).getChildCount() > 0);
        return main.getCurrentFragment().getView().findViewById(R.id.recyclerview);
    }

    /** Taps the list row that holds the given view. */
    static void clickRow(View v) {
        rowOf(v).performClick();
    }

    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.music_item_title);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    /** The music tab lists the scanned songs, and tapping one plays it. */
    @Test
    public void musicTabListsScannedSongsAndTapPlays() throws Exception {
        MainActivity main = mainScreen();
        RecyclerView list = musicTab(main);
        List<String> shown = titles(list);
        assertEquals(2, shown.size());
        assertTrue(shown.toString(), shown.contains("Blue Morning") && shown.contains("Red Evening"));

        View row = rowOf(findText(list, "Red Evening"));
        row.performClick();
        // asked at once: the one-second test songs may end, and the next one start, once the looper runs
        assertNotNull("the tapped song is the current one", PlaybackController.getInstance().getCurrentItem());
        assertEquals("Red Evening", PlaybackController.getInstance().getCurrentItem().displayName);
    }

    /** After an update: the library the program's first version (database version 1) left still opens and lists the songs. */
    @Test
    public void libraryOfTheFirstVersionStillOpens() throws Exception {
        File path = RuntimeEnvironment.getApplication().getDatabasePath("videoPlayer_music.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("create table musictbl (_id integer primary key autoincrement, title text not null, duration int not null, size long,"
                + " path text unique not null, date long, album_id integer, album text, artist text, genres text, folder_path text,"
                + " play_time integer default 0)");
        old.execSQL("create table playlist (_id integer primary key autoincrement, name text not null, sort integer default 0, setup_time long)");
        old.execSQL("create table effect (_id integer primary key autoincrement, name text unique not null, b1 integer not null,"
                + " b2 integer not null, b3 integer not null, b4 integer not null, b5 integer not null)");
        old.setVersion(1);
        old.close();
        app.media.db.MediaDbManager.instance = null;
        MainActivity main = mainScreen();
        List<String> shown = titles(musicTab(main));
        assertTrue(shown.toString(), shown.contains("Blue Morning") && shown.contains("Red Evening"));
    }

    /** From the music tab, a song's menu and "Add to list": the playlist screen that picks the target. */
    static com.prisario.music.activity.video.VideoPlayListActivity openPicker(String song) throws Exception {
        MainActivity main = mainScreen();
        RecyclerView list = musicTab(main);
        View row = rowOf(findText(list, song));
        row.findViewById(R.id.music_item_menu).performClick();
        settle();
        clickMenu(main, app.dialog2.MediaItemMenuDialog.class, R.string.add_to_list);
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the menu opens the playlist picker", next);
        assertEquals(com.prisario.music.activity.video.VideoPlayListActivity.class.getName(), next.getComponent().getClassName());
        com.prisario.music.activity.video.VideoPlayListActivity picker =
                Robolectric.buildActivity(com.prisario.music.activity.video.VideoPlayListActivity.class, next).setup().get();
        settle();
        return picker;
    }

    /** A song's menu, "Add to list", a new playlist made in the picker, then the song is in it. */
    @Test
    public void songMenuAddsSongToANewPlaylist() throws Exception {
        com.prisario.music.activity.video.VideoPlayListActivity picker = openPicker("Blue Morning");
        picker.findViewById(R.id.iv_add_playlist).performClick();
        settle();
        app.dialog.NewPlaylistDialog create = fragment(picker, app.dialog.NewPlaylistDialog.class);
        create.editText.setText("Road");
        create.getDialog().findViewById(R.id.dialog_button_ok).performClick();
        View road = waitText(picker, "Road", false);
        assertNotNull("the new playlist is listed", road);
        clickRow(road);
        await(() -> !songsOf("Road").isEmpty());
        assertEquals(java.util.Arrays.asList("Blue Morning"), songsOf("Road"));
    }

    /** Waits until a text shows (or, with gone, until it no longer shows) on the activity's window. */
    static View waitText(Activity a, String text, boolean gone) throws Exception {
        await(() -> (findText(a.getWindow().getDecorView(), text) == null) == gone);
        return findText(a.getWindow().getDecorView(), text);
    }

    /** Clicks a menu entry of the bottom sheet dialog on screen. */
    static void clickMenu(androidx.fragment.app.FragmentActivity a, Class<? extends androidx.fragment.app.DialogFragment> type, int textRes) throws Exception {
        clickRow(findText(fragment(a, type).getDialog().getWindow().getDecorView(), a.getString(textRes)));
        settle();
    }

    /** On the playlists screen (reached through "Add to list") a playlist is created, renamed and deleted. */
    @Test
    public void playlistIsCreatedRenamedAndDeleted() throws Exception {
        com.prisario.music.activity.video.VideoPlayListActivity lists = openPicker("Red Evening");
        lists.findViewById(R.id.iv_add_playlist).performClick();
        settle();
        app.dialog.NewPlaylistDialog create = fragment(lists, app.dialog.NewPlaylistDialog.class);
        create.editText.setText("Trip");
        create.getDialog().findViewById(R.id.dialog_button_ok).performClick();
        View trip = waitText(lists, "Trip", false);
        assertNotNull("the new playlist is listed", trip);

        rowOf(trip).findViewById(R.id.music_item_menu).performClick();
        settle();
        clickMenu(lists, app.dialog2.MediaSetMenuDialog.class, R.string.list_rename);
        app.dialog.NewPlaylistDialog rename = null;
        for (androidx.fragment.app.Fragment f : lists.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.dialog.NewPlaylistDialog && ((app.dialog.NewPlaylistDialog) f).target == 1) {
                rename = (app.dialog.NewPlaylistDialog) f;
            }
        }
        assertNotNull("the rename dialog is open", rename);
        assertEquals("Trip", rename.editText.getText().toString());
        rename.editText.setText("Holiday");
        rename.getDialog().findViewById(R.id.dialog_button_ok).performClick();
        View holiday = waitText(lists, "Holiday", false);
        assertNotNull("the renamed playlist is listed", holiday);

        rowOf(holiday).findViewById(R.id.music_item_menu).performClick();
        settle();
        clickMenu(lists, app.dialog2.MediaSetMenuDialog.class, R.string.list_delete);
        fragment(lists, app.dialog.CommonDialog.class).getDialog().findViewById(R.id.dialog_button_ok).performClick();
        assertEquals("the deleted playlist is gone", null, waitText(lists, "Holiday", true));
        for (Object o : com.bumptech.glide.e_2.e0(0, false, false)) {
            String name = ((com.prisario.mediaplayer.entity.MediaSet) o).name;
            assertTrue(name, !"Holiday".equals(name) && !"Trip".equals(name));
        }
    }

    /** Opens the menu of a song on the music tab. */
    static MainActivity songMenu(String song) throws Exception {
        MainActivity main = mainScreen();
        RecyclerView list = musicTab(main);
        rowOf(findText(list, song)).findViewById(R.id.music_item_menu).performClick();
        settle();
        return main;
    }

    /** The names of the songs in the play queue. */
    static List<String> queued() {
        List<String> names = new ArrayList<>();
        for (com.prisario.mediaplayer.entity.MediaItem item : PlaybackController.getInstance().getQueueItems(false)) {
            names.add(item.displayName);
        }
        return names;
    }

    /** "Add to queue" in a song's menu puts the song in the play queue. */
    @Test
    public void songMenuAddsSongToQueue() throws Exception {
        MainActivity main = songMenu("Red Evening");
        clickMenu(main, app.dialog2.MediaItemMenuDialog.class, R.string.add_to_queue);
        await(() -> queued().contains("Red Evening"));
        assertTrue(queued().toString(), queued().contains("Red Evening"));
    }

    /** "Delete" in a song's menu, confirmed, removes the file and the row. */
    @Test
    public void songMenuDeletesSong() throws Exception {
        MainActivity main = songMenu("Blue Morning");
        clickMenu(main, app.dialog2.MediaItemMenuDialog.class, R.string.video_delete);
        fragment(main, app.dialog.CommonDialog.class).getDialog().findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(null, waitText(main, "Blue Morning", true));
        await(() -> !new File(music, "Blue Morning.mp3").exists());
        assertTrue("the file is deleted", !new File(music, "Blue Morning.mp3").exists());
        assertNotNull(findText(main.getWindow().getDecorView(), "Red Evening"));
    }

    /** "Details" in a song's menu shows its tags and path; "Edit" opens the tag editor. */
    @Test
    public void songMenuShowsDetails() throws Exception {
        MainActivity main = songMenu("Red Evening");
        clickMenu(main, app.dialog2.MediaItemMenuDialog.class, R.string.edit_track_info);
        View details = fragment(main, app.dialog.MusicDetailDialog.class).getDialog().getWindow().getDecorView();
        assertEquals(main.getString(R.string.details), ((TextView) details.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Red Evening", ((TextView) details.findViewById(R.id.music_edit_name)).getText().toString());
        assertEquals("Ben", ((TextView) details.findViewById(R.id.music_edit_artist)).getText().toString());
        assertEquals("Nights", ((TextView) details.findViewById(R.id.music_edit_album)).getText().toString());
        assertEquals(new File(music, "Red Evening.mp3").getPath(), ((TextView) details.findViewById(R.id.tv_music_detail_path)).getText().toString());
        details.findViewById(R.id.dialog_button_ok).performClick();
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(com.prisario.music.activity.ActivityEditTags.class.getName(), next.getComponent().getClassName());
        assertEquals("Red Evening", ((com.prisario.mediaplayer.entity.MediaItem) next.getParcelableExtra("KEY_MUSIC")).displayName);
    }

    /** A long press opens multi-select; "select all" then "play" queues every song. */
    @Test
    public void longPressSelectsAllAndPlays() throws Exception {
        MainActivity main = mainScreen();
        RecyclerView list = musicTab(main);
        rowOf(findText(list, "Blue Morning")).performLongClick();
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(com.prisario.music.activity.ActivityEdit.class.getName(), next.getComponent().getClassName());
        com.prisario.music.activity.ActivityEdit edit = Robolectric.buildActivity(com.prisario.music.activity.ActivityEdit.class, next).setup().get();
        settle();
        waitText(edit, "Red Evening", false);
        edit.findViewById(R.id.main_info_selectall).performClick();
        edit.findViewById(R.id.main_info_play).performClick();
        await(() -> queued().size() == 2);
        List<String> queued = queued();
        assertEquals(2, queued.size());
        assertTrue(queued.toString(), queued.contains("Blue Morning") && queued.contains("Red Evening"));
        assertNotNull(PlaybackController.getInstance().getCurrentItem());
    }

    /**
     * The scan screen (opened as the empty list's "rescan" does) finds a song added to the
     * device since the last scan, reports the count and the music tab then lists it.
     */
    @Test
    public void rescanFindsANewSong() throws Exception {
        MainActivity main = mainScreen();
        musicTab(main);
        addSong("Green Noon", "Cara", "Noons", 3);
        ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class, new android.content.Intent(main, ScanMusicActivity.class)).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        scan.findViewById(R.id.scan_start_stop).performClick();
        android.content.Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(com.prisario.mediaplayer.service.MediaScanService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(com.prisario.mediaplayer.service.MediaScanService.class, service).create().startCommand(0, 1);
        await(() -> com.prisario.mediaplayer.service.MediaScanService.getState() == 4
                && scan.getString(R.string.scan_end).contentEquals(((TextView) scan.findViewById(R.id.scan_start_stop)).getText()));
        assertEquals(scan.getString(R.string.scan_end), ((TextView) scan.findViewById(R.id.scan_start_stop)).getText().toString());
        String report = ((TextView) scan.findViewById(R.id.scan_path)).getText().toString();
        assertTrue(report, report.startsWith(scan.getString(R.string.scan_results, "3")));
        assertNotNull("the music tab lists the new song", waitText(main, "Green Noon", false));
        new File(music, "Green Noon.mp3").delete();
    }

    static List<String> songsInLibrary() {
        List<String> names = new ArrayList<>();
        for (Object o : com.bumptech.glide.e_2.d0(0, new com.prisario.mediaplayer.entity.MediaSet(-1), false)) {
            names.add(((com.prisario.mediaplayer.entity.MediaItem) o).displayName);
        }
        return names;
    }

    /** The scan's filter rule: with "ignore songs under 60 s" on, a scan keeps only the long songs. */
    @Test
    public void scanLeavesOutShortSongsWhenAsked() throws Exception {
        MainActivity main = mainScreen();
        musicTab(main);
        addSong("Long Road", "Dan", "Miles", 4, 200000);
        app.ui.misc.PreferenceHelper.getInstance().putBoolean("pref_ignore_60seconds_music", true);
        try {
            MediaScanManager.getInstance().startScan();
            await(() -> songsInLibrary().equals(java.util.Arrays.asList("Long Road")));
            assertEquals(java.util.Arrays.asList("Long Road"), songsInLibrary());
        } finally {
            app.ui.misc.PreferenceHelper.getInstance().putBoolean("pref_ignore_60seconds_music", false);
            new File(music, "Long Road.mp3").delete();
        }
    }

    /** A song's "Add to list" into a new playlist made in the picker; returns the picker with that playlist's menu open. */
    static com.prisario.music.activity.video.VideoPlayListActivity playlistMenu(String name, String song) throws Exception {
        com.prisario.music.activity.video.VideoPlayListActivity picker = openPicker(song);
        picker.findViewById(R.id.iv_add_playlist).performClick();
        settle();
        app.dialog.NewPlaylistDialog create = fragment(picker, app.dialog.NewPlaylistDialog.class);
        create.editText.setText(name);
        create.getDialog().findViewById(R.id.dialog_button_ok).performClick();
        clickRow(waitText(picker, name, false));
        await(() -> songsOf(name).contains(song));
        rowOf(waitText(picker, name, false)).findViewById(R.id.music_item_menu).performClick();
        settle();
        return picker;
    }

    /** A playlist's menu "Play" plays the songs of that playlist. */
    @Test
    public void setMenuPlaysThePlaylist() throws Exception {
        com.prisario.music.activity.video.VideoPlayListActivity picker = playlistMenu("Mix", "Red Evening");
        clickMenu(picker, app.dialog2.MediaSetMenuDialog.class, R.string.operation_play);
        await(() -> PlaybackController.getInstance().getQueueItems(false).size() == 1);
        List<com.prisario.mediaplayer.entity.MediaItem> queue = PlaybackController.getInstance().getQueueItems(false);
        assertEquals(1, queue.size());
        assertEquals("Red Evening", queue.get(0).displayName);
        assertEquals("Red Evening", PlaybackController.getInstance().getCurrentItem().displayName);
    }

    /** "Share" in a song's menu offers the song's audio file to other apps. */
    @Test
    public void songMenuSharesTheFile() throws Exception {
        MainActivity main = songMenu("Blue Morning");
        clickMenu(main, app.dialog2.MediaItemMenuDialog.class, R.string.share);
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("a share screen is asked for", next);
        android.content.Intent send = android.content.Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(android.content.Intent.EXTRA_INTENT) : next;
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType(), send.getType().startsWith("audio/"));
        android.net.Uri stream = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        assertEquals("Blue Morning.mp3", stream.getLastPathSegment());
    }

    /** A launcher shortcut of res/xml/shortcuts.xml tapped, with the library scanned by an earlier run. */
    static com.prisario.music.activity.ActivityShortcutLauncher shortcut(String action) throws Exception {
        mainScreen();
        android.content.Intent intent = new android.content.Intent(action)
                .setClassName(RuntimeEnvironment.getApplication(), com.prisario.music.activity.ActivityShortcutLauncher.class.getName());
        com.prisario.music.activity.ActivityShortcutLauncher a =
                Robolectric.buildActivity(com.prisario.music.activity.ActivityShortcutLauncher.class, intent).setup().get();
        settle();
        return a;
    }

    /** The song list of the screen's main fragment (not the mini player), once it shows at least that many rows. */
    static RecyclerView songList(Activity a, int rows) throws Exception {
        RecyclerView list = a.findViewById(R.id.main_fragment_container).findViewById(R.id.recyclerview);
        await(() -> titles(list).size() >= rows);
        return list;
    }

    /** The "Search" shortcut with a query typed; returns the result list. */
    static RecyclerView search(String query) throws Exception {
        com.prisario.music.activity.ActivityShortcutLauncher a = shortcut("com.prisario.music.ACTION_SEARCH");
        RecyclerView results = songList(a, 2);
        ((app.video.ui.SearchFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container))
                .searchView.getEditText().setText(query);
        settle();
        return results;
    }

    /** The launcher's "Search" shortcut opens the music search; typing keeps only the matching song. */
    @Test
    public void searchShortcutFindsSongsByName() throws Exception {
        RecyclerView results = search("MORN");
        await(() -> titles(results).contains("Blue Morning") && !titles(results).contains("Red Evening"));
        List<String> found = titles(results);
        assertTrue(found.toString(), found.contains("Blue Morning") && !found.contains("Red Evening"));
        assertTrue("no loading ring", !results.getRootView().findViewById(R.id.loading_progress_bar).isShown());
    }

    /** An album found by the search opens its own screen, which lists the album's songs. */
    @Test
    public void albumFromSearchOpensItsSongs() throws Exception {
        RecyclerView results = search("nights");
        await(() -> findText(results, "Nights") != null);
        clickRow(findText(results, "Nights"));
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.prisario.music.activity.ActivityAlbumMusic.class.getName(), next.getComponent().getClassName());
        Activity album = Robolectric.buildActivity(com.prisario.music.activity.ActivityAlbumMusic.class, next).setup().get();
        assertEquals(java.util.Arrays.asList("Red Evening"), titles(songList(album, 1)));
    }

    /** Picks an entry of the popup menu on screen, as a finger on its row does. */
    static void pickPopup(Activity a, int textRes) throws Exception {
        View row = findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), a.getString(textRes));
        assertNotNull("menu entry " + a.getString(textRes), row);
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        android.widget.ListView menu = (android.widget.ListView) row.getParent();
        menu.performItemClick(row, menu.getPositionForView(row), 0);
        settle();
    }

    /** The launcher's "Recently added" shortcut opens that fixed list with the new songs, newest first. */
    @Test
    public void recentAddedShortcutListsNewSongs() throws Exception {
        Activity a = shortcut("com.prisario.music.ACTION_RECENT_ADDED");
        RecyclerView list = songList(a, 2);
        // newest first: Red Evening was added after Blue Morning
        await(() -> titles(list).equals(java.util.Arrays.asList("Red Evening", "Blue Morning")));
        assertEquals(java.util.Arrays.asList("Red Evening", "Blue Morning"), titles(list));
        androidx.appcompat.widget.Toolbar bar = a.findViewById(R.id.toolbar);
        assertEquals(a.getString(R.string.recent_add), String.valueOf(bar.getTitle()));
    }

    /** A list's "more" menu, "Sort by", "Title (reverse)" reorders the songs and keeps the choice. */
    @Test
    public void sortMenuReordersTheList() throws Exception {
        Activity a = shortcut("com.prisario.music.ACTION_RECENT_ADDED");
        RecyclerView list = songList(a, 2);
        androidx.appcompat.widget.Toolbar bar = a.findViewById(R.id.toolbar);
        int[] sorts = {R.string.sort_title, R.string.sort_title_reverse};
        List<List<String>> orders = java.util.Arrays.asList(java.util.Arrays.asList("Blue Morning", "Red Evening"), java.util.Arrays.asList("Red Evening", "Blue Morning"));
        for (int i = 0; i < sorts.length; i++) {
            bar.getMenu().performIdentifierAction(R.id.menu_more, 0);
            settle();
            pickPopup(a, R.string.sort_by);
            pickPopup(a, sorts[i]);
            // the list is reloaded on another thread
            List<String> order = orders.get(i);
            await(() -> titles(list).equals(order));
            assertEquals(order, titles(list));
        }
        assertEquals(java.util.Arrays.asList("Red Evening", "Blue Morning"), titles(list));
        assertEquals("title", app.ui.misc.PreferenceHelper.getInstance().getSortStyle(-3));
        assertTrue(app.ui.misc.PreferenceHelper.getInstance().isSortReversed(-3));
    }

    /** Sorting by album, where half the songs carry no album, puts those last instead of failing the sort. */
    @Test
    public void sortsByAlbumWithSongsLackingOne() {
        List<com.prisario.mediaplayer.entity.MediaItem> songs = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            com.prisario.mediaplayer.entity.MediaItem song = new com.prisario.mediaplayer.entity.MediaItem();
            song.album = i % 2 == 0 ? null : "Album " + (i * 7 % 13);
            songs.add(song);
        }
        new comparator.FieldComparator(0).sort(songs);
        assertEquals("Album 0", songs.get(0).album);
        assertEquals(null, songs.get(63).album);
    }

    /** A playlist with one song pinned to the home screen from its menu, then that shortcut tapped. */
    static com.prisario.music.activity.ActivityShortcutLauncher pinnedPlaylist(String name, String song) throws Exception {
        clickMenu(playlistMenu(name, song), app.dialog2.MediaSetMenuDialog.class, R.string.add_to_home_screen);
        android.content.pm.ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(android.content.pm.ShortcutManager.class);
        await(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        List<android.content.pm.ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
        assertTrue("the playlist is pinned", !pinned.isEmpty());
        android.content.Intent tap = pinned.get(pinned.size() - 1).getIntent();
        com.prisario.music.activity.ActivityShortcutLauncher a = Robolectric.buildActivity(com.prisario.music.activity.ActivityShortcutLauncher.class, tap).setup().get();
        settle();
        return a;
    }

    /** The songs stored in the playlist of that name. */
    static List<String> songsOf(String playlist) {
        List<String> names = new ArrayList<>();
        for (Object o : com.bumptech.glide.e_2.e0(0, false, false)) {
            com.prisario.mediaplayer.entity.MediaSet set = (com.prisario.mediaplayer.entity.MediaSet) o;
            for (Object item : playlist.equals(set.name) ? com.bumptech.glide.e_2.d0(0, set, false) : new ArrayList<>()) {
                names.add(((com.prisario.mediaplayer.entity.MediaItem) item).displayName);
            }
        }
        return names;
    }

    /** A playlist opened from its home-screen shortcut lists its song, and a tap plays it. */
    @Test
    public void pinnedPlaylistOpensAndPlays() throws Exception {
        com.prisario.music.activity.ActivityShortcutLauncher a = pinnedPlaylist("Walk", "Blue Morning");
        View song = waitText(a, "Blue Morning", false);
        // no loading ring left over the list, and the header shows the list's name, not the program's
        assertTrue("no loading ring", !a.findViewById(R.id.loading_progress_bar).isShown());
        com.google.android.material.appbar.CollapsingToolbarLayout header = a.findViewById(R.id.collapsing_toolbar);
        assertTrue("the header's title is not the program's name", !a.getString(R.string.app_name).equals(String.valueOf(header.getTitle())));
        assertTrue("nor the bar's", !a.getString(R.string.app_name).equals(String.valueOf(((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar)).getTitle())));
        assertNotNull(findText(header, "Walk"));
        clickRow(song);
        await(() -> PlaybackController.getInstance().getQueueItems(false).size() == 1);
        assertEquals("Blue Morning", PlaybackController.getInstance().getCurrentItem().displayName);
        assertEquals(1, PlaybackController.getInstance().getQueueItems(false).size());
    }

    /**
     * "Remove" in the menu of a playlist's song takes it out of the list but keeps the file;
     * the same menu's "Add to queue" (read under another string id before) queues the song.
     */
    @Test
    public void songIsRemovedFromPlaylist() throws Exception {
        com.prisario.music.activity.ActivityShortcutLauncher a = pinnedPlaylist("Run", "Red Evening");
        View menu = rowOf(waitText(a, "Red Evening", false)).findViewById(R.id.media_item_menu);
        menu.performClick();
        settle();
        clickMenu(a, app.dialog.VideoItemMenuDialog.class, R.string.add_to_queue);
        await(() -> !queued().isEmpty() && "Red Evening".equals(queued().get(queued().size() - 1)));
        assertEquals("Red Evening", PlaybackController.getInstance().getQueueItems(false).get(PlaybackController.getInstance().getQueueItems(false).size() - 1).displayName);
        menu.performClick();
        settle();
        clickMenu(a, app.dialog.VideoItemMenuDialog.class, R.string.video_remove);
        assertEquals(null, waitText(a, "Red Evening", true));
        await(() -> songsOf("Run").isEmpty());
        assertEquals(new ArrayList<String>(), songsOf("Run"));
        assertTrue(new File(music, "Red Evening.mp3").exists());
    }

    /** A playlist's "add songs" picks more songs from the library into the open playlist. */
    @Test
    public void songsAreAddedToOpenPlaylist() throws Exception {
        com.prisario.music.activity.ActivityShortcutLauncher a = pinnedPlaylist("Home", "Blue Morning");
        waitText(a, "Blue Morning", false);
        a.findViewById(R.id.image_add_songs).performClick();
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(com.prisario.music.activity.video.ActivitySelectMedia.class.getName(), next.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(com.prisario.music.activity.video.ActivitySelectMedia.class, next).setup().get();
        settle();
        clickRow(waitText(select, "Red Evening", false));
        assertTrue("no loading ring", !select.findViewById(R.id.loading_progress_bar).isShown());
        select.findViewById(R.id.select_media_done).performClick();
        await(() -> songsOf("Home").size() == 2);
        assertEquals(2, songsOf("Home").size());
    }

    /** A finger on the list at (x, y), put down at downTime. */
    static void touch(RecyclerView list, long downTime, int action, float x, float y) {
        android.view.MotionEvent e = android.view.MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The songs of these names as the rows show them, top down. */
    static List<String> shownOrder(RecyclerView list, List<String> names) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        rows.sort((a, b) -> Integer.compare(a.getTop(), b.getTop()));
        List<String> out = new ArrayList<>();
        for (View row : rows) {
            List<String> texts = StartTest.texts(row);
            texts.retainAll(names);
            out.addAll(texts);
        }
        return out;
    }

    /**
     * The songs of a playlist: the last song held and dragged up over two rows goes on
     * top, on screen and in the saved list.
     */
    @Test
    public void dragReordersPlaylistSongs() throws Exception {
        addSong("Gold Dusk", "Eve", "Dusks", 5);
        try {
            com.prisario.music.activity.ActivityShortcutLauncher a = pinnedPlaylist("Order", "Blue Morning");
            waitText(a, "Blue Morning", false);
            a.findViewById(R.id.image_add_songs).performClick();
            Activity select = Robolectric.buildActivity(com.prisario.music.activity.video.ActivitySelectMedia.class, shadowOf(a).getNextStartedActivity()).setup().get();
            settle();
            clickRow(waitText(select, "Red Evening", false));
            clickRow(waitText(select, "Gold Dusk", false));
            select.findViewById(R.id.select_media_done).performClick();
            List<String> names = java.util.Arrays.asList("Blue Morning", "Red Evening", "Gold Dusk");
            RecyclerView list = (RecyclerView) rowOf(waitText(a, "Blue Morning", false)).getParent();
            await(() -> songsOf("Order").size() == 3 && shownOrder(list, names).size() == 3);
            List<String> before = shownOrder(list, names);
            View last = rowOf(findText(list, before.get(2)));
            float x = last.getLeft() + last.getWidth() / 2f;
            float y = last.getTop() + last.getHeight() / 2f;
            long down = android.os.SystemClock.uptimeMillis();
            touch(list, down, android.view.MotionEvent.ACTION_DOWN, x, y);
            ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (int step = 1; step <= 9; step++) {
                touch(list, down, android.view.MotionEvent.ACTION_MOVE, x, y - step * last.getHeight() / 4f);
                ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            touch(list, down, android.view.MotionEvent.ACTION_UP, x, y - 9 * last.getHeight() / 4f);
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            List<String> moved = java.util.Arrays.asList(before.get(2), before.get(0), before.get(1));
            assertEquals(moved, shownOrder(list, names));
            // the adapter saves the order a second after the last move, on the IO pool
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            await(() -> songsOf("Order").equals(moved));
            assertEquals(moved, songsOf("Order"));
        } finally {
            new File(music, "Gold Dusk.mp3").delete();
        }
    }

    /**
     * A song played part way, the program left (it keeps the progress as it goes to the
     * background) and started again: the launcher's "Play" shortcut plays that song from there.
     */
    @Test
    public void playShortcutResumesLastSongAfterRestart() throws Exception {
        MainActivity main = mainScreen();
        for (String song : new String[] {"Blue Morning", "Red Evening"}) {
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                    new File(music, song + ".mp3").getPath()), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(180000, 0));
        }
        clickRow(findText(musicTab(main), "Red Evening"));
        settle();
        PlaybackController.getInstance().setProgress(60000, true);
        settle();
        Robolectric.buildService(com.prisario.mediaplayer.service.MusicPlayService.class).create();
        StartTest.leaveApp();
        // the program is started again: the player's singletons are new, the queue empty
        PlaybackController.instance = null;
        app.playback2.PlayerManager.instance = null;
        com.prisario.mediaplayer.service.MusicPlayService.running = false;
        android.content.Intent play = new android.content.Intent("com.prisario.music.ACTION_PLAY")
                .setClassName(RuntimeEnvironment.getApplication(), com.prisario.music.activity.ActivityShortcutLauncher.class.getName());
        Robolectric.buildActivity(com.prisario.music.activity.ActivityShortcutLauncher.class, play).setup();
        await(() -> app.playback2.PlayerManager.getInstance().isPlaying() && PlaybackController.getInstance().getPosition() >= 60000);
        assertEquals("Red Evening", PlaybackController.getInstance().getCurrentItem().displayName);
        assertTrue(String.valueOf(PlaybackController.getInstance().getPosition()), PlaybackController.getInstance().getPosition() >= 60000);
    }
}
