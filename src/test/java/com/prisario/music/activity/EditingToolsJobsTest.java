/*
 * Drives the app's editing tools end to end under Robolectric. Each test builds the main screen
 * with mainScreen and writes real media files with the host's ffmpeg. It then opens a video or
 * song menu, follows the started Intent by building the target activity from that same Intent, and
 * asserts on files, database rows, toasts or further Intents. mainScreen resets process-wide
 * singletons and counters and stores the main screen's controller in the shared static
 * mainController, so it must run first in every test. Background work is let finish with settle
 * and await before each assertion.
 */
package com.prisario.music.activity;

import static com.prisario.music.activity.music.StartTest.await;
import static com.prisario.music.activity.music.StartTest.clickText;
import static com.prisario.music.activity.music.StartTest.findText;
import static com.prisario.music.activity.music.StartTest.settle;
import static com.prisario.music.activity.music.StartTest.videoMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.convertmp3.ActivityConvertSuccess;
import com.prisario.ffmpegtrimlib.convertmp3.ActivityConvertToMp3;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.clean.BaseCleanVideoActivity;
import com.prisario.music.activity.clean.VideoCleanerActivity;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.ActivityFilterDuplicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

import app.caldetor.CleanManager;
import app.media4.DuplicateFinder;
import app.media.db.MediaDbManager;
import app.util2.AppUtils;
import com.prisario.mediaplayer.entity.MediaSet;

