package app.video.ui;

import static com.prisario.music.activity.music.StartTest.await;
import static com.prisario.music.activity.music.StartTest.clickPopupItem;
import static com.prisario.music.activity.music.StartTest.clickText;
import static com.prisario.music.activity.music.StartTest.findText;
import static com.prisario.music.activity.music.StartTest.settle;
import static com.prisario.music.activity.music.StartTest.videoMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.VideoLibraryJobsTest;
import com.prisario.music.activity.video.QuestionActivity;
import com.prisario.music.model.lock.PatternLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.dialog2.VideoMenuDialog;
import app.lock.LockTimeoutTracker;
import app.ui.misc.PlayerPrefs;

/** Privacy lock and hidden media, reached from the main screen's privacy tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrivacyJobsTest {

    static java.nio.file.Path sdcard;

    static MainActivity mainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // the phone's shared storage; one folder for the whole run, since the program keeps its
        // folders in constants
        if (sdcard == null) {
            sdcard = java.nio.file.Files.createTempDirectory("sdcard");
        }
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(sdcard)) {
            files.sorted(java.util.Comparator.reverseOrder()).filter(f -> !f.equals(sdcard)).forEach(f -> f.toFile().delete());
        }
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.addExternalDir(sdcard.toString());
        // a fresh install: no lock set (the preferences object outlives one test)
        PlayerPrefs.getInstance().prefs.edit().clear().commit();
        LockTimeoutTracker.unlockPending = false;
        // the user granted all-files access, which the privacy tab asks for first
        shadowOf((android.app.AppOpsManager) app.getSystemService(android.content.Context.APP_OPS_SERVICE)).setMode(
                android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Drags a finger over the pattern pad's points, in order (0-8, row by row). */
    static void drawPattern(PatternLockView pad, int... points) throws Exception {
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        assertTrue("the pattern pad is laid out", cell > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = cell * (points[i] % 3) + cell / 2f;
            float y = cell * (points[i] / 3) + cell / 2f;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    static PatternLockView pad(MainActivity main) {
        PrivacyLockFragment lock = (PrivacyLockFragment) main.getCurrentFragment();
        return lock.lockView.patternView;
    }

    /**
     * Sets a pattern (twice) on the privacy tab and answers the security question the screen asks
     * for next; returns the main screen showing the private tabs.
     */
    static MainActivity setUpLock() throws Exception {
        MainActivity main = mainScreen();
        main.findViewById(R.id.bottom_privacy_layout).performClick();
        settle();
        assertTrue(main.getCurrentFragment() instanceof PrivacyLockFragment);
        drawPattern(pad(main), 0, 1, 2, 5);
        drawPattern(pad(main), 0, 1, 2, 5);
        assertEquals("0125", PlayerPrefs.getInstance().getSafePassword());
        Intent question = shadowOf(main).getNextStartedActivity();
        assertNotNull("the security question is asked next", question);
        assertEquals(QuestionActivity.class.getName(), question.getComponent().getClassName());
        QuestionActivity qa = Robolectric.buildActivity(QuestionActivity.class, question).setup().get();
        settle();
        ((EditText) qa.findViewById(R.id.secrecy_eridtext_02)).setText("Rex");
        qa.findViewById(R.id.secrecy_button).performClick();
        settle();
        assertTrue(qa.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(qa).getResultCode());
        assertEquals("Rex", PlayerPrefs.getInstance().getSecurityAnswer());
        shadowOf(main).receiveResult(question, Activity.RESULT_OK, shadowOf(qa).getResultIntent());
        settle();
        assertTrue("the private tabs open", main.getCurrentFragment() instanceof PrivacyTabsFragment);
        return main;
    }

    /** Back on the security question asked after a new pattern reports OK before the screen finishes, so the caller gets it. */
    @Test
    public void backOnTheQuestionReportsOk() throws Exception {
        MainActivity main = mainScreen();
        main.findViewById(R.id.bottom_privacy_layout).performClick();
        settle();
        drawPattern(pad(main), 0, 1, 2, 5);
        drawPattern(pad(main), 0, 1, 2, 5);
        QuestionActivity qa = Robolectric.buildActivity(QuestionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        // the result as it stands when the back press reaches the framework, which finishes the screen
        int[] atFinish = {Activity.RESULT_CANCELED};
        qa.getOnBackPressedDispatcher().addCallback(new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                atFinish[0] = shadowOf(qa).getResultCode();
                qa.finish();
            }
        });
        qa.onBackPressed();
        assertEquals(Activity.RESULT_OK, atFinish[0]);
    }

    /** Set a pattern and a security question; with "lock when leaving" (its tick shown), leaving the tab relocks and only the right pattern opens the private area. */
    @Test
    public void setsPatternAndUnlocks() throws Exception {
        MainActivity main = setUpLock();
        // security settings: "lock when leaving"
        com.prisario.music.activity.video.SecuritySettingActivity settings = openSecuritySettings(main);
        settings.findViewById(R.id.lock_leave_layout).performClick();
        settle();
        // the ticks show the choice: the chosen one is drawn otherwise than one left
        ImageView leave = settings.findViewById(R.id.lock_leave_icon);
        ImageView immediately = settings.findViewById(R.id.lock_immediately_icon);
        assertNotSame(leave.getDrawable().getCurrent().getConstantState(), immediately.getDrawable().getCurrent().getConstantState());
        main.findViewById(R.id.bottom_video_layout).performClick();
        settle();
        main.findViewById(R.id.bottom_privacy_layout).performClick();
        settle();
        assertTrue(main.getCurrentFragment() instanceof PrivacyLockFragment);
        drawPattern(pad(main), 0, 1, 2, 4);
        assertTrue("a wrong pattern keeps it locked", main.getCurrentFragment() instanceof PrivacyLockFragment);
        drawPattern(pad(main), 0, 1, 2, 5);
        assertTrue("the right pattern opens it", main.getCurrentFragment() instanceof PrivacyTabsFragment);
    }

    /** A small video file on the phone's storage, as the media table describes it (title holds the path). */
    static MediaItem video(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        MediaItem item = new MediaItem();
        item.mediaId = 11;
        item.path = file.getAbsolutePath();
        item.title = file.getAbsolutePath();
        item.displayName = name.substring(0, name.lastIndexOf('.'));
        item.mediaType = 1;
        item.mode = 1;
        item.bucketId = 5000;
        item.channels = 160;
        item.sampleRate = 120;
        return item;
    }

    /** The entries of the stored hidden-video list ("source -> hidden place"). */
    static java.util.List<String> hiddenRows() throws Exception {
        File file = new File(app.hidemedia.HideMediaUtils.hideDir, ".vlc_hide_video");
        java.util.List<String> rows = new java.util.ArrayList<>();
        if (!file.exists()) {
            return rows;
        }
        org.json.JSONArray array = new org.json.JSONArray(new String(java.nio.file.Files.readAllBytes(file.toPath())));
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i).getString("source_path") + " -> " + array.getJSONObject(i).getString("path"));
        }
        return rows;
    }

    /** Hides the video through its menu's "Lock" entry and the confirmation. */
    static void hide(MainActivity main, MediaItem item) throws Exception {
        File source = new File(item.title);
        videoMenu(main, item, R.string.video_lock);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("asks to confirm", confirm);
        clickText(confirm.getWindow().getDecorView(), R.string.ok);
        // the move and its record are done on another thread
        await(() -> !source.exists() && !app.hidemedia.HideMediaUtils.getHiddenVideos(false).isEmpty());
    }

    /** "Lock" in a video's menu, confirmed, moves the file into the private folder, records it and lists it as hidden. */
    @Test
    public void hidesAVideo() throws Exception {
        MainActivity main = setUpLock();
        MediaItem item = video("secret.mp4");
        String source = item.title;
        hide(main, item);
        assertFalse("the file left its folder", new File(source).exists());
        File hidden = new File(app.hidemedia.HideMediaUtils.hideDir, "secret.mp4");
        assertTrue("the file is in the private folder", hidden.exists());
        assertEquals(java.util.Collections.singletonList(source + " -> " + hidden.getAbsolutePath()), hiddenRows());
        java.util.List<?> listed = app.hidemedia.HideMediaUtils.getHiddenVideos(false);
        assertEquals(1, listed.size());
        assertEquals(hidden.getAbsolutePath(), ((MediaItem) listed.get(0)).title);
    }

    /** Hiding answers failure when the hidden list cannot be written (a folder stands in its place). */
    @Test
    public void hidingFailsWhenTheListIsNotWritten() throws Exception {
        mainScreen();
        MediaItem item = video("clip.mp4");
        new File(app.hidemedia.HideMediaUtils.hideDir, ".vlc_hide_video").mkdirs();
        assertFalse(com.prisario.hdplayer.util.MediaFileOps.hideMedia(item));
    }

    /** "Unlock" in a hidden video's menu, confirmed, moves the file back and drops its record. */
    @Test
    public void unhidesAVideo() throws Exception {
        MainActivity main = setUpLock();
        MediaItem item = video("secret.mp4");
        String source = item.title;
        hide(main, item);
        MediaItem hiddenItem = (MediaItem) app.hidemedia.HideMediaUtils.getHiddenVideos(false).get(0);
        DialogFragment menu = VideoMenuDialog.newInstance(hiddenItem, new MediaSet(-14));
        menu.show(main.getSupportFragmentManager(), null);
        settle();
        clickText(menu.getDialog().getWindow().getDecorView(), R.string.video_unlock);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.ok);
        await(() -> new File(source).exists() && app.hidemedia.HideMediaUtils.getHiddenVideos(false).isEmpty());
        assertTrue("the file is back", new File(source).exists());
        assertTrue("no record left: " + hiddenRows(), hiddenRows().isEmpty());
        assertTrue(app.hidemedia.HideMediaUtils.getHiddenVideos(false).isEmpty());
    }

    /** Opens the security settings from the private area's menu. */
    static com.prisario.music.activity.video.SecuritySettingActivity openSecuritySettings(MainActivity main) throws Exception {
        main.findViewById(R.id.main_title_image_more).performClick();
        settle();
        clickPopupItem(R.string.security_settings);
        settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the menu opens the security settings", next);
        com.prisario.music.activity.video.SecuritySettingActivity settings =
                Robolectric.buildActivity(com.prisario.music.activity.video.SecuritySettingActivity.class, next).setup().get();
        settle();
        return settings;
    }

    /** The private area's menu "Security settings", "Change password": the old pattern, then a new one twice, replaces the stored pattern. */
    @Test
    public void changesThePattern() throws Exception {
        MainActivity main = setUpLock();
        com.prisario.music.activity.video.SecuritySettingActivity settings = openSecuritySettings(main);
        settings.findViewById(R.id.change_password_layout).performClick();
        settle();
        Intent reset = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the lock screen opens", reset);
        com.prisario.music.activity.video.LockActivity lock = Robolectric.buildActivity(com.prisario.music.activity.video.LockActivity.class, reset).setup().get();
        settle();
        drawPattern(lock.lockView.patternView, 0, 1, 2, 5);
        drawPattern(lock.lockView.patternView, 6, 7, 8, 5);
        drawPattern(lock.lockView.patternView, 6, 7, 8, 5);
        assertEquals("6785", PlayerPrefs.getInstance().getSafePassword());
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    /** "Hide from list" in a folder's menu, confirmed, reports success and takes the folder off the folders page; the settings' scan list shows it again. */
    @Test
    public void hidesAFolderFromTheList() throws Exception {
        VideoLibraryJobsTest.prepare();
        VideoLibraryJobsTest.video("Movies/Trip", "beach.mp4");
        VideoLibraryJobsTest.video("Movies/Home", "cat.mp4");
        Activity main = VideoLibraryJobsTest.openMain();
        VideoLibraryJobsTest.tap(VideoLibraryJobsTest.menu(main, "Trip", R.id.iv_more), main.getString(R.string.hide_from_list));
        VideoLibraryJobsTest.latestDialog().findViewById(R.id.dialog_button_ok).performClick();
        await(() -> findText(VideoLibraryJobsTest.latestDialog(), main.getString(R.string.hide_video_list_success)) != null);
        assertNotNull(findText(VideoLibraryJobsTest.latestDialog(), main.getString(R.string.hide_video_list_success)));
        // the folders page reloads on another thread
        await(() -> !VideoLibraryJobsTest.shown(main).contains("Trip"));
        assertTrue(VideoLibraryJobsTest.shown(main).toString(), !VideoLibraryJobsTest.shown(main).contains("Trip") && VideoLibraryJobsTest.shown(main).contains("Home"));
        Activity scanList = Robolectric.buildActivity(com.prisario.music.activity.video.ManagerScanListActivity.class).setup().get();
        await(() -> findText(scanList.getWindow().getDecorView(), main.getString(R.string.list_show)) != null);
        clickText(scanList.getWindow().getDecorView(), R.string.list_show);
        scanList.finish();
        await(() -> VideoLibraryJobsTest.shown(main).contains("Trip"));
        assertTrue(VideoLibraryJobsTest.shown(main).toString(), VideoLibraryJobsTest.shown(main).contains("Trip"));
    }
}
