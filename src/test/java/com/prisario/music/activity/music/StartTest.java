package com.prisario.music.activity.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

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
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.dialog2.VideoMenuDialog;
import app.subtitle.opensubtitles.OpenSubtitlesClient;
import app.ui.misc.PlayerPrefs;
import app.ui.misc.PreferenceHelper;
import popup.BasePopupWindow;
import popup.PopupItem;

/**
 * The program's start (README "Start"): launches the activity that the manifest's MAIN/LAUNCHER
 * intent names, agrees to the privacy policy as a first-time user does, follows the activities it
 * starts, then prints the screen on top with its visible texts and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /**
     * Runs the main looper and lets background threads post their results, a few rounds; then lets
     * the program's own timers run (the splash waits up to 8 s for its guide interstitial).
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * For work that the program hands to a background thread: runs the main looper until the
     * condition holds (at most about 30 s), so a slow machine does not fail a test that a fast one passes.
     */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * Waits for the player's task thread and the IO pool to finish the work a test started. Both post
     * their results to the main looper, and a result that lands while Robolectric sets up the next
     * test runs before that test's application exists.
     */
    public static void quiet() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor io = app.schedule.AppHelper.ioExecutor;
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (playerIdle() && (io == null || io.getActiveCount() == 0 && io.getQueue().isEmpty())) {
                return;
            }
            Thread.sleep(100);
        }
    }

    static boolean playerIdle() {
        if (app.playback2.PlayerManager.instance == null) {
            return true;
        }
        executor.HandlerExecutor tasks = (executor.HandlerExecutor) app.playback2.PlayerManager.instance.engine.c;
        synchronized (tasks.queueLock) {
            return tasks.queue.isEmpty();
        }
    }

    /** Drops the music player's singletons, which outlive a test in the test runner's class loader. */
    public static void resetPlayer() {
        app.playback.PlaybackController.instance = null;
        app.playback2.PlayerManager.instance = null;
        com.prisario.mediaplayer.service.MusicPlayService.running = false;
        com.prisario.mediaplayer.service.MediaButtonReceiver.handler = null;
        com.prisario.mediaplayer.player.module.HeadsetPlugController.instance = null;
        com.bumptech.glide.Glide.tearDown();
        app.util2.AppUtils.lastThrottleTime = 0L;
    }

    /**
     * The user leaves the app (goes home): every screen still resumed is paused and stopped, as the
     * system does. Robolectric leaves the screens under the top one resumed.
     */
    public static void leaveApp() {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (Object screen : new ArrayList<>(app.util2.ActivityLifecycleTracker.getInstance().activities)) {
            if (((Activity) screen).isResumed()) {
                instrumentation.callActivityOnPause((Activity) screen);
                instrumentation.callActivityOnStop((Activity) screen);
            }
        }
    }

    public static void texts(View v, List<String> out) {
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

    /** The visible texts of the view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return out;
    }

    public static View findText(View v, String text) {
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
    public static void clickText(View root, int textRes) throws Exception {
        String text = RuntimeEnvironment.getApplication().getString(textRes);
        View v = findText(root, text);
        assertNotNull("shown: " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** The list row (a child of the RecyclerView) that holds the given view. */
    public static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The fragment of that type the screen shows. */
    public static <T> T fragment(Activity screen, Class<T> type) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on screen");
    }

    /** Clicks the entry with the given text in the popup menu on screen. */
    public static void clickPopupItem(int textRes) {
        BasePopupWindow popup = (BasePopupWindow) BasePopupWindow.shownPopups.get(BasePopupWindow.shownPopups.size() - 1);
        for (int i = 0; i < popup.items.size(); i++) {
            if (((PopupItem) popup.items.get(i)).textRes == textRes) {
                popup.listView.performItemClick(popup.listView.getChildCount() > i ? popup.listView.getChildAt(i) : null, i, i);
                return;
            }
        }
        throw new AssertionError("no popup item " + textRes + " in " + popup.getClass().getName());
    }

    /** Opens a video's menu as a video row's "more" button does and picks an entry. */
    public static void videoMenu(FragmentActivity activity, MediaItem item, int entry) throws Exception {
        DialogFragment menu = VideoMenuDialog.newInstance(item, new MediaSet(-1));
        menu.show(activity.getSupportFragmentManager(), null);
        settle();
        clickText(menu.getDialog().getWindow().getDecorView(), entry);
    }

    /** Starts the program as the launcher does and returns the activity on top once it settles. */
    public static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A phone has its shared storage volume (Environment.isExternalStorageManager() reads the first one).
        ShadowEnvironment.addExternalDir("emulated/0");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the lyric and subtitle servers given at the start (README "Start"); without them the program keeps its own
        if (System.getProperty("lyric.server") != null) {
            PreferenceHelper.getInstance().putString(com.bumptech.glide.d_2.PREF_LYRIC_SERVER, System.getProperty("lyric.server"));
        }
        if (System.getProperty("subtitle.server") != null) {
            PlayerPrefs.getInstance().prefs.edit().putString(OpenSubtitlesClient.SERVER_URL_KEY, System.getProperty("subtitle.server")).commit();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        settle();
        View agree = findText(activity.getWindow().getDecorView(), app.getString(R.string.privacy_policy_agree));
        if (agree != null) {
            agree.performClick();
            settle();
        }
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
        }
        return activity;
    }

    @Test
    public void startsFromTheLauncherAndShowsTheMainScreen() throws Exception {
        Activity activity = start();
        View decor = activity.getWindow().getDecorView();
        List<String> shown = texts(decor);
        System.out.println("On screen: " + activity.getClass().getName());
        System.out.println("Texts: " + shown);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        assertEquals(MainActivity.class, activity.getClass());
    }
}
