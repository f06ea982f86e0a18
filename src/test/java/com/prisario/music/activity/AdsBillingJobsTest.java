package com.prisario.music.activity;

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
import android.view.ViewGroup;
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
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.playback.PlaybackController;
import app.playback2.SleepTimer;
import app.ui.misc.PlayerPrefs;
import app.util2.AppUtils;
import app.ui.misc.PreferenceHelper;

/** Area 15 of jobs.md: ads, billing/VIP, rate, feedback, gift. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdsBillingJobsTest {

    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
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

    /** Job 15.3: a low rating in the rate dialog (settings, "Rate us") leads to the feedback screen. */
    @Test
    public void lowRatingOpensFeedback() throws Exception {
        VideoSettingsActivity settings = openSettings();
        settings.findViewById(R.id.layout_settings_rate_of_us).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof app.rate.RateDialog && dialog.isShowing());
        app.rate.RateDialog rate = (app.rate.RateDialog) dialog;
        rate.stars.rateViews.get(1).performClick();
        rate.findViewById(R.id.adv_rate_rate).performClick();
        settle();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityFeedback.class.getName(), next.getComponent().getClassName());
    }

    /** Job 15.4: the feedback screen (settings, "Feedback") sends the typed text by mail. */
    @Test
    public void feedbackIsSentByMail() throws Exception {
        VideoSettingsActivity settings = openSettings();
        settings.findViewById(R.id.layout_settings_feedback).performClick();
        settle();
        ActivityFeedback feedback = (ActivityFeedback) follow(shadowOf(settings).getNextStartedActivity());
        feedback.tagContainer.getChildAt(0).performClick();
        feedback.inputEditText.setText("The player stops after a minute");
        settle();
        assertTrue(feedback.submitView.isEnabled());
        feedback.submitView.performClick();
        settle();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        if (mail == null) {
            mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", send.getType());
        assertTrue(String.valueOf(send.getExtras()).contains("The player stops after a minute"));
    }

    /**
     * Job 15.5: "remove ads" on the main screen opens the purchase screen with both plans; while
     * the store does not answer (billing stays unpaid), buying grants nothing.
     */
    @Test
    public void removeAdsOffersPlansAndStaysUnpaid() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.vip_pro).performClick();
        settle();
        Activity vip = follow(shadowOf(main).getNextStartedActivity());
        assertEquals(com.prisario.billing.activity.RemoveAdsActivity.class, vip.getClass());
        View decor = vip.getWindow().getDecorView();
        assertNotNull(findText(decor, vip.getString(R.string.vip_buy)));
        clickText(decor, vip.getString(R.string.vip_buy));
        settle();
        assertFalse(app.billing.BillingManager.getInstance().hasActivePurchase());
        assertTrue(findText(decor, vip.getString(R.string.vip_buy)).isEnabled());
    }

    /** Job 15.6: settings, "Manage subscription": with none active it says so and links to the store's subscriptions page. */
    @Test
    public void manageSubscriptionLinksToStore() throws Exception {
        VideoSettingsActivity settings = openSettings();
        settings.findViewById(R.id.layout_settings_manager_scription).performClick();
        settle();
        Activity manage = follow(shadowOf(settings).getNextStartedActivity());
        View decor = manage.getWindow().getDecorView();
        assertNotNull(findText(decor, manage.getString(R.string.subscription_none)));
        clickText(decor, manage.getString(R.string.subscription_manage));
        settle();
        Intent open = shadowOf(manage).getNextStartedActivity();
        if (open == null) {
            open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue(open.getDataString().startsWith("https://play.google.com/store/account/subscriptions"));
    }

    /**
     * Jobs 15.1 and 15.2: back on the main screen goes through the exit interstitial; the ad
     * stand-ins fill nothing, and the program still leaves.
     */
    @Test
    public void backOnMainScreenLeavesWithoutAds() throws Exception {
        MainActivity main = main();
        main.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(main.isFinishing());
    }
}
