package com.prisario.music.activity;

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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.convertmp3.ActivityConvertSuccess;
import com.prisario.ffmpegtrimlib.convertmp3.ActivityConvertToMp3;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.music.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.dialog2.VideoMenuDialog;
import app.media.db.MediaDbManager;
import com.prisario.mediaplayer.entity.MediaSet;

/** Editing tools (jobs.md area 11): video to MP3, video cut, tags, reached the way a user reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditingToolsJobsTest {

    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Waits (running the main looper) until the condition holds, at most 30 s. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static MainActivity mainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // the phone's shared storage
        // (the folder that holds the public Music folder, as on a phone)
        java.nio.file.Path sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getParentFile().toPath();
        sdcard.toFile().mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.addExternalDir(sdcard.toString());
        // each test is a fresh install: the program's database manager is a process-wide singleton
        MediaDbManager.instance = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Makes a small real video (with sound) with the host's ffmpeg and describes it as the media table does. */
    static MediaItem video(String name, int seconds) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
        file.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=10", "-f", "lavfi", "-i",
                "sine=duration=" + seconds, "-shortest", "-pix_fmt", "yuv420p", file.getAbsolutePath());
        // what the device's media framework reads from the file
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        MediaItem item = new MediaItem();
        item.mediaId = 7;
        item.path = file.getAbsolutePath();
        item.title = file.getAbsolutePath();
        item.displayName = name.substring(0, name.lastIndexOf('.'));
        item.mediaType = 1;
        item.mode = 1;
        item.bucketId = seconds * 1000;
        item.channels = 160;
        item.sampleRate = 120;
        return item;
    }

    static void ffmpeg(String... args) throws Exception {
        java.util.List<String> cmd = new java.util.ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        cmd.add("-loglevel");
        cmd.add("error");
        java.util.Collections.addAll(cmd, args);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals("ffmpeg: " + out, 0, p.waitFor());
    }

    /** Length in seconds of a media file, as the host's ffprobe reads it. */
    static double probeSeconds(File file, String stream) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", stream, "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getAbsolutePath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return Double.parseDouble(out);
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

    /** Clicks the shown entry with this text (or its clickable parent). */
    static void clickText(View root, int textRes) throws Exception {
        String text = RuntimeEnvironment.getApplication().getString(textRes);
        View v = findText(root, text);
        assertNotNull("shown: " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** Opens a video's menu as a video row's "more" button does and picks an entry. */
    static void videoMenu(BaseActivity activity, MediaItem item, int entry) throws Exception {
        DialogFragment menu = VideoMenuDialog.newInstance(item, new MediaSet(-1));
        menu.show(activity.getSupportFragmentManager(), null);
        settle();
        clickText(menu.getDialog().getWindow().getDecorView(), entry);
    }

    /** Job 11.7 (and 11.8): a video's menu "Video to MP3" opens the trim screen; saving extracts the sound into an MP3 and shows the result screen. */
    @Test
    public void convertsVideoToMp3() throws Exception {
        MainActivity main = mainScreen();
        MediaItem item = video("clip.mp4", 3);
        videoMenu(main, item, R.string.lefy_menu_video_to_mp3);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the menu opens a screen", next);
        assertEquals(ActivityConvertToMp3.class.getName(), next.getComponent().getClassName());
        ActivityConvertToMp3 convert = Robolectric.buildActivity(ActivityConvertToMp3.class, next).setup().get();
        settle();
        convert.findViewById(R.id.rl_exprot).performClick();
        await(() -> shadowOf(convert).peekNextStartedActivity() != null);
        Intent success = shadowOf(convert).getNextStartedActivity();
        assertNotNull("the result screen opens", success);
        assertEquals(ActivityConvertSuccess.class.getName(), success.getComponent().getClassName());
        File mp3 = new File(success.getStringExtra("FilePath"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "VideoToMP3/clip.mp3"), mp3);
        assertTrue("mp3 written: " + mp3, mp3.length() > 0);
        assertEquals(3.0, probeSeconds(mp3, "a:0"), 0.3);
    }

    /** Job 11.1: a song's menu "Edit tags" opens the tag editor; the saved title, artist, album, genre and track reach the media table. */
    @Test
    public void editsASongsTags() throws Exception {
        MainActivity main = mainScreen();
        File file = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        file.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "sine=duration=1", file.getAbsolutePath());
        MediaItem song = new MediaItem();
        song.mediaType = 0;
        song.path = file.getAbsolutePath();
        song.title = file.getAbsolutePath();
        song.displayName = "song";
        song.album = "Old album";
        song.artist = "Old artist";
        song.genre = "Pop";
        song.bucketId = 1000;
        // the song as the scanner stores it in the program's media table
        assertTrue(com.bumptech.glide.e_2.N(java.util.Collections.singletonList(song)));
        // the song as the music list reads it back
        java.util.List<?> songs = com.bumptech.glide.e_2.d0(0, new MediaSet(-1), false);
        assertEquals(1, songs.size());
        song = (MediaItem) songs.get(0);

        DialogFragment menu = app.dialog2.MediaItemMenuDialog.newInstance(song, new MediaSet(-1));
        menu.show(main.getSupportFragmentManager(), null);
        settle();
        clickText(menu.getDialog().getWindow().getDecorView(), R.string.edit_tags);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the menu opens the tag editor", next);
        assertEquals(ActivityEditTags.class.getName(), next.getComponent().getClassName());
        ActivityEditTags editor = Robolectric.buildActivity(ActivityEditTags.class, next).setup().get();
        settle();
        assertEquals("Old artist", ((TextView) editor.findViewById(R.id.music_edit_artist)).getText().toString());
        ((TextView) editor.findViewById(R.id.music_edit_name)).setText("New title");
        ((TextView) editor.findViewById(R.id.music_edit_artist)).setText("New artist");
        ((TextView) editor.findViewById(R.id.music_edit_album)).setText("New album");
        ((TextView) editor.findViewById(R.id.music_edit_genre)).setText("Jazz");
        ((TextView) editor.findViewById(R.id.music_edit_track_number)).setText("7");
        editor.toolbar.getMenu().findItem(R.id.menu_save).getActionView().findViewById(R.id.menu_save_iv).performClick();
        await(editor::isFinishing);
        assertTrue("the editor closes after saving", editor.isFinishing());
        try (android.database.Cursor c = MediaDbManager.getInstance().openDatabase().rawQuery(
                "select title, artist, album, genres, track from mediatbl where _id = ?", new String[]{String.valueOf(song.mediaId)})) {
            assertTrue(c.moveToFirst());
            assertEquals("New title", c.getString(0));
            assertEquals("New artist", c.getString(1));
            assertEquals("New album", c.getString(2));
            assertEquals("Jazz", c.getString(3));
            assertEquals(7, c.getInt(4));
        } finally {
            MediaDbManager.getInstance().release();
        }
    }

    /** Job 11.3: a song's menu "Audio cutter" opens the editor; saving adds the clip to the media store under Music/Clips. */
    @Test
    public void cutsAnAudioClip() throws Exception {
        MainActivity main = mainScreen();
        File file = new File(Environment.getExternalStorageDirectory(), "Music/tune.mp3");
        file.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "sine=duration=4", "-ac", "1", "-ar", "44100", "-b:a", "128k", file.getAbsolutePath());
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
        DialogFragment menu = app.dialog2.MediaItemMenuDialog.newInstance(song, new MediaSet(-1));
        menu.show(main.getSupportFragmentManager(), null);
        settle();
        clickText(menu.getDialog().getWindow().getDecorView(), R.string.audio_editor_title);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the menu opens the audio cutter", next);
        assertEquals(ActivityAudioEditor.class.getName(), next.getComponent().getClassName());
        ActivityAudioEditor editor = Robolectric.buildActivity(ActivityAudioEditor.class, next).setup().get();
        await(() -> editor.playButton.isEnabled());
        assertTrue("the waveform is loaded", editor.playButton.isEnabled());
        ((androidx.appcompat.widget.Toolbar) editor.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        settle();
        // the device's media store keeps the new audio row's file: here it is written to Music/Clips
        File clip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Clips/tune_clip.mp3");
        clip.getParentFile().mkdirs();
        android.content.ContentResolver resolver = main.getContentResolver();
        shadowOf(resolver).registerOutputStreamSupplier(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1), () -> {
            try {
                return new java.io.FileOutputStream(clip);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        // the name dialog offers "tune_clip"; its SAVE button saves the clip
        View save = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.save).toUpperCase());
        assertNotNull("the name dialog is shown", save);
        save.performClick();
        await(editor::isFinishing);
        assertTrue("the editor closes after saving", editor.isFinishing());
        android.content.ContentValues row = shadowOf(resolver).getInsertStatements().get(0).getContentValues();
        assertEquals("tune_clip.mp3", row.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME));
        assertTrue("the clip is written: " + clip, clip.length() > 0);
        assertEquals(4.0, probeSeconds(clip, "a:0"), 0.3);
    }
}
