/*
 * Launches WelcomeActivity directly with plain or ACTION_VIEW intents and checks what the splash
 * does with the privacy policy, storage permissions and files opened from other apps. Each test
 * builds the screen through launch, which also settles the main looper, and presses buttons by
 * their shown text. The policy agreement is kept across launches within one test, which the first
 * test relies on. After every test, quiet waits until the player's task thread and the IO pool are
 * idle.
 */
package com.prisario.music.activity.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.elift.hdplayer.R;
import com.prisario.privacy.PrivacyPolicy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.playback2.PlayerManager;

/** The splash screen's privacy policy, permissions and files opened from other apps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WelcomeJobsTest {
    /**
     * Holds the generated mp3; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The order matches the two-entry grant results passed to onRequestPermissionsResult below.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private WelcomeActivity launch(Intent intent) throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        StartTest.settle();
        return activity;
    }

    /**
     * The text must be shown; findText returns null otherwise.
     */
    private void click(WelcomeActivity activity, int text) throws Exception {
        StartTest.findText(activity.getWindow().getDecorView(), activity.getString(text)).performClick();
        StartTest.settle();
    }

    /**
     * Runs after each test so that results from background threads land before the next test's
     * application is set up.
     */
    @org.junit.After
    public void quiet() throws Exception {
        StartTest.quiet();
    }

    /** Exit on the privacy policy closes the app unagreed; Agree is remembered, so it shows once. */
    @Test
    public void privacyPolicyExitClosesAndAgreeIsRemembered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is granted first, so the policy dialog is the only thing the splash waits on.
        shadowOf(app).grantPermissions(STORAGE);
        WelcomeActivity first = launch(new Intent(app, WelcomeActivity.class));
        // Exit finishes the splash, and isNeedShow stays true because nothing was agreed.
        click(first, R.string.exit);
        assertTrue(first.isFinishing());
        assertTrue(PrivacyPolicy.isNeedShow(app));

        WelcomeActivity second = launch(new Intent(app, WelcomeActivity.class));
        click(second, R.string.privacy_policy_agree);
        assertFalse(PrivacyPolicy.isNeedShow(app));
        // A third launch after Agree shows no Agree button, which shows the agreement was stored.
        WelcomeActivity third = launch(new Intent(app, WelcomeActivity.class));
        assertEquals(null, StartTest.findText(third.getWindow().getDecorView(), app.getString(R.string.privacy_policy_agree)));
    }

    /** An audio file opened from another app (ACTION_VIEW) is played and the main screen opens. */
    @Test
    public void audioFileFromAnotherAppPlaysAndOpensMain() throws Exception {
        File song = new File(folder.getRoot(), "song.mp3");
        // Uses the host's ffmpeg to write a 2-second 440 Hz tone titled Tone, and an exit code of
        // 0 is required; ffmpeg must be on the PATH.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=2",
                "-metadata", "title=Tone", song.getAbsolutePath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        Application app = RuntimeEnvironment.getApplication();
        // Adds a shared storage volume and grants storage, as StartTest.start does, so the splash
        // can scan and read the file.
        ShadowEnvironment.addExternalDir("emulated/0");
        shadowOf(app).grantPermissions(STORAGE);
        // A file URI typed audio/mpeg, as a file manager sends it.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/mpeg");
        WelcomeActivity welcome = launch(view);
        click(welcome, R.string.privacy_policy_agree);
        // The first run scans and then reads the file on a thread of its own, which moves the splash on.
        StartTest.await(() -> welcome.isFinishing() && PlayerManager.getCurrentItem() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull("the splash moves on", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertNotNull("the file is playing", PlayerManager.getCurrentItem());
        // The item now playing is the given file, matched by its absolute path.
        assertEquals(song.getAbsolutePath(), PlayerManager.getCurrentItem().path);
    }

    /** Storage permissions are asked for after the policy; when refused, the settings dialog leads to the app's settings. */
    @Test
    public void refusedStoragePermissionsLeadToTheAppSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Unlike the other tests, no permissions are granted here, so pressing Agree leads to a
        // permission request.
        WelcomeActivity welcome = launch(new Intent(app, WelcomeActivity.class));
        click(welcome, R.string.privacy_policy_agree);
        assertNotNull("the permissions are requested", shadowOf(welcome).getLastRequestedPermission());
        // 12306 is the request code the splash asks with; the same code is fed back with both
        // permissions denied, because Robolectric shows no system dialog.
        assertEquals(12306, shadowOf(welcome).getLastRequestedPermission().requestCode);
        welcome.onRequestPermissionsResult(12306, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        StartTest.settle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("the settings dialog shows", dialog);
        // The positive button of the settings dialog starts the system page with the app's
        // details, addressed by a package: URI.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTest.settle();
        Intent settings = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
