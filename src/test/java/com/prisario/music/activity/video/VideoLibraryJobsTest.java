package com.prisario.music.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.music.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Jobs of area 4 (video library, folders, search, files) as a user reaches them from the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoLibraryJobsTest {

    /** The device's media store, as far as the program reads it: one table of files. */
    public static class MediaStoreProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table files (_id integer primary key autoincrement, title text, _display_name text, _data text, _size integer,"
                    + " duration integer, date_added integer, date_modified integer, width integer, height integer, media_type integer, mime_type text, bucket_id integer, bucket_display_name text)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            boolean video = uri.getPath().contains("/video/");
            if (!video && !uri.getPath().contains("/file")) {
                return null;
            }
            String where = (video ? "media_type = 2" : "1") + (selection == null ? "" : " and (" + selection + ")");
            return db.query("files", projection, where, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            values.put("media_type", uri.getPath().contains("/video/") ? 2 : 0);
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        /** Like the media store from API 30: a new display name renames the file; a deleted row deletes its file. */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            String last = uri.getLastPathSegment();
            if (last != null && last.matches("\\d+")) {
                selection = "_id = ?";
                args = new String[]{last};
            }
            String name = values.getAsString("_display_name");
            if (name != null && !values.containsKey("_data")) {
                try (Cursor c = db.query("files", new String[]{"_data"}, selection, args, null, null, null)) {
                    if (!c.moveToFirst()) {
                        return 0;
                    }
                    File from = new File(c.getString(0));
                    File to = new File(from.getParentFile(), name);
                    if (!from.renameTo(to)) {
                        return 0;
                    }
                    values.put("_data", to.getAbsolutePath());
                }
            }
            return db.update("files", values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            String last = uri.getLastPathSegment();
            if (last != null && last.matches("\\d+")) {
                selection = "_id = ?";
                args = new String[]{last};
            }
            try (Cursor c = db.query("files", new String[]{"_data"}, selection, args, null, null, null)) {
                while (c.moveToNext()) {
                    new File(c.getString(0)).delete();
                }
            }
            return db.delete("files", selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the row that shows text, as a finger on that text does. */
    static void tap(Activity activity, String text) throws InterruptedException {
        View v = findText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " is shown in " + shown(activity), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
        // An interstitial that may come before a feature gives up after its wait when no ad loads.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Makes a one-second video with the host's ffmpeg in folder dir of the storage and adds it to the media store. */
    static File video(String dir, String name) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        File file = new File(folder, name);
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "1",
                "-pix_fmt", "yuv420p", file.getAbsolutePath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        ContentValues values = new ContentValues();
        values.put("title", name.substring(0, name.lastIndexOf('.')));
        values.put("_display_name", name);
        values.put("_data", file.getAbsolutePath());
        values.put("_size", file.length());
        values.put("duration", 1000);
        values.put("date_added", System.currentTimeMillis() / 1000);
        values.put("width", 160);
        values.put("height", 120);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Starts the program as the launcher does (granting storage) and returns the main screen. */
    static Activity openMain() throws Exception {
        Activity main = com.prisario.music.activity.music.StartTest.start();
        assertEquals(MainActivity.class, main.getClass());
        // Pulls the folders page down, as a user does to scan for new videos.
        folderPage(((MainActivity) main).getSupportFragmentManager()).onRefresh();
        // The scan runs on the program's IO thread, after work queued there before it.
        String empty = main.getString(com.elift.hdplayer.R.string.no_video_file_tips_main);
        for (int i = 1; i < 20 && findText(main.getWindow().getDecorView(), empty) != null && videosInStore() > 0; i++) {
            settle();
            if (i % 5 == 0) {
                folderPage(((MainActivity) main).getSupportFragmentManager()).onRefresh();
            }
        }
        settle();
        return main;
    }

    static long videosInStore() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, null, null, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    static app.video.ui.VideoFolderFragment folderPage(androidx.fragment.app.FragmentManager manager) {
        for (androidx.fragment.app.Fragment f : manager.getFragments()) {
            if (f instanceof app.video.ui.VideoFolderFragment) {
                return (app.video.ui.VideoFolderFragment) f;
            }
            app.video.ui.VideoFolderFragment child = folderPage(f.getChildFragmentManager());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static void prepare() {
        // Each test is a fresh start of the program: singletons left by an earlier test (bound to
        // that test's main looper, database and preferences) are dropped.
        app.event.EventBus.instance = null;
        app.media.db.MediaDbManager.instance = null;
        app.ui.misc.PreferenceHelper.instance = null;
        app.library.MediaScanManager.instance = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Follows the activity the screen started last and returns it once it settles. */
    static Activity follow(Activity from, Class<? extends Activity> expected) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("a screen was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, next).setup().get();
        settle();
        return activity;
    }

    static List<String> shown(Activity activity) {
        List<String> out = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** Job 4.1: the folders page lists the folders the scan found with their video counts; a tap opens the folder. */
    @Test
    public void foldersPageListsScannedFoldersAndOpensOne() throws Exception {
        prepare();
        video("Movies/Trip", "beach.mp4");
        video("Movies/Trip", "hills.mp4");
        Activity main = openMain();
        List<String> shown = shown(main);
        assertTrue(shown.toString(), shown.contains("Trip"));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("2\\s+videos")));
        tap(main, "Trip");
        Activity folder = follow(main, FolderVideoActivity.class);
        com.prisario.mediaplayer.entity.MediaSet set = folder.getIntent().getParcelableExtra("key_video_set");
        assertTrue(set.name, set.name.endsWith("/Movies/Trip"));
    }

    /** Jobs 4.2 and 4.3: a folder's screen lists its videos, and a tap on one plays it full screen. */
    @Test
    public void folderScreenListsItsVideosAndPlaysOne() throws Exception {
        prepare();
        File beach = video("Movies/Trip", "beach.mp4");
        video("Movies/Trip", "hills.mp4");
        video("Movies/Home", "cat.mp4");
        Activity main = openMain();
        tap(main, "Trip");
        Activity folder = follow(main, FolderVideoActivity.class);
        List<String> shown = shown(folder);
        assertTrue(shown.toString(), shown.contains("beach") && shown.contains("hills"));
        assertTrue(shown.toString(), !shown.contains("cat"));
        tap(folder, "beach");
        Intent play = shadowOf(folder).getNextStartedActivity();
        if (play == null) {
            play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(play);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(beach.getAbsolutePath(), app.playback.PlaybackController.getInstance().getCurrentItem().title);
    }

    /** Job 4.8: the search button of the main screen opens the video search, and typing narrows the list to the matching videos. */
    @Test
    public void searchFindsVideosByName() throws Exception {
        prepare();
        video("Movies/Trip", "beach.mp4");
        video("Movies/Home", "cat.mp4");
        Activity main = openMain();
        main.findViewById(com.elift.hdplayer.R.id.main_title_image_search).performClick();
        settle();
        SearchVideoActivity search = (SearchVideoActivity) follow(main, SearchVideoActivity.class);
        search.searchView.getEditText().setText("bea");
        settle();
        List<String> shown = shown(search);
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("beach")));
        assertTrue(shown.toString(), shown.stream().noneMatch(t -> t.contains("cat")));
    }

    /** Job 4.9: the file manager shortcut opens the storage list; the internal storage shows its folders. */
    @Test
    public void fileManagerBrowsesStorage() throws Exception {
        prepare();
        video("Movies/Trip", "beach.mp4");
        Activity main = openMain();
        tap(main, main.getString(com.elift.hdplayer.R.string.folders));
        Activity files = follow(main, ActivityFile.class);
        files.findViewById(com.elift.hdplayer.R.id.layout_file_storage).performClick();
        settle();
        List<String> shown = shown(files);
        assertTrue(shown.toString(), shown.contains("Movies"));
        tap(files, "Movies");
        tap(files, "Trip");
        shown = shown(files);
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("beach")));
    }

    /** Job 4.11 (and 12.5): the network stream shortcut takes an address and plays it in the video player. */
    @Test
    public void networkStreamPlaysTypedAddress() throws Exception {
        prepare();
        Activity main = openMain();
        tap(main, main.getString(com.elift.hdplayer.R.string.video_menu_network));
        Activity net = follow(main, com.prisario.video.activity.ActivityNetWork.class);
        String url = "http://127.0.0.1:8/live/stream.m3u8";
        ((TextView) net.findViewById(com.elift.hdplayer.R.id.network_url_edit)).setText(url);
        net.findViewById(com.elift.hdplayer.R.id.network_play).performClick();
        settle();
        Intent play = shadowOf(net).getNextStartedActivity();
        assertNotNull(play);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(url, app.playback.PlaybackController.getInstance().getCurrentItem().path);
    }
}