/** Editing tools: video to MP3, video cut, tags, reached the way a user reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditingToolsJobsTest {

    /** The main screen's controller (leaving it for another app's screen and coming back). */
    static org.robolectric.android.controller.ActivityController<MainActivity> mainController;

    /**
     * Grants storage and media permissions, then points the shadowed external storage at the
     * parent of the public Music folder. It clears process-wide state and fully sets up
     * MainActivity, keeping its controller in mainController. Every later helper resolves its
     * paths against Environment.getExternalStorageDirectory, so it only lands beside the public
     * Music folder after this has run.
     */
    static MainActivity mainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so its setup finds the permissions already allowed
        // instead of asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // the phone's shared storage
        // (the folder that holds the public Music folder, as on a phone)
        java.nio.file.Path sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getParentFile().toPath();
        // The folder may not exist yet in the test sandbox. Once it is set as the external storage
        // directory, helpers' Movies/ and Music/ paths resolve under it. It is also registered as
        // an external dir.
        sdcard.toFile().mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.addExternalDir(sdcard.toString());
        // each test is a fresh install: the program's database manager is a process-wide singleton
        MediaDbManager.instance = null;
        // and so are the interstitial counter and the cleaner's scan results
        ads.interstitial.GiftInterstitialAd.showCount = 0;
        CleanManager.instance = null;
        DuplicateFinder.instance = null;
        // and the time of the last click, which a throttle compares with this test's fresh clock
        AppUtils.lastThrottleTime = 0L;
        // setup() takes the activity through create, start and resume. The controller is kept so
        // setsASongAsRingtone can later pause, stop, restart and resume this same instance.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // Runs work that setup posted, so callers get a screen that has finished starting.
        settle();
        return main;
    }

    /** Makes a small real video (with sound) with the host's ffmpeg and describes it as the media table does. */
    static MediaItem video(String name, int seconds) throws Exception {
        // The video lives under Movies/ of the shared storage set up by mainScreen; its parent
        // folder is created first because ffmpeg does not create folders.
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
        file.getParentFile().mkdirs();
        // Two generated inputs: a 160x120 test pattern at 10 frames per second and a sine tone,
        // each of the given length; -shortest ends the output at the shorter stream. With seconds
        // = 3 this gives a 3-second file of 30 frames with sound.
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=10", "-f", "lavfi", "-i",
                "sine=duration=" + seconds, "-shortest", "-pix_fmt", "yuv420p", file.getAbsolutePath());
        // what the device's media framework reads from the file
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        // mediaId is fixed at 7 for every call, so videos built here carry the same id unless a
        // caller changes it.
        MediaItem item = new MediaItem();
        item.mediaId = 7;
        item.path = file.getAbsolutePath();
        item.title = file.getAbsolutePath();
        // Strips the last extension: "clip.mp4" becomes "clip". A name with no dot makes
        // lastIndexOf return -1, and substring(0, -1) throws StringIndexOutOfBoundsException.
        item.displayName = name.substring(0, name.lastIndexOf('.'));
        // Read after ffmpeg has written the file, so it is the real size on disk;
        // cleansLargeVideos overrides it afterwards.
        item.fileSize = file.length();
        item.mediaType = 1;
        item.mode = 1;
        // Set to the same millisecond count as the duration metadata above, e.g. 3000 for 3
        // seconds.
        item.bucketId = seconds * 1000;
        item.channels = 160;
        item.sampleRate = 120;
        return item;
    }

    /** A one-second song under Music/ as the program's scanner describes it, not yet stored. */
    static MediaItem newSong(String name) throws Exception {
        // A one-second sine MP3 at Music/<name>.mp3. mediaId is not set here, so tests that need
        // the id use the item read back after storing rather than this one.
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + name + ".mp3");
        file.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "sine=duration=1", file.getAbsolutePath());
        MediaItem song = new MediaItem();
        song.mediaType = 0;
        song.path = file.getAbsolutePath();
        song.title = file.getAbsolutePath();
        song.displayName = name;
        song.bucketId = 1000;
        return song;
    }

    /**
     * Runs the host's ffmpeg, found on PATH. -y lets it overwrite an existing file, which video
     * relies on when called twice with the same name. -loglevel error keeps the output to errors
     * only.
     */
    static void ffmpeg(String... args) throws Exception {
        java.util.List<String> cmd = new java.util.ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        cmd.add("-loglevel");
        cmd.add("error");
        java.util.Collections.addAll(cmd, args);
        // stderr is merged into stdout so a single read drains everything; reading to the end
        // before waitFor keeps ffmpeg from blocking on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // A non-zero exit fails the test, with ffmpeg's error text in the message.
        assertEquals("ffmpeg: " + out, 0, p.waitFor());
    }

    /** Length in seconds of a media file, as the host's ffprobe reads it. */
    static double probeSeconds(File file, String stream) throws Exception {
        // ffprobe prints the container's duration as a bare number (csv=p=0), e.g. "3.000000"
        // becomes 3.0. The stream argument such as "a:0" selects the stream, but format=duration
        // is the whole file's length. The exit code is not checked; if ffprobe prints an error
        // instead, that text reaches parseDouble and it throws NumberFormatException.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", stream, "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getAbsolutePath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return Double.parseDouble(out);
    }

    /** Opens a song's menu as a song row's "more" button does and picks an entry. */
    static void songMenu(BaseActivity activity, MediaItem song, int entry) throws Exception {
        // Builds the menu fragment directly, as the row button would, with a MediaSet of -1.
        // getDialog() only has a window after show() and settle() have let the fragment create it,
        // and only then can the entry be clicked by its text.
        DialogFragment menu = app.dialog2.MediaItemMenuDialog.newInstance(song, new MediaSet(-1));
        menu.show(activity.getSupportFragmentManager(), null);
        settle();
        clickText(menu.getDialog().getWindow().getDecorView(), entry);
    }

    /** Presses the button with this text in the dialog shown last. */
    static void confirmLatestDialog(int textRes) throws Exception {
        // Tries the text as written, then upper-cased, because a dialog button may show its label
        // in capitals, e.g. "Ok" as "OK". If neither is found the assertion fails before any
        // click.
        String text = RuntimeEnvironment.getApplication().getString(textRes);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View button = findText(root, text) != null ? findText(root, text) : findText(root, text.toUpperCase());
        assertNotNull("the dialog offers " + text, button);
        button.performClick();
        settle();
    }

    /** Opens the video cleaner from the main screen's shortcut row and waits for its scan. */
    static VideoCleanerActivity cleaner(MainActivity main) throws Exception {
        // getNextStartedActivity consumes the Intent. The cleaner is built from that same Intent
        // so its extras reach it. The helper then waits until the activity's loading field reads
        // true.
        clickText(main.getWindow().getDecorView(), R.string.video_cleaner);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoCleanerActivity.class.getName(), next.getComponent().getClassName());
        VideoCleanerActivity cleaner = Robolectric.buildActivity(VideoCleanerActivity.class, next).setup().get();
        await(() -> cleaner.loading);
        return cleaner;
    }

    /** A video's menu "Video to MP3" opens the trim screen; saving extracts the sound into an MP3 and shows the result screen. */
    @Test
    public void convertsVideoToMp3() throws Exception {
        // A 3-second clip, whose length is checked against the MP3 at the end.
        MainActivity main = mainScreen();
        MediaItem item = video("clip.mp4", 3);
        videoMenu(main, item, R.string.lefy_menu_video_to_mp3);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the menu opens a screen", next);
        assertEquals(ActivityConvertToMp3.class.getName(), next.getComponent().getClassName());
        ActivityConvertToMp3 convert = Robolectric.buildActivity(ActivityConvertToMp3.class, next).setup().get();
        settle();
        // The export view starts the conversion; the result screen is only started once it
        // finishes, hence the wait below.
        convert.findViewById(R.id.rl_exprot).performClick();
        // peek does not consume the Intent, so the following getNextStartedActivity still returns
        // it.
        await(() -> shadowOf(convert).peekNextStartedActivity() != null);
        Intent success = shadowOf(convert).getNextStartedActivity();
        assertNotNull("the result screen opens", success);
        assertEquals(ActivityConvertSuccess.class.getName(), success.getComponent().getClassName());
        File mp3 = new File(success.getStringExtra("FilePath"));
        // The MP3 is expected in the public Music folder under VideoToMP3, named after the video's
        // base name: clip.mp4 gives clip.mp3.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "VideoToMP3/clip.mp3"), mp3);
        assertTrue("mp3 written: " + mp3, mp3.length() > 0);
        // Sound taken from the 3-second source must last 3.0 seconds within 0.3.
        assertEquals(3.0, probeSeconds(mp3, "a:0"), 0.3);
    }

    /** A song's menu "Edit tags" opens the tag editor; the saved title, artist, album, genre and track reach the media table, and it says "Saved". */
    @Test
    public void editsASongsTags() throws Exception {
        MainActivity main = mainScreen();
        MediaItem song = newSong("song");
        // Old tag values are set before storing; the editor must show the old artist before it is
        // changed.
        song.album = "Old album";
        song.artist = "Old artist";
        song.genre = "Pop";
        // the song as the scanner stores it in the program's media table
        assertTrue(com.bumptech.glide.e_2.N(java.util.Collections.singletonList(song)));
        // the song as the music list reads it back
        java.util.List<?> songs = com.bumptech.glide.e_2.d0(0, new MediaSet(-1), false);
        // Exactly one row, because mainScreen cleared the database manager and only this song was
        // stored.
        assertEquals(1, songs.size());
        // The read-back item replaces the local one; its mediaId is the one the query below looks
        // up.
        song = (MediaItem) songs.get(0);

        songMenu(main, song, R.string.edit_tags);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the menu opens the tag editor", next);
        assertEquals(ActivityEditTags.class.getName(), next.getComponent().getClassName());
        ActivityEditTags editor = Robolectric.buildActivity(ActivityEditTags.class, next).setup().get();
        settle();
        // The editor shows the stored artist.
        assertEquals("Old artist", ((TextView) editor.findViewById(R.id.music_edit_artist)).getText().toString());
        ((TextView) editor.findViewById(R.id.music_edit_name)).setText("New title");
        ((TextView) editor.findViewById(R.id.music_edit_artist)).setText("New artist");
        ((TextView) editor.findViewById(R.id.music_edit_album)).setText("New album");
        ((TextView) editor.findViewById(R.id.music_edit_genre)).setText("Jazz");
        ((TextView) editor.findViewById(R.id.music_edit_track_number)).setText("7");
        // The save icon sits inside the menu item's action view, so that view is clicked rather
        // than the menu item itself.
        editor.toolbar.getMenu().findItem(R.id.menu_save).getActionView().findViewById(R.id.menu_save_iv).performClick();
        await(editor::isFinishing);
        assertTrue("the editor closes after saving", editor.isFinishing());
        // The latest toast must be the "Saved" string.
        assertEquals(editor.getString(R.string.audio_editor_succeed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Reads the row by the stored song's id. The genre lands in the genres column and the
        // typed "7" in track as the integer 7.
        try (android.database.Cursor c = MediaDbManager.getInstance().openDatabase().rawQuery(
                "select title, artist, album, genres, track from mediatbl where _id = ?", new String[]{String.valueOf(song.mediaId)})) {
            assertTrue(c.moveToFirst());
            assertEquals("New title", c.getString(0));
            assertEquals("New artist", c.getString(1));
            assertEquals("New album", c.getString(2));
            assertEquals("Jazz", c.getString(3));
            assertEquals(7, c.getInt(4));
        } finally {
            // Released in finally so the database handle is given back even when an assertion
            // above fails.
            MediaDbManager.getInstance().release();
        }
    }

    /** A song's menu "Audio cutter" opens the editor; saving adds the clip to the media store under Music/Clips. */
    @Test
    public void cutsAnAudioClip() throws Exception {
        MainActivity main = mainScreen();
        // Leaves the cutter's start Intent unconsumed so this test can check it.
        File file = openCutterOnATune(main);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the menu opens the audio cutter", next);
        assertEquals(ActivityAudioEditor.class.getName(), next.getComponent().getClassName());
        ActivityAudioEditor editor = Robolectric.buildActivity(ActivityAudioEditor.class, next).setup().get();
        // The play button stays disabled until the editor has loaded the file, so its enabled
        // state is the signal to go on.
        await(() -> editor.playButton.isEnabled());
        assertTrue("the waveform is loaded", editor.playButton.isEnabled());
        ((androidx.appcompat.widget.Toolbar) editor.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        settle();
        android.content.ContentResolver resolver = main.getContentResolver();
        // Registered before SAVE is pressed, so the clip's bytes are written to a real file when
        // the editor opens the inserted row for output.
        File clip = clipOutput(resolver);
        // the name dialog offers "tune_clip"; its SAVE button saves the clip
        View save = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.save).toUpperCase());
        assertNotNull("the name dialog is shown", save);
        save.performClick();
        await(editor::isFinishing);
        assertTrue("the editor closes after saving", editor.isFinishing());
        // The first insert is the clip's row; its display name is the song's name plus
        // "_clip.mp3".
        android.content.ContentValues row = shadowOf(resolver).getInsertStatements().get(0).getContentValues();
        assertEquals("tune_clip.mp3", row.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME));
        assertTrue("the clip is written: " + clip, clip.length() > 0);
        // No bounds were moved, so the clip covers the whole 4-second song within 0.3 seconds.
        assertEquals(4.0, probeSeconds(clip, "a:0"), 0.3);
    }

    /** An end time typed into the editor's field and saved at once (the field still focused) cuts the clip there. */
    @Test
    public void cutsAnAudioClipAtATypedEndTime() throws Exception {
        MainActivity main = mainScreen();
        File file = openCutterOnATune(main);
        ActivityAudioEditor editor = Robolectric.buildActivity(ActivityAudioEditor.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> editor.playButton.isEnabled());
        // Focus and text are set without leaving the field, so the save must use the typed value
        // while the field is still being edited.
        editor.endTimeEdit.requestFocus();
        editor.endTimeEdit.setText("2");
        assertTrue("the end time field is being edited", editor.endTimeEdit.isFocused());
        ((androidx.appcompat.widget.Toolbar) editor.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        settle();
        // Same output setup as cutsAnAudioClip, so the clip lands in Music/Clips.
        File clip = clipOutput(main.getContentResolver());
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.save).toUpperCase()).performClick();
        await(editor::isFinishing);
        // the clip's frames (of a constant bit rate) make up the first 2 of the song's 4 seconds
        assertEquals("the clip ends at the typed time", 0.5, (double) clip.length() / file.length(), 0.1);
    }

    /** Writes a 4-second song Music/tune.mp3 and picks "Audio cutter" in its menu; returns the song's file. */
    private File openCutterOnATune(MainActivity main) throws Exception {
        // Always the same path, Music/tune.mp3, so clipOutput's expected name tune_clip.mp3
        // matches.
        File file = new File(Environment.getExternalStorageDirectory(), "Music/tune.mp3");
        file.getParentFile().mkdirs();
        // Mono, 44.1 kHz, constant 128 kbit/s, so file size grows in step with length; the
        // typed-end-time test depends on this.
        ffmpeg("-f", "lavfi", "-i", "sine=duration=4", "-ac", "1", "-ar", "44100", "-b:a", "128k", file.getAbsolutePath());
        // ShadowMediaPlayer only plays sources it has been given info for: a 4000 ms duration and
        // no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(file.getAbsolutePath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(4000, 0));
        MediaItem song = new MediaItem();
        song.mediaId = 31;
        song.mediaType = 0;
        song.path = file.getAbsolutePath();
        song.title = file.getAbsolutePath();
        song.displayName = "tune";
        song.album = "Album";
        song.artist = "Artist";
        song.bucketId = 4000;
        // The cutter's start Intent is left on the main screen for the caller to take.
        songMenu(main, song, R.string.audio_editor_title);
        return file;
    }

    /** The device's media store keeps the new audio row's file: here it is written to Music/Clips. */
    private static File clipOutput(android.content.ContentResolver resolver) {
        // The clip's expected file, with its folder created so the stream below can be opened.
        File clip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Clips/tune_clip.mp3");
        clip.getParentFile().mkdirs();
        // Output for the audio row URI with id 1, the URI the test expects for the first row it
        // inserts, goes to the file above.
        shadowOf(resolver).registerOutputStreamSupplier(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1), () -> {
            try {
                return new java.io.FileOutputStream(clip);
            } catch (java.io.IOException e) {
                // The supplier cannot throw a checked exception, so a failure to open the file
                // becomes an AssertionError that fails the test.
                throw new AssertionError(e);
            }
        });
        return clip;
    }

    /** A song's menu "Set as ringtone" asks for the right to change settings; once it is allowed, the song becomes the ringtone. */
    @Test
    public void setsASongAsRingtone() throws Exception {
        MainActivity main = mainScreen();
        MediaItem song = new MediaItem();
        song.mediaType = 0;
        song.trackNumber = 42; // the song's id in the device's media store
        song.title = "/sdcard/Music/bell.mp3";
        // a fresh install may not change the phone's settings
        android.app.AppOpsManager ops = main.getSystemService(android.app.AppOpsManager.class);
        // MODE_DEFAULT for WRITE_SETTINGS means the app is not yet allowed, so the menu must first
        // send the user to the settings screen.
        shadowOf(ops).setMode(android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), main.getPackageName(), android.app.AppOpsManager.MODE_DEFAULT);
        songMenu(main, song, R.string.dlg_ringtone);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the settings screen opens first", next);
        // Only the settings screen's action is checked; no ringtone is set yet.
        assertEquals(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, next.getAction());
        // the user leaves for the settings screen, allows it there and comes back
        mainController.pause().stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        mainController.restart().resume();
        // the toast is posted from the IO thread after the setting is written
        await(() -> main.getString(R.string.dlg_ringtone_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The default ringtone must be the audio URI built from the song's trackNumber, 42, i.e.
        // EXTERNAL_CONTENT_URI with /42 appended.
        assertEquals(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 42),
                android.media.RingtoneManager.getActualDefaultRingtoneUri(main, android.media.RingtoneManager.TYPE_RINGTONE));
        assertEquals(main.getString(R.string.dlg_ringtone_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A song's menu "Artwork": a picture picked in the gallery becomes the song's artwork; "Reset" clears it and deletes its file. */
    @Test
    public void changesAndResetsASongsArtwork() throws Exception {
        MainActivity main = mainScreen();
        MediaItem song = newSong("art");
        // The song is stored, then read back so later steps use the stored item.
        assertTrue(com.bumptech.glide.e_2.N(java.util.Collections.singletonList(song)));
        song = (MediaItem) com.bumptech.glide.e_2.d0(0, new MediaSet(-1), false).get(0);

        songMenu(main, song, R.string.dlg_manage_artwork);
        // The gallery option starts a picker for a result rather than a plain activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.album_from_gallery).performClick();
        settle();
        // peek leaves the request in place; its Intent is passed back to receiveResult below.
        Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        // the gallery hands back the picture the user picked
        android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/5");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3};
        // Opening the picture's URI yields these exact bytes, which are compared byte for byte
        // with the saved artwork file.
        shadowOf(main.getContentResolver()).registerInputStream(picture, new java.io.ByteArrayInputStream(bytes));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // Saving happens in the background, so the test waits until the read-back song's
        // folderName is set.
        await(() -> ((MediaItem) com.bumptech.glide.e_2.d0(0, new MediaSet(-1), false).get(0)).folderName != null);
        song = (MediaItem) com.bumptech.glide.e_2.d0(0, new MediaSet(-1), false).get(0);
        assertNotNull("the picked picture becomes the song's artwork", song.folderName);
        File cover = new File(song.folderName);
        // The artwork file must sit in a folder whose path ends in MusicPlayer/images and hold the
        // picked bytes unchanged.
        assertTrue("the picture is kept in the images folder: " + cover, cover.getParent().endsWith("MusicPlayer/images"));
        assertTrue(java.util.Arrays.equals(bytes, java.nio.file.Files.readAllBytes(cover.toPath())));

        songMenu(main, song, R.string.dlg_manage_artwork);
        // Reset is expected to delete the file and clear the album_pic column.
        ShadowDialog.getLatestDialog().findViewById(R.id.album_from_reset).performClick();
        await(() -> !cover.exists());
        assertTrue("the old artwork file is deleted", !cover.exists());
        // After reset, album_pic of the stored song must be null.
        try (android.database.Cursor c = MediaDbManager.getInstance().openDatabase().rawQuery("select album_pic from mediatbl", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(null, c.getString(0));
        } finally {
            MediaDbManager.getInstance().release();
        }
    }

    /**
     * "Artwork", "Search on the web": an image long-pressed on the search page (served
     * here from this machine) loads in the download dialog; Save makes it the song's artwork.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void savesAnImageFromTheWebAsASongsArtwork() throws Exception {
        // A solid red 40x30 picture; the NATIVE graphics mode makes compress and decode work on
        // real pixels.
        android.graphics.Bitmap image = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        image.eraseColor(android.graphics.Color.RED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        image.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, read back later with getAddress().getPort().
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // Each request for /cover.png gets the PNG bytes with status 200 and their exact length.
        server.createContext("/cover.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            MainActivity main = mainScreen();
            MediaItem web = newSong("web");
            web.artist = "Iris Cole";
            assertTrue(com.bumptech.glide.e_2.N(java.util.Collections.singletonList(web)));
            MediaItem song = (MediaItem) com.bumptech.glide.e_2.d0(0, new MediaSet(-1), false).get(0);
            songMenu(main, song, R.string.dlg_manage_artwork);
            ShadowDialog.getLatestDialog().findViewById(R.id.album_from_net).performClick();
            settle();
            Intent toSearch = shadowOf(main).getNextStartedActivity();
            ActivityArtworkSearch search = Robolectric.buildActivity(ActivityArtworkSearch.class, toSearch).setup().get();
            settle();
            android.webkit.WebView page = search.webView.webView;
            // The search query is the song's display name, a space, then its artist.
            assertEquals("the search page is asked for the song's title and artist", "web Iris Cole",
                    android.net.Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("q"));
            // Makes the next long press report an image at the local server's URL.
            shadowOf(page).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(
                    android.webkit.WebView.HitTestResult.IMAGE_TYPE, "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png"));
            // the long press (WebView hands it to its provider, which Robolectric leaves empty)
            shadowOf(page).getOnLongClickListener().onLongClick(page);
            settle();
            // The only fragment on the search screen is expected to be the download dialog.
            dialog.ArtworkDownloadDialog download = (dialog.ArtworkDownloadDialog) search.getSupportFragmentManager().getFragments().get(0);
            // Save becomes enabled once the image has loaded, and the progress bar must then be
            // hidden.
            await(() -> download.saveView.isEnabled());
            assertEquals(View.GONE, download.progressBar.getVisibility());
            download.saveView.performClick();
            await(() -> ((MediaItem) com.bumptech.glide.e_2.d0(0, new MediaSet(-1), false).get(0)).folderName != null);
            String cover = ((MediaItem) com.bumptech.glide.e_2.d0(0, new MediaSet(-1), false).get(0)).folderName;
            assertNotNull("the image becomes the song's artwork", cover);
            assertTrue(cover, new File(cover).getParent().endsWith("MusicPlayer/images"));
            byte[] bytes = java.nio.file.Files.readAllBytes(new File(cover).toPath());
            android.graphics.Bitmap stored = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The middle pixel must still be red, red above 240 and green below 16, after the
            // image was stored and decoded again.
            int middle = stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2);
            assertTrue("the served red image is stored", android.graphics.Color.red(middle) > 240 && android.graphics.Color.green(middle) < 16);
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    /** "Artwork", "Search on the web": turning the phone while the image download dialog is open rebuilds the search screen. */
    @Test
    public void searchScreenTurnsWithTheDownloadDialogOpen() throws Exception {
        MainActivity main = mainScreen();
        MediaItem web = newSong("web");
        assertTrue(com.bumptech.glide.e_2.N(java.util.Collections.singletonList(web)));
        songMenu(main, (MediaItem) com.bumptech.glide.e_2.d0(0, new MediaSet(-1), false).get(0), R.string.dlg_manage_artwork);
        ShadowDialog.getLatestDialog().findViewById(R.id.album_from_net).performClick();
        settle();
        org.robolectric.android.controller.ActivityController<ActivityArtworkSearch> search =
                Robolectric.buildActivity(ActivityArtworkSearch.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        android.webkit.WebView page = search.get().webView.webView;
        // No server runs in this test; only the dialog's survival across recreate matters, not the
        // download.
        shadowOf(page).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(
                android.webkit.WebView.HitTestResult.IMAGE_TYPE, "http://127.0.0.1:9/cover.png"));
        shadowOf(page).getOnLongClickListener().onLongClick(page);
        // Only the main looper is idled, enough for the dialog fragment to be added.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(search.get().getSupportFragmentManager().getFragments().get(0) instanceof dialog.ArtworkDownloadDialog);
        // Recreates the search screen while the dialog is still attached; the screen must come
        // back without being destroyed.
        search.recreate();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue("the search screen is shown again", !search.get().isDestroyed());
    }

    /** The "Video cleaner" shortcut lists large videos; selecting all and deleting removes the file and its row. */
    @Test
    public void cleansLargeVideos() throws Exception {
        MainActivity main = mainScreen();
        MediaItem big = video("big.mp4", 2);
        // 60L << 20 is 62914560 bytes, 60 MiB, a size the cleaner lists as large.
        big.fileSize = 60L << 20; // as the media table records a large video
        assertTrue(com.bumptech.glide.e_2.N(java.util.Collections.singletonList(big)));
        VideoCleanerActivity cleaner = cleaner(main);
        clickText(cleaner.getWindow().getDecorView(), R.string.video_clean_big_video_title);
        BaseCleanVideoActivity list = Robolectric.buildActivity(BaseCleanVideoActivity.class, shadowOf(cleaner).getNextStartedActivity()).setup().get();
        // The list fills in the background; exactly one item, the big video, is expected.
        await(() -> list.adapter.items.size() == 1);
        assertEquals(1, list.adapter.items.size());
        // Multi-select is switched on from the action view's button, then delete acts on the
        // selected item and asks for confirmation.
        shadowOf(list).getOptionsMenu().findItem(R.id.menu_mult_select).getActionView().findViewById(R.id.multi_select).performClick();
        list.findViewById(R.id.delete).performClick();
        settle();
        confirmLatestDialog(R.string.ok);
        await(list::isFinishing);
        assertTrue("the emptied list closes", list.isFinishing());
        assertTrue("the video file is deleted", !new File(big.path).exists());
        // The same list call with 1 in place of 0 must come back empty once the row is removed.
        await(() -> com.bumptech.glide.e_2.d0(1, new MediaSet(-1), false).isEmpty());
        assertTrue("the row is gone", com.bumptech.glide.e_2.d0(1, new MediaSet(-1), false).isEmpty());
    }

    /** The cleaner's "duplicate videos" opens the duplicate filter; delete keeps one copy of each group. */
    @Test
    public void removesDuplicateVideos() throws Exception {
        MainActivity main = mainScreen();
        MediaItem first = video("one.mp4", 2);
        // A different, shorter video, which must survive the delete.
        MediaItem other = video("other.mp4", 1);
        File copy = new File(first.path.replace("one.mp4", "copy.mp4"));
        // A byte-for-byte copy of one.mp4, so the two files are duplicates.
        java.nio.file.Files.copy(new File(first.path).toPath(), copy.toPath());
        // A second item with one.mp4's fields. ffmpeg's -y writes one.mp4 again; the item is then
        // pointed at the copy.
        MediaItem second = video("one.mp4", 2);
        second.path = second.title = copy.getAbsolutePath();
        second.displayName = "copy";
        // Three rows: the two duplicates and the other video.
        assertTrue(com.bumptech.glide.e_2.N(java.util.Arrays.asList(first, second, other)));
        VideoCleanerActivity cleaner = cleaner(main);
        clickText(cleaner.getWindow().getDecorView(), R.string.video_clean_duplicate_video_title);
        Intent next = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(ActivityFilterDuplicate.class.getName(), next.getComponent().getClassName());
        ActivityFilterDuplicate filter = Robolectric.buildActivity(ActivityFilterDuplicate.class, next).setup().get();
        await(() -> filter.loaded);
        // Exactly one duplicate group, shown as holding 2 files.
        assertEquals(1, filter.groups.size());
        assertNotNull(findText(filter.getWindow().getDecorView(), filter.getString(R.string.duplicate_files, "2")));
        // Deleting keeps one copy of each group, after which the list is searched again.
        shadowOf(filter).getOptionsMenu().findItem(R.id.menu_delete).getActionView().performClick();
        await(() -> filter.loaded && filter.mediaItems.isEmpty());
        assertTrue("the list is searched again and no duplicates are left", filter.loaded && filter.mediaItems.isEmpty());
        // True only when exactly one of the two copies still exists.
        assertTrue("one copy is kept", new File(first.path).exists() != copy.exists());
        assertTrue("the other video is kept", new File(other.path).exists());
    }
}
