package com.prisario.music.activity;

import static com.prisario.music.activity.music.StartTest.await;
import static com.prisario.music.activity.music.StartTest.findText;
import static com.prisario.music.activity.music.StartTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.playback.PlaybackController;
import app.playback2.SleepTimer;
import app.ui.misc.PlayerPrefs;
import app.util2.AppUtils;
import app.ui.misc.PreferenceHelper;

/** Settings, sleep timer, drive mode, shake. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest {

    /** Clicks the view that handles taps on the given text (the text itself or its row). */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Clicks the list row (popup menu or list dialog) that shows the given text. */
    static void clickRow(View root, String text) {
        View row = findText(root, text);
        assertNotNull("row " + text, row);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    static MainActivity main() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        // The tap gate's time is static and outlives a test while the clock restarts with each.
        AppUtils.lastThrottleTime = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Starts the activity the given Intent names, as the system would. */
    static Activity follow(Intent next) throws Exception {
        assertNotNull("an activity was started", next);
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        settle();
        return activity;
    }

    /** Main screen, title "more" menu, "Settings": returns the video settings screen. */
    static VideoSettingsActivity openSettings() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.main_title_image_more).performClick();
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickRow(popup.getContentView(), main.getString(R.string.slidingmenu_setting));
        settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoSettingsActivity.class.getName(), next.getComponent().getClassName());
        return (VideoSettingsActivity) follow(next);
    }

    @org.junit.After
    public void quiet() throws Exception {
        com.prisario.music.activity.music.StartTest.quiet();
    }

    /** The settings screen opens from the main menu and a switch row stores its value. */
    @Test
    public void videoSettingsOpenFromMainMenuAndSwitchIsStored() throws Exception {
        VideoSettingsActivity settings = openSettings();
        View followSleep = settings.findViewById(R.id.follow_sleep_switch);
        assertFalse(PlayerPrefs.getInstance().prefs.getBoolean("follow_sleep", false));
        followSleep.performClick();
        settle();
        assertTrue(PlayerPrefs.getInstance().prefs.getBoolean("follow_sleep", false));
        assertTrue(followSleep.isSelected());
        followSleep.performClick();
        settle();
        assertFalse(PlayerPrefs.getInstance().prefs.getBoolean("follow_sleep", false));
    }

    /** The background-play row offers the three modes; the chosen one is stored and shown. */
    @Test
    public void backgroundPlayChoiceIsStoredAndShown() throws Exception {
        VideoSettingsActivity settings = openSettings();
        settings.findViewById(R.id.layout_background_options).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickRow(dialog.getWindow().getDecorView(), settings.getString(R.string.background_to_audio));
        settle();
        assertEquals(2, PlayerPrefs.getInstance().prefs.getInt("setting_background_play", 0));
        String[] labels = settings.getResources().getStringArray(R.array.video_setting_background_play_simple);
        assertEquals(labels[2], ((TextView) settings.findViewById(R.id.tv_background_select)).getText().toString());
    }

    /** From settings: the "Filter duplicate files" and "Hide folders" rows open their screens. */
    @Test
    public void filterDuplicateAndHideFoldersRowsOpenTheirScreens() throws Exception {
        VideoSettingsActivity settings = openSettings();
        settings.findViewById(R.id.layout_settings_filter_duplicate).performClick();
        settle();
        assertEquals(com.prisario.music.activity.video.ActivityFilterDuplicate.class, follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).getClass());
        settings.findViewById(R.id.layout_settings_hide_from_list).performClick();
        settle();
        assertEquals(com.prisario.music.activity.video.ManagerScanListActivity.class, follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).getClass());
    }

    /** The share row hands a text with the app's store address to the system chooser. */
    @Test
    public void shareRowSendsStoreAddress() throws Exception {
        VideoSettingsActivity settings = openSettings();
        settings.findViewById(R.id.layout_share).performClick();
        settle();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + settings.getPackageName()));
    }

    /** Drive mode shows the one-time warning; confirming opens drive mode and the warning is not shown again. */
    @Test
    public void driveModeWarnsOnceThenOpens() throws Exception {
        MainActivity main = main();
        ActivityDriveMode.startDriveMode(main);
        Activity remind = follow(shadowOf(main).getNextStartedActivity());
        assertEquals(ActivityDriveRemind.class, remind.getClass());
        remind.findViewById(R.id.drive_warning_confirm).performClick();
        settle();
        assertTrue(remind.isFinishing());
        Activity drive = follow(shadowOf(remind).getNextStartedActivity());
        assertEquals(ActivityDriveMode.class, drive.getClass());
        assertFalse(PreferenceHelper.getInstance().getBoolean("preference_drive_warning", true));
        ActivityDriveMode.startDriveMode(main);
        assertEquals(ActivityDriveMode.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * In the video player, More, Sleep timer, "10 minutes" arms the timer; when ten
     * minutes pass on the clock, playback stops.
     */
    @Test
    public void sleepTimerStopsVideoPlayback() throws Exception {
        MainActivity main = main();
        File file = new File(main.getExternalFilesDir(null), "clip.mp4");
        file.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        MediaItem item = new MediaItem();
        item.mediaId = 7;
        item.path = file.getAbsolutePath();
        item.title = "clip";
        item.displayName = "clip.mp4";
        item.mediaType = 1;
        item.duration = 3600000;
        AppUtils.playMediaItem(main, Collections.singletonList(item), item);
        settle();
        VideoPlayActivity player = (VideoPlayActivity) follow(shadowOf(main).getNextStartedActivity());
        await(() -> PlaybackController.getInstance().isPlaybackActive());
        assertTrue(PlaybackController.getInstance().isPlaybackActive());
        View decor = player.getWindow().getDecorView();
        for (int i = 0; i < 5 && player.findViewById(R.id.next) != null; i++) {
            player.findViewById(R.id.next).performClick();
            settle();
        }
        // The first-time gesture guide ends with "finish".
        player.findViewById(R.id.finish).performClick();
        settle();
        // The controls hide themselves after a while; the first tap brings them back, the second opens More.
        player.findViewById(R.id.video_overlay_setting).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        player.findViewById(R.id.video_overlay_setting).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        settle();
        clickText(decor, player.getString(R.string.player_play_sleep));
        settle();
        clickText(decor, player.getString(R.string.minutes_10));
        settle();
        assertEquals(10, SleepTimer.getInstance().sleepMinutes);
        ShadowLooper.idleMainLooper(9, TimeUnit.MINUTES);
        assertEquals(0, SleepTimer.getInstance().sleepState);
        assertTrue(player.findViewById(R.id.video_overlay_timing_parent).getVisibility() == View.VISIBLE);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        settle();
        // Fired: the count-down is hidden and the player asks the playback service to exit.
        assertEquals(2, SleepTimer.getInstance().sleepState);
        assertTrue(player.findViewById(R.id.video_overlay_timing_parent).getVisibility() != View.VISIBLE);
        Intent exit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the timer stops playback", exit);
        assertEquals("opraton_action_exit", exit.getAction());
    }

    /** The decoder dialog (settings, "Decoder") stores the chosen decoder and the row shows it. */
    @Test
    public void decoderChoiceIsStoredAndShown() throws Exception {
        VideoSettingsActivity settings = openSettings();
        assertEquals(1L, PlayerPrefs.getInstance().getDecoderPriority());
        settings.findViewById(R.id.layout_decoder_options).performClick();
        settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.image_brightness).performClick();
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        settle();
        assertEquals(0L, PlayerPrefs.getInstance().getDecoderPriority());
        assertEquals(settings.getString(R.string.video_decoder_subtitle, settings.getString(R.string.video_decoder_sw)),
                ((TextView) settings.findViewById(R.id.tv_decoder_sub)).getText().toString());
    }

    /**
     * Settings, "Check for update" shows the checking dialog; Play has no update to
     * offer here, so the dialog closes and the "no update" message is shown.
     */
    @Test
    public void updateCheckSaysNoUpdate() throws Exception {
        VideoSettingsActivity settings = openSettings();
        settings.findViewById(R.id.layout_settings_update_check).performClick();
        ShadowLooper.idleMainLooper();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(findText(progress.getWindow().getDecorView(), settings.getString(R.string.check_for_update)));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        await(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
        assertEquals(settings.getString(R.string.app_update_not_available), ShadowToast.getTextOfLatestToast());
    }

    /** A check the user cancels (back on the checking dialog) tells nothing afterwards. */
    @Test
    public void cancelledUpdateCheckStaysSilent() throws Exception {
        VideoSettingsActivity settings = openSettings();
        settings.findViewById(R.id.layout_settings_update_check).performClick();
        ShadowLooper.idleMainLooper();
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
