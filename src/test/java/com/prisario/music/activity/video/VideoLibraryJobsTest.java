package com.prisario.music.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.prisario.music.activity.music.StartTest.await;
import static com.prisario.music.activity.music.StartTest.findText;
import static com.prisario.music.activity.music.StartTest.settle;
import static com.prisario.music.activity.music.StartTest.texts;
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
import android.widget.TextView;

import com.elift.hdplayer.R;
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
import java.util.List;

/** Video library, folders, search and files as a user reaches them from the main screen. */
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

    /** Clicks the row that shows text, as a finger on that text does. */
    static void tap(Activity activity, String text) throws InterruptedException {
        tap(activity.getWindow().getDecorView(), text);
        // An interstitial that may come before a feature gives up after its wait when no ad loads.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Taps the view showing text under root (a screen or a dialog window), as a finger on that text does. */
    public static void tap(View root, String text) throws InterruptedException {
        View v = findText(root, text);
        assertNotNull(text + " is shown in " + texts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** Makes a one-second video with the host's ffmpeg in folder dir of the storage and adds it to the media store. */
    public static File video(String dir, String name) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        File file = new File(folder, name);
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "1",
                "-pix_fmt", "yuv420p", file.getAbsolutePath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        storeVideo(file, file.length(), 1000, 160, 120);
        return file;
    }

    /** Adds the video file to the media store with that size, length and picture size. */
    static void storeVideo(File file, long size, int durationMs, int width, int height) {
        ContentValues values = new ContentValues();
        values.put("title", file.getName().substring(0, file.getName().lastIndexOf('.')));
        values.put("_display_name", file.getName());
        values.put("_data", file.getAbsolutePath());
        values.put("_size", size);
        values.put("duration", durationMs);
        values.put("date_added", System.currentTimeMillis() / 1000);
        values.put("width", width);
        values.put("height", height);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Starts the program as the launcher does (granting storage) and returns the main screen. */
    public static Activity openMain() throws Exception {
        Activity main = com.prisario.music.activity.music.StartTest.start();
        assertEquals(MainActivity.class, main.getClass());
        // Pulls the folders page down, as a user does to scan for new videos.
        folderPage(((MainActivity) main).getSupportFragmentManager()).onRefresh();
        // The scan runs on the program's IO thread, after work queued there before it; a pull
        // that comes while a scan runs is dropped, so the user pulls again.
        String empty = main.getString(com.elift.hdplayer.R.string.no_video_file_tips_main);
        for (int i = 0; i < 3 && videosInStore() > 0; i++) {
            await(() -> findText(main.getWindow().getDecorView(), empty) == null);
            if (findText(main.getWindow().getDecorView(), empty) == null) {
                break;
            }
            folderPage(((MainActivity) main).getSupportFragmentManager()).onRefresh();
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

    public static void prepare() {
        // Each test is a fresh start of the program: singletons left by an earlier test (bound to
        // that test's main looper, database and preferences) are dropped.
        app.event.EventBus.instance = null;
        app.media.db.MediaDbManager.instance = null;
        app.ui.misc.PreferenceHelper.instance = null;
        app.library.MediaScanManager.instance = null;
        app.ui.misc.ClipboardHelper.instance = null;
        usb.UsbMonitor.receiver = null;
        usb.UsbMonitor.listeners.clear();
        // The time of the last accepted tap, read on this test's clock, which starts again at zero.
        app.util2.AppUtils.lastThrottleTime = 0;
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

    public static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    @org.junit.After
    public void quiet() throws Exception {
        com.prisario.music.activity.music.StartTest.quiet();
    }

    /** The folders page lists the folders the scan found with their video counts; a tap opens the folder. */
    @Test
    public void foldersPageListsScannedFoldersAndOpensOne() throws Exception {
        prepare();
        video("Movies/Trip", "beach.mp4");
        video("Movies/Trip", "hills.mp4");
        Activity main = openMain();
        await(() -> shown(main).contains("Trip"));
        List<String> shown = shown(main);
        assertTrue(shown.toString(), shown.contains("Trip"));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("2\\s+videos")));
        tap(main, "Trip");
        Activity folder = follow(main, FolderVideoActivity.class);
        com.prisario.mediaplayer.entity.MediaSet set = folder.getIntent().getParcelableExtra("key_video_set");
        assertTrue(set.name, set.name.endsWith("/Movies/Trip"));
    }

    /** A folder's screen lists its videos, and a tap on one plays it full screen. */
    @Test
    public void folderScreenListsItsVideosAndPlaysOne() throws Exception {
        prepare();
        File beach = video("Movies/Trip", "beach.mp4");
        video("Movies/Trip", "hills.mp4");
        video("Movies/Home", "cat.mp4");
        Activity folder = openFolder("Trip");
        await(() -> shown(folder).contains("beach") && shown(folder).contains("hills"));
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

    /** The search button of the main screen opens the video search, and typing narrows the list to the matching videos. */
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
        await(() -> shown(search).stream().anyMatch(t -> t.contains("beach")) && shown(search).stream().noneMatch(t -> t.contains("cat")));
        List<String> shown = shown(search);
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("beach")));
        assertTrue(shown.toString(), shown.stream().noneMatch(t -> t.contains("cat")));
    }

    /** The file manager shortcut opens the storage list; the internal storage shows its folders. */
    @Test
    public void fileManagerBrowsesStorage() throws Exception {
        prepare();
        video("Movies/Trip", "beach.mp4");
        Activity main = openMain();
        tap(main, main.getString(com.elift.hdplayer.R.string.folders));
        Activity files = follow(main, ActivityFile.class);
        files.findViewById(com.elift.hdplayer.R.id.layout_file_storage).performClick();
        await(() -> shown(files).contains("Movies"));
        List<String> shown = shown(files);
        assertTrue(shown.toString(), shown.contains("Movies"));
        tap(files, "Movies");
        await(() -> shown(files).contains("Trip"));
        tap(files, "Trip");
        await(() -> shown(files).stream().anyMatch(t -> t.startsWith("beach")));
        shown = shown(files);
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("beach")));
    }

    /** The network stream shortcut takes an address copied while it is open and plays it in the video player. */
    @Test
    public void networkStreamPlaysCopiedAddress() throws Exception {
        prepare();
        Activity main = openMain();
        tap(main, main.getString(com.elift.hdplayer.R.string.video_menu_network));
        Activity net = follow(main, com.prisario.video.activity.ActivityNetWork.class);
        String url = "http://127.0.0.1:8/live/stream.m3u8";
        net.getSystemService(android.content.ClipboardManager.class).setPrimaryClip(android.content.ClipData.newPlainText("link", url));
        assertEquals(url, ((TextView) net.findViewById(com.elift.hdplayer.R.id.network_url_edit)).getText().toString());
        net.findViewById(com.elift.hdplayer.R.id.network_play).performClick();
        settle();
        Intent play = shadowOf(net).getNextStartedActivity();
        assertNotNull(play);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(url, app.playback.PlaybackController.getInstance().getCurrentItem().path);
    }

    /** Opens the menu of the row showing text (its "more" button moreId) and returns the menu's window. */
    public static View menu(Activity screen, String text, int moreId) throws InterruptedException {
        View row = findText(screen.getWindow().getDecorView(), text);
        assertNotNull(text + " is listed in " + shown(screen), row);
        while (row.findViewById(moreId) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(moreId).performClick();
        settle();
        return latestDialog();
    }

    public static View latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Types newName (unless null) into the dialog on top and presses its OK button. */
    static void confirm(String newName) throws InterruptedException {
        if (newName != null) {
            ((TextView) latestDialog().findViewById(R.id.video_rename_edit)).setText(newName);
        }
        latestDialog().findViewById(R.id.dialog_button_ok).performClick();
        settle();
    }

    static Activity openFolder(String name) throws Exception {
        Activity main = openMain();
        tap(main, name);
        return follow(main, FolderVideoActivity.class);
    }

    /** "Rename" in a video's menu renames the file, and its media store row; the folder lists it under the new name; "Share" sends it. */
    @Test
    public void renameRenamesTheFile() throws Exception {
        prepare();
        File beach = video("Movies/Trip", "beach.mp4");
        Activity folder = openFolder("Trip");
        tap(menu(folder, "beach", R.id.image_more), folder.getString(R.string.rename));
        confirm("sea");
        File sea = new File(beach.getParentFile(), "sea.mp4");
        await(() -> !beach.exists() && sea.exists() && shown(folder).contains("sea"));
        assertTrue("the file has its new name", !beach.exists() && sea.exists());
        assertTrue(shown(folder).toString(), shown(folder).contains("sea"));
        try (Cursor c = folder.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(sea.getAbsolutePath(), c.getString(0));
        }
        tap(menu(folder, "sea", R.id.image_more), folder.getString(R.string.share));
        Intent send = shadowOf(folder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Movies/Trip/sea.mp4"));
    }

    /** The rename field keeps a name with a dot, and refuses text with a slash, which no file name may hold. */
    @Test
    public void renameRefusesASlashInTheName() throws Exception {
        prepare();
        video("Movies/Trip", "beach.day.mp4");
        Activity folder = openFolder("Trip");
        tap(menu(folder, "beach.day", R.id.image_more), folder.getString(R.string.rename));
        TextView name = latestDialog().findViewById(R.id.video_rename_edit);
        assertEquals("beach.day", name.getText().toString());
        name.setText("sea/side");
        assertTrue(name.getText().toString(), !name.getText().toString().contains("/"));
    }

    /** A video's menu offers its actions; "Delete", confirmed, deletes the file and the folder no longer lists it. */
    @Test
    public void videoMenuDeletesTheVideo() throws Exception {
        prepare();
        File beach = video("Movies/Trip", "beach.mp4");
        video("Movies/Trip", "hills.mp4");
        Activity folder = openFolder("Trip");
        View menu = menu(folder, "beach", R.id.image_more);
        assertNotNull("the menu offers details too", findText(menu, folder.getString(R.string.details)));
        tap(menu, folder.getString(R.string.video_delete));
        confirm(null);
        await(() -> !beach.exists() && !shown(folder).contains("beach"));
        assertTrue("the file is deleted", !beach.exists());
        assertTrue(shown(folder).toString(), !shown(folder).contains("beach") && shown(folder).contains("hills"));
    }

    /** The phone's decoder reading file: Robolectric has none, so its extractor and metadata reader get what the host's ffprobe reads. */
    static void deviceReads(File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=codec_name,width,height,r_frame_rate:format=bit_rate", "-of", "default=nw=1", file.getAbsolutePath()).start();
        java.util.Properties probe = new java.util.Properties();
        probe.load(p.getInputStream());
        assertEquals(0, p.waitFor());
        android.media.MediaFormat format = android.media.MediaFormat.createVideoFormat("h264".equals(probe.getProperty("codec_name")) ? "video/avc" : "video/"
                + probe.getProperty("codec_name"), Integer.parseInt(probe.getProperty("width")), Integer.parseInt(probe.getProperty("height")));
        format.setInteger("frame-rate", Integer.parseInt(probe.getProperty("r_frame_rate").split("/")[0]));
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(org.robolectric.shadows.util.DataSource.toDataSource(file.getAbsolutePath()), format, new byte[0]);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE, probe.getProperty("bit_rate"));
    }

    /** "Details" in a video's menu shows its resolution and, once the file is read, its codec, bitrate and frame rate. */
    @Test
    public void detailsShowTheVideoStream() throws Exception {
        prepare();
        deviceReads(video("Movies/Trip", "beach.mp4"));
        Activity folder = openFolder("Trip");
        tap(menu(folder, "beach", R.id.image_more), folder.getString(R.string.details));
        await(() -> texts(latestDialog()).stream().anyMatch(t -> t.matches("VIDEO,h264,\\d+kb/s,160x120,10fps")));
        List<String> info = texts(latestDialog());
        assertTrue(info.toString(), info.contains("160 x 120") && info.stream().anyMatch(t -> t.matches("VIDEO,h264,\\d+kb/s,160x120,10fps")));
    }

    /** "Details" for a video whose track gives no frame rate, as several containers do: "Details" still shows its stream. */
    @Test
    public void detailsShowTheVideoStreamWithoutFrameRate() throws Exception {
        prepare();
        File beach = video("Movies/Trip", "beach.mp4");
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(org.robolectric.shadows.util.DataSource.toDataSource(beach.getAbsolutePath()),
                android.media.MediaFormat.createVideoFormat("video/avc", 160, 120), new byte[0]);
        Activity folder = openFolder("Trip");
        tap(menu(folder, "beach", R.id.image_more), folder.getString(R.string.details));
        await(() -> texts(latestDialog()).stream().anyMatch(t -> t.startsWith("VIDEO,h264,")));
        List<String> info = texts(latestDialog());
        assertTrue(info.toString(), info.stream().anyMatch(t -> t.startsWith("VIDEO,h264,") && t.contains("160x120")));
    }

    /** "Rename" in a folder's menu renames the folder on the storage; the folders page shows the new name. */
    @Test
    public void folderMenuRenamesTheFolder() throws Exception {
        prepare();
        File beach = video("Movies/Trip", "beach.mp4");
        Activity main = openMain();
        tap(menu(main, "Trip", R.id.iv_more), main.getString(R.string.rename));
        confirm("Holiday");
        await(() -> shown(main).contains("Holiday") && !shown(main).contains("Trip"));
        assertTrue("the folder has its new name", new File(beach.getParentFile().getParentFile(), "Holiday/beach.mp4").exists());
        assertTrue(shown(main).toString(), shown(main).contains("Holiday") && !shown(main).contains("Trip"));
    }

    /** A long press on a video opens the selection screen with it selected; "Delete", confirmed, deletes the selected file only. */
    @Test
    public void multiSelectDeletesTheSelectedVideos() throws Exception {
        prepare();
        File beach = video("Movies/Trip", "beach.mp4");
        File hills = video("Movies/Trip", "hills.mp4");
        Activity folder = openFolder("Trip");
        await(() -> findText(folder.getWindow().getDecorView(), "beach") != null);
        View row = findText(folder.getWindow().getDecorView(), "beach");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        settle();
        Activity edit = follow(folder, VideoEditActivity.class);
        assertTrue(shown(edit).toString(), shown(edit).contains(edit.getString(R.string.select_media, 1)));
        edit.findViewById(R.id.menu_delete).performClick();
        settle();
        confirm(null);
        await(() -> !beach.exists());
        assertTrue("only the selected file is deleted", !beach.exists() && hills.exists());
    }

    /** The details of a folder's two videos, as the selection menu's "Info" opens them, give their total size and length. */
    @Test
    public void selectedVideosDetailsShowTotalSizeAndLength() throws Exception {
        prepare();
        File beach = video("Movies/Trip", "beach.mp4");
        File hills = video("Movies/Trip", "hills.mp4");
        FolderVideoActivity folder = (FolderVideoActivity) openFolder("Trip");
        await(() -> shown(folder).contains("beach") && shown(folder).contains("hills"));
        app.video.ui.VideoListFragment list = (app.video.ui.VideoListFragment) folder.getSupportFragmentManager()
                .findFragmentByTag(app.video.ui.VideoListFragment.class.getName());
        android.os.Bundle args = new android.os.Bundle();
        args.putParcelableArrayList("videos", new java.util.ArrayList(list.adapter.copyItems()));
        app.dialog.VideoDetailsDialog details = new app.dialog.VideoDetailsDialog();
        details.setArguments(args);
        details.show(folder.getSupportFragmentManager(), null);
        settle();
        String total = folder.getString(R.string.videos_details_size, app.thread.CommonUtils.formatFileSize(beach.length() + hills.length()), "00:02");
        assertTrue(texts(latestDialog()).toString(), texts(latestDialog()).contains(total));
    }

    /** A playlist's selection screen turned (recreated): "Add" with nothing selected says so instead of crashing. */
    @Test
    public void playlistEditScreenWorksAfterTurning() throws Exception {
        prepare();
        video("Movies/Trip", "beach.mp4");
        Activity main = openMain();
        org.robolectric.android.controller.ActivityController<com.prisario.music.activity.VideoPlayListSeconderyEditActivity> edit =
                Robolectric.buildActivity(com.prisario.music.activity.VideoPlayListSeconderyEditActivity.class,
                        new Intent(main, com.prisario.music.activity.VideoPlayListSeconderyEditActivity.class)).setup();
        settle();
        edit.recreate();
        settle();
        edit.get().findViewById(R.id.add).performClick();
        assertEquals(main.getString(R.string.select_videos_is_blank), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Videos picked for a playlist stay picked when the picker is turned (recreated), and the title still counts them. */
    @Test
    public void playlistPickerKeepsItsSelectionWhenTurned() throws Exception {
        prepare();
        video("Movies/Trip", "beach.mp4");
        Activity main = openMain();
        org.robolectric.android.controller.ActivityController<com.prisario.music.activity.ActivityAddVideoToPlayList> pick =
                Robolectric.buildActivity(com.prisario.music.activity.ActivityAddVideoToPlayList.class,
                        new Intent(main, com.prisario.music.activity.ActivityAddVideoToPlayList.class)
                                .putExtra("KEY_VIDEO_SET", new com.prisario.mediaplayer.entity.MediaSet(1))).setup();
        settle();
        pick.get().viewPager.setCurrentItem(1);
        await(() -> shown(pick.get()).contains("beach"));
        tap(pick.get(), "beach");
        String one = main.getString(R.string.select_media, 1);
        assertTrue(shown(pick.get()).toString(), shown(pick.get()).contains(one));
        pick.recreate();
        settle();
        pick.get().viewPager.setCurrentItem(1);
        await(() -> shown(pick.get()).contains("beach"));
        assertTrue(shown(pick.get()).toString(), shown(pick.get()).contains(one));
        assertEquals(1, ((ui.library.SelectMediaFragment) pick.get().getCurrentFragment()).selectedItems.size());
    }

    /** Plays file from the list screen in the full-screen player (told its length), drags the seek bar to watchedMs and goes back. */
    static void watch(Activity list, File file, int durationMs, int watchedMs) throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(file.getAbsolutePath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(durationMs, 0));
        tap(list, file.getName().substring(0, file.getName().lastIndexOf('.')));
        org.robolectric.android.controller.ActivityController<VideoPlayActivity> player =
                Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        settle();
        player.get().videoOverlayView.showControls(false);
        com.prisario.music.view.SeekBar2 seek = player.get().findViewById(R.id.video_overlay_seek);
        player.get().videoOverlayView.onStartTrackingTouch(seek);
        seek.setProgressAndNotify(watchedMs);
        player.get().videoOverlayView.onStopTrackingTouch(seek);
        // A moment of watching from there (a longer settle would play on past the mark).
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        player.get().findViewById(R.id.video_overlay_back).performClick();
        player.pause().stop().destroy();
        settle();
    }

    /** A video watched half way shows (a little over) 50% played in its row of the folder. */
    @Test
    public void watchedVideoShowsItsProgress() throws Exception {
        prepare();
        File beach = video("Movies/Trip", "beach.mp4");
        Activity folder = openFolder("Trip");
        watch(folder, beach, 60000, 30000);
        await(() -> shown(folder).stream().anyMatch(t -> t.matches("5\\d%")));
        assertTrue(shown(folder).toString(), shown(folder).stream().anyMatch(t -> t.matches("5\\d%")));
    }

    /** The colour of the shown name text. */
    static int nameColor(Activity activity, String name) {
        return ((TextView) findText(activity.getWindow().getDecorView(), name)).getCurrentTextColor();
    }

    /** Video setting "mark the last played video": after two videos are watched only the second one's name is marked. */
    @Test
    public void onlyTheLastPlayedVideoIsMarked() throws Exception {
        prepare();
        File beach = video("Movies/Trip", "beach.mp4");
        File hills = video("Movies/Trip", "hills.mp4");
        app.ui.misc.PlayerPrefs.getInstance().prefs.edit().putBoolean("video_setting_mark_last_media", true).commit();
        try {
            Activity folder = openFolder("Trip");
            await(() -> shown(folder).contains("beach") && shown(folder).contains("hills"));
            watch(folder, beach, 60000, 30000);
            watch(folder, hills, 60000, 30000);
            int accent = app.skin.ThemeManager.getInstance().getCurrentTheme().getAccentColor();
            await(() -> nameColor(folder, "hills") == accent && nameColor(folder, "beach") != accent);
            assertEquals(accent, nameColor(folder, "hills"));
            assertTrue("the earlier video is no longer marked", nameColor(folder, "beach") != accent);
        } finally {
            app.ui.misc.PlayerPrefs.getInstance().prefs.edit().putBoolean("video_setting_mark_last_media", false).commit();
        }
    }

    /** A played video shows under "Recently played"; "More" lists it in the history, whose menu "Remove" takes it out. */
    @Test
    public void playedVideoShowsInHistoryAndIsRemoved() throws Exception {
        prepare();
        File beach = video("Movies/Trip", "beach.mp4");
        Activity main = openMain();
        tap(main, "Trip");
        Activity folder = follow(main, FolderVideoActivity.class);
        watch(folder, beach, 60000, 30000);
        folder.finish();
        settle();
        await(() -> shown(main).contains(main.getString(R.string.recent_play)));
        assertTrue(shown(main).toString(), shown(main).contains(main.getString(R.string.recent_play)));
        tap(main, "More");
        Activity history = follow(main, HistoryVideoActivity.class);
        await(() -> shown(history).contains("beach"));
        tap(menu(history, "beach", R.id.image_more), history.getString(R.string.video_remove));
        await(() -> !shown(history).contains("beach"));
        assertTrue(shown(history).toString(), !shown(history).contains("beach") && beach.exists());
    }

    /**
     * A USB drive plugged in shows the USB row on the folders page (being read, then "USB
     * device"); with no access granted yet, a tap asks for it and the dialog's OK opens the system's
     * folder picker; the drive's tree picked there is kept and the drive's screen opens on it.
     */
    @Test
    public void usbDriveAsksForAccessAndOpensThePickedTree() throws Exception {
        prepare();
        video("Movies/Trip", "beach.mp4");
        Activity main = openMain();
        String usb = main.getString(R.string.usb_device);
        assertTrue(shown(main).toString(), !shown(main).contains(usb));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED));
        await(() -> shown(main).contains(main.getString(R.string.usb_device_loading)));
        assertTrue(shown(main).toString(), shown(main).contains(main.getString(R.string.usb_device_loading)));
        // The program scans 2 s after the drive comes; then the row reads "USB device".
        settle();
        await(() -> shown(main).contains(usb));
        tap(main, usb);
        latestDialog().findViewById(R.id.confirm).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1A2B-3C4D%3A");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        settle();
        assertEquals(tree.toString(), app.ui.misc.PlayerPrefs.getInstance().getUsbUri());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(com.prisario.music.activity.ActivityUsbDevice.class.getName(), open.getComponent().getClassName());
        assertEquals(tree.toString(), ((com.prisario.mediaplayer.entity.UsbFile) open.getParcelableExtra("file")).uri);
    }
}
