package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.music.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.prisario.music.activity.SettingsJobsTest.*;
import static com.prisario.music.activity.music.StartTest.await;
import static com.prisario.music.activity.music.StartTest.findText;
import static com.prisario.music.activity.music.StartTest.settle;
import static com.prisario.music.activity.music.StartTest.videoMenu;

/** Ads, billing/VIP, rate, feedback, gift. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdsBillingJobsTest {

    /** A low rating in the rate dialog (settings, "Rate us") leads to the feedback screen. */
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

    /** The feedback screen (settings, "Feedback") sends the typed text by mail. */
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
        // The mail is built on the executor; wait for it rather than for a fixed time.
        await(() -> shadowOf(feedback).peekNextStartedActivity() != null);
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", send.getType());
        assertTrue(String.valueOf(send.getExtras()).contains("The player stops after a minute"));
    }

    /**
     * "remove ads" on the main screen opens the purchase screen with both plans; while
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

    /** Settings, "Manage subscription": with none active it says so and links to the store's subscriptions page. */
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
     * Back on the main screen goes through the exit interstitial; the ad
     * stand-ins fill nothing, and the program still leaves.
     */
    @Test
    public void backOnMainScreenLeavesWithoutAds() throws Exception {
        MainActivity main = main();
        main.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(main.isFinishing());
    }

    static final String STORE = "https://play.google.com/store/apps/details?id=";

    /** A fresh install: no gift list kept from an earlier run (the list comes only from the server). */
    static void freshGiftList() {
        app.gift2.GiftDbManager.instance = null;
        app.gift.GiftManager.instance = null;
        appwall.gift.GiftDialog.current = null;
    }

    /** A video's menu (as its row's "more" button opens it), entry "Edit video". */
    static void editVideo(MainActivity main) throws Exception {
        MediaItem item = new MediaItem();
        item.title = "/sdcard/Movies/clip.mp4";
        item.mode = 1;
        videoMenu(main, item, R.string.edit_video);
    }

    /**
     * "Edit video" is gated on the partner editor app; while it is not installed and no
     * gift list has been loaded, the store page of that app opens.
     */
    @Test
    public void editVideoWithoutEditorOpensItsStorePage() throws Exception {
        freshGiftList();
        MainActivity main = main();
        editVideo(main);
        assertNull(appwall.gift.GiftDialog.current);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(STORE + "photo.video.maker.music.slideshow", open.getDataString());
    }

    /**
     * The editor app in a gift list as the server sends it (plus extraTags), parsed and saved by
     * the program, reloaded as the local list and offered by "Edit video"; the gift dialog.
     */
    static Dialog offerEditorGift(String extraTags) throws Exception {
        freshGiftList();
        String pkg = "photo.video.maker.music.slideshow";
        ArrayList<GiftEntity> gifts = app.schedule.AppHelper.parseGiftList("<gifts><gift>"
                + "<title>Slideshow Maker</title><detailed>Make videos from photos</detailed>"
                + "<icon_imagePath>slideshow.png</icon_imagePath><marketUrl>" + STORE + pkg + "</marketUrl>"
                + extraTags + "<packageName>" + pkg + "</packageName></gift></gifts>", "https://img.example/", "&referrer=wall", "US");
        gifts.get(0).version = "0"; // the list's version, as GiftListTask sets it
        app.gift2.GiftDbManager.getInstance().saveGifts(gifts, true);
        MainActivity main = main();
        await(() -> ((app.video.overlay.MediaDataSource2) app.gift.GiftManager.getInstance().shortcutInfo).active);
        cacheGiftImage("https://img.example/slideshow.png", 8); // as the icon download leaves it
        editVideo(main);
        Dialog dialog = appwall.gift.GiftDialog.current;
        assertTrue(dialog != null && dialog.isShowing());
        settle();
        return dialog;
    }

    /** The width of the bitmap an image view shows (-1 for none). */
    static int width(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
    }

    /** Writes a size x size image where the program keeps the download of that gift image URL. */
    static void cacheGiftImage(String url, int size) throws Exception {
        File file = new File(app.gift5.GiftUtils.getGiftCachePath(url));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The editor app of a gift list, reloaded as the local list, is offered by "Edit
     * video" in the gift dialog with its icon; "Install" opens its store page.
     */
    @Test
    public void giftFromLocalListIsOfferedAndOpensItsStorePage() throws Exception {
        View decor = offerEditorGift("").getWindow().getDecorView();
        ImageView icon = (ImageView) ((ViewGroup) findText(decor, "Slideshow Maker").getParent().getParent()).getChildAt(0);
        assertEquals("https://img.example/slideshow.png", icon.getTag(R.id.appwall_load_tag_id));
        // the saved icon is decoded on another thread
        await(() -> width(icon) == 8);
        assertEquals(8, width(icon)); // the saved icon, not the default
        clickText(decor, RuntimeEnvironment.getApplication().getString(R.string.gift_install));
        settle();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(STORE + "photo.video.maker.music.slideshow&referrer=wall", open.getDataString());
    }

    /** A gift whose poster is already downloaded is offered with the poster above it. */
    @Test
    public void giftWithCachedPosterIsOfferedWithItsPoster() throws Exception {
        cacheGiftImage("https://img.example/slideshow_poster.png", 16);
        View decor = offerEditorGift("<posterPath>slideshow_poster.png</posterPath>").getWindow().getDecorView();
        ViewGroup content = (ViewGroup) findText(decor, "Slideshow Maker").getParent().getParent().getParent();
        ImageView poster = (ImageView) content.getChildAt(0);
        await(() -> width(poster) == 16);
        assertEquals(16, width(poster));
    }
}
