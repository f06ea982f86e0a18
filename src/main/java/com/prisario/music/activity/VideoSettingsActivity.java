/*
 * Drives the video-player settings screen. It binds each row of the layout, fills labels and
 * switch states from the PlayerPrefs and UpdateManager singletons, and writes changes back to
 * those preferences when the user taps. Boolean rows are toggled inline in onClick. Multi-choice
 * rows open a list dialog whose selected index comes from the same preference key the label reads,
 * and whose clicks go to SettingOptionListener or OptionItemClickListener. Event subscribers
 * update single labels or the options menu when LongPressSpeedEvent, StringHolder or
 * VipChangedEvent arrive. bindView must run before the refresh methods, because all of them except
 * refreshScreenOrientationText use the bound views without a null check.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import app.common.AppHelper;
import app.common.BaseSingleDbQuery;

import app.video.overlay.ActivityClickListener;

import com.bumptech.glide.c_2;
import com.elift.hdplayer.R;
import com.prisario.appwall.AppWallAnimLayout;
import com.prisario.billing.activity.SubscriptionManagerActivity;
import com.prisario.mediaplayer.view.SettingScrollView;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.video.ActivityFilterDuplicate;
import com.prisario.music.activity.video.ManagerScanListActivity;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.video.activity.LanguageActivity;
import com.lb.library.AndroidUtil;

import app.event.Subscribe;

import app.playback2.PlayerController;

import app.dialog.VideoDecoderDialog;
import app.dialog.GestureControlDialog;
import app.dialog.PlaybackDisplayDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.event.EventBus;

import app.util2.ActivityLifecycleTracker;
import app.util4.CommonUtils;
import app.util2.AppUtils;
import app.util2.ObjectStore;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;

import dialog2.BaseDialog;
import dialog2.ListDialogConfig;
import dialog2.TypedDialog;

import app.ads2.AdsManager;

import app.ads.state.AdController;

import app.player.AppUpdateTask;


import app.ui.misc.PlayerPrefs;

import update.UpdateManager;

import app.model.ResumeEvent;
import app.model.StringHolder;

import app.skin.Theme;
import app.skin.ThemeManager;

import app.playback.PlaybackController;

import audio.effect.AppContext;

import app.ui4.DialogDismissListener;
import app.ui4.OptionItemClickListener;
import app.ui4.DispatchRunnable;

import video.LanguageDialog;
import video.SettingOptionListener;

import vip.VipChangedEvent;

import app.data.LongPressSpeedEvent;

import app.callback.RateCallback;

import app.gift5.GiftUtils;

import app.progress.ProgressConfig;
import app.progress.ProgressDialog;

import app.privacy.PrivacyPolicyConfig;

import color.ColorUtil;



/**
 * Every clickable row and switch bound in bindView registers this activity as its listener, so a
 * single onClick dispatches on the view id.
 */
public class VideoSettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shown or hidden in onVipChanged from the same app.schedule.AppHelper.autoRetry flag that
     * controls the menu_appwall item's visibility.
     */
    public View hotItemView;
    public TextView screenOrientationText;
    public TextView videoSizeText;
    public TextView resumePlayText;
    public TextView backgroundPlayText;
    public TextView fastForwardText;
    /**
     * Fallback for integer preferences read here, such as setting_video_size and
     * setting_background_play, so a missing key selects the first entry of the matching string
     * array and the first row of the matching dialog.
     */
    public static final int DEFAULT_INT = 0;
    public ImageView saveBrightnessSwitch;
    public ImageView markLastMediaSwitch;
    public ImageView scrollLastMediaSwitch;
    public SettingScrollView scrollView;
    public ImageView rememberSubtitleSwitch;
    public ImageView rememberPlaySpeedSwitch;
    public ImageView rememberAspectRatioSwitch;
    public ImageView showSuffixSwitch;
    public ImageView resumeStatusSwitch;
    public ImageView autoPlaySwitch;
    public ImageView followSleepSwitch;
    public ImageView longPressSwitch;
    public ImageView longPressVibrateSwitch;
    public ImageView imageUpdateSwitch;
    public ImageView checkNewImage;
    public ImageView phoneCallSwitch;
    public ImageView doubleTapSwitch;
    public TextView decoderText;
    public TextView longPressSpeedText;
    public TextView audioLanguageText;
    public TextView languageText;
    /**
     * Set when onActivityResult receives request code 10119 and cleared in onRestart. On its own
     * it triggers nothing; only GiftUtils.refreshPending makes onRestart post the delayed
     * DispatchRunnable.
     */
    public boolean pendingReload = false;

    /**
     * Maps the stored setting_background_play index to a short label. The stored value must be a
     * valid position in video_setting_background_play_simple; for example, 2 selects its third
     * entry.
     */
    public final void refreshBackgroundPlayText() {
        String[] stringArray = getResources().getStringArray(R.array.video_setting_background_play_simple);
        PlayerPrefs playerPrefs = PlayerPrefs.getInstance();
        backgroundPlayText.setText(stringArray[playerPrefs.prefs.getInt("setting_background_play", DEFAULT_INT)]);
    }

    /**
     * Formats video_decoder_subtitle with the hardware label when getDecoderPriority() equals 1,
     * and with the software label for any other value.
     */
    public final void refreshDecoderText() {
        decoderText.setText(getResources().getString(R.string.video_decoder_subtitle,
                getResources().getString(PlayerPrefs.getInstance().getDecoderPriority() == 1L ? R.string.video_decoder_hw : R.string.video_decoder_sw)));
    }

    /**
     * Shows the stored long-press speed with an "x" suffix. Java float-to-string conversion gives
     * "2.0x" for the default 2f and "1.25x" for 1.25f.
     */
    public final void refreshLongPressSpeedText() {
        String speed = PlayerPrefs.getInstance().prefs.getFloat("key_video_long_press_speed_option",
                2f) + "x";
        longPressSpeedText.setText(speed);
    }

    /**
     * Does nothing while screenOrientationText is still null. Otherwise it uses
     * getScreenOrientation() as an index into video_setting_screen_orientation.
     */
    public final void refreshScreenOrientationText() {
        if (screenOrientationText != null) {
            screenOrientationText.setText(getResources().getStringArray(R.array.video_setting_screen_orientation)[PlayerPrefs.getInstance().getScreenOrientation()]);
        }
    }

    /**
     * Reads setting_video_size, defaulting to 0, as an index into video_size_limit.
     */
    public final void refreshVideoSizeText(boolean isReplay) {
        videoSizeText.setText(getResources().getStringArray(R.array.video_size_limit)[PlayerPrefs.getInstance().prefs.getInt("setting_video_size", DEFAULT_INT)]);
        // Only a call with isReplay false also posts postListsChanged(1, -1) on the EventBus, the
        // same call the mark-last, scroll-last and show-suffix toggles make. bindView passes true,
        // so the initial fill posts nothing.
        if (!isReplay) {
            com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(1, -1, EventBus.getInstance());
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_video_settings;
    }

    @Override
    public final void bindView(View view, Bundle bundle) {
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, getString(R.string.slidingmenu_setting), R.drawable.vector_menu_back, new ActivityClickListener(this, 24));
        (scrollView = (SettingScrollView) findViewById(R.id.scroll_view)).scrollTo(0, 0);
        hotItemView = findViewById(R.id.hot_item);
        screenOrientationText = findViewById(R.id.tv_settings_screen_select);
        videoSizeText = findViewById(R.id.tv_settings_video_size_select);
        resumePlayText = findViewById(R.id.tv_settings_resume_play_select);
        backgroundPlayText = findViewById(R.id.tv_background_select);
        checkNewImage = findViewById(R.id.check_new);
        decoderText = findViewById(R.id.tv_decoder_sub);

        audioLanguageText = findViewById(R.id.tv_audio_language_select);
        // The saved audio track is a language-and-country pair, with both values defaulting to
        // empty.
        String languageCode = PlayerPrefs.getInstance().prefs.getString("key_video_audio_track_code", "");
        String languageCountry = PlayerPrefs.getInstance().prefs.getString("key_video_audio_track_country", "");
        List<Locale> locales = c_2.w(true);
        // The fallback is the first locale of the returned list, so the list must hold at least
        // one entry or get(0) throws.
        Locale defaultLocal = locales.get(0);
        if (!TextUtils.isEmpty(languageCode)) {
            for (int i = 0; i < locales.size(); i++) {
                Locale item = locales.get(i);
                // Both language and country must match exactly, so a stored empty country only
                // matches a locale whose country is also empty. With no match, the first locale
                // stays selected.
                if (languageCode.equals(item.getLanguage())
                        && languageCountry.equals(item.getCountry())) {
                    defaultLocal = item;
                    break;
                }
            }
        } else {
            defaultLocal = locales.get(0);
        }
        audioLanguageText.setText(c_2.s(defaultLocal));

        longPressSpeedText = findViewById(R.id.tv_long_press_speed);

        findViewById(R.id.layout_settings_screen).setOnClickListener(this);
        findViewById(R.id.layout_settings_video_size).setOnClickListener(this);
        findViewById(R.id.layout_settings_display_in_playback).setOnClickListener(this);
        findViewById(R.id.layout_settings_filter_duplicate).setOnClickListener(this);
        findViewById(R.id.layout_settings_rate_of_us).setOnClickListener(this);
        findViewById(R.id.layout_privacy_policy).setOnClickListener(this);
        findViewById(R.id.layout_share).setOnClickListener(this);
        findViewById(R.id.layout_resume_play_videos).setOnClickListener(this);
        findViewById(R.id.layout_settings_hide_from_list).setOnClickListener(this);
        findViewById(R.id.layout_background_options).setOnClickListener(this);
        findViewById(R.id.layout_fast_forword_time).setOnClickListener(this);
        findViewById(R.id.layout_settings_update_check).setOnClickListener(this);
        findViewById(R.id.layout_settings_gesture_control_volume_brightness).setOnClickListener(this);
        findViewById(R.id.layout_decoder_options).setOnClickListener(this);
        findViewById(R.id.layout_audio_language_options).setOnClickListener(this);
        findViewById(R.id.layout_settings_feedback).setOnClickListener(this);
        findViewById(R.id.layout_settings_long_press_speed_select).setOnClickListener(this);
        View subscriptionView = findViewById(R.id.layout_settings_manager_scription);
        subscriptionView.setOnClickListener(this);

        findViewById(R.id.layout_settings_language).setOnClickListener(this);
        languageText = findViewById(R.id.select_language_text);
        // Starts as null so the check after the loop can tell whether any locale matched.
        Locale defaultLocale = null;
        String local_lang = PlayerPrefs.getInstance().getLocalLanguage();
        String local_country = PlayerPrefs.getInstance().getLocalCountry();
        locales = c_2.w(true);
        if (!TextUtils.isEmpty(local_lang)) {
            for (int i = 0; i < locales.size(); i++) {
                Locale item = locales.get(i);
                if (local_lang.equals(item.getLanguage())) {
                    // Unlike the audio lookup, an empty stored country accepts any locale with the
                    // same language. For example, a stored "pt" with no country picks the first
                    // "pt" locale in list order.
                    if (TextUtils.isEmpty(local_country) || local_country.equals(item.getCountry())) {
                        defaultLocale = item;
                        break;
                    }
                }
            }
        } else {
            defaultLocale = locales.get(0);
        }
        // Covers a stored language that matches no locale, which leaves defaultLocale null after
        // the loop.
        if (defaultLocale == null) {
            defaultLocale = locales.get(0);
        }
        languageText.setText(c_2.J(defaultLocale));

        saveBrightnessSwitch = findViewById(R.id.save_brightness_switch);
        markLastMediaSwitch = findViewById(R.id.mark_last_media_switch);
        scrollLastMediaSwitch = findViewById(R.id.scroll_last_media_switch);
        rememberSubtitleSwitch = findViewById(R.id.remember_subtitle_settings_switch);
        rememberPlaySpeedSwitch = findViewById(R.id.remember_play_speed_switch);
        rememberAspectRatioSwitch = findViewById(R.id.remember_aspect_ratio_switch);
        showSuffixSwitch = findViewById(R.id.show_suffix_switch);
        doubleTapSwitch = findViewById(R.id.double_tap_switch);
        phoneCallSwitch = findViewById(R.id.phone_call_switch);
        // Each switch is registered with this activity, so its toggle is handled in onClick by
        // view id.
        phoneCallSwitch.setOnClickListener(this);
        saveBrightnessSwitch.setOnClickListener(this);
        markLastMediaSwitch.setOnClickListener(this);
        scrollLastMediaSwitch.setOnClickListener(this);
        rememberSubtitleSwitch.setOnClickListener(this);
        rememberPlaySpeedSwitch.setOnClickListener(this);
        rememberAspectRatioSwitch.setOnClickListener(this);
        showSuffixSwitch.setOnClickListener(this);
        doubleTapSwitch.setOnClickListener(this);

        autoPlaySwitch = findViewById(R.id.auto_play_switch);
        autoPlaySwitch.setOnClickListener(this);
        resumeStatusSwitch = findViewById(R.id.resume_status_switch);
        resumeStatusSwitch.setOnClickListener(this);
        fastForwardText = findViewById(R.id.tv_settings_fastTime);
        followSleepSwitch = findViewById(R.id.follow_sleep_switch);
        followSleepSwitch.setOnClickListener(this);

        imageUpdateSwitch = findViewById(R.id.image_update_switch);
        imageUpdateSwitch.setOnClickListener(this);

        longPressSwitch = findViewById(R.id.long_press_switch);
        // The long-press speed and vibrate rows are visible only when
        // AppHelper.isMarshmallowOrLater() returns true. Their switches are still bound and wired
        // either way.
        findViewById(R.id.layout_settings_long_press_speed).setVisibility(AppHelper.isMarshmallowOrLater() ? View.VISIBLE : View.GONE);
        longPressSwitch.setOnClickListener(this);

        longPressVibrateSwitch = findViewById(R.id.long_press_vibrate_switch);
        findViewById(R.id.layout_settings_long_press_vibrate).setVisibility(AppHelper.isMarshmallowOrLater() ? View.VISIBLE : View.GONE);
        longPressVibrateSwitch.setOnClickListener(this);

        // Passes true so filling the label does not post postListsChanged.
        refreshVideoSizeText(true);
        // Resume-play defaults to index 2, the same default the resume-play dialog uses for its
        // selection.
        resumePlayText.setText(getResources().getStringArray(R.array.video_seting_resume_play)[PlayerPrefs.getInstance().prefs.getInt("setting_resume_play_video", 2)]);
        refreshBackgroundPlayText();

        String[] fastForwardTime = getResources().getStringArray(R.array.video_fast_forword_time);
        // getFastForwardTime() serves both as this array position and as the dialog's
        // selectedIndex, so it must stay within the video_fast_forword_time array.
        int fastForwardPosition = PlayerPrefs.getInstance().getFastForwardTime();
        fastForwardText.setText(fastForwardTime[fastForwardPosition]);

        refreshDecoderText();
        refreshLongPressSpeedText();

        // Each switch uses its key's default, and that default equals the one in the matching
        // onClick branch. For example, remember-brightness uses true in both places, so the first
        // tap on a missing key writes false.
        CommonUtils.setSelectedRecursively(saveBrightnessSwitch, PlayerPrefs.getInstance().prefs.getBoolean("video_setting_remember_brightness", true));
        CommonUtils.setSelectedRecursively(markLastMediaSwitch, PlayerPrefs.getInstance().isMarkLastMedia());
        CommonUtils.setSelectedRecursively(scrollLastMediaSwitch, PlayerPrefs.getInstance().prefs.getBoolean("video_setting_scroll_last_media", false));
        CommonUtils.setSelectedRecursively(rememberSubtitleSwitch, PlayerPrefs.getInstance().isRememberSubtitle());
        CommonUtils.setSelectedRecursively(rememberPlaySpeedSwitch, PlayerPrefs.getInstance().isPlaySpeedSave());
        CommonUtils.setSelectedRecursively(rememberAspectRatioSwitch, PlayerPrefs.getInstance().prefs.getBoolean("video_setting_remember_aspect_ratio", false));
        CommonUtils.setSelectedRecursively(showSuffixSwitch, PlayerPrefs.getInstance().prefs.getBoolean("video_setting_show_suffix", false));
        CommonUtils.setSelectedRecursively(doubleTapSwitch, PlayerPrefs.getInstance().prefs.getBoolean("video_setting_double_tap", true));
        CommonUtils.setSelectedRecursively(phoneCallSwitch, PlayerPrefs.getInstance().prefs.getBoolean("phone_call", true));
        CommonUtils.setSelectedRecursively(autoPlaySwitch, PlayerPrefs.getInstance().prefs.getBoolean("setting_auto_play_next", true));
        CommonUtils.setSelectedRecursively(resumeStatusSwitch, PlayerPrefs.getInstance().isResumeStatusOpen());
        CommonUtils.setSelectedRecursively(followSleepSwitch, PlayerPrefs.getInstance().prefs.getBoolean("follow_sleep", false));
        // This switch reads UpdateManager's own preferences, not PlayerPrefs, and is selected when
        // KEY_HIDE_UPDATE_REMINDER is true.
        CommonUtils.setSelectedRecursively(imageUpdateSwitch, UpdateManager.getInstance().preferences.getBoolean("KEY_HIDE_UPDATE_REMINDER", false));
        CommonUtils.setSelectedRecursively(longPressSwitch, PlayerPrefs.getInstance().prefs.getBoolean("key_long_press_speed", true));
        CommonUtils.setSelectedRecursively(longPressVibrateSwitch, PlayerPrefs.getInstance().prefs.getBoolean("key_long_press_vibrate", true));

        UpdateManager updateManager = UpdateManager.getInstance();
        RateCallback rateCallback = new RateCallback(this, 14);
        // newsCheckCalled is set before checkUpdate. In debug builds, the update-check branch in
        // onClick reads this flag to report whether this screen ran its check.
        updateManager.newsCheckCalled = true;
        updateManager.checkUpdate();
        // Registers this activity, a RateCallback and a MultiTargetHandler on the shared
        // UpdateManager. Each call to bindView appends another MultiTargetHandler to its listeners
        // list.
        updateManager.newsActivity = this;
        updateManager.listener = rateCallback;
        MultiTargetHandler newsHandler = new MultiTargetHandler(updateManager, 22);
        updateManager.listeners.add(newsHandler);
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("adIcon".equals(tag)) {
            if (view instanceof ImageView) {
                CommonUtils.setImageTint((ImageView) view, !theme.isLightMode() ? 0x99FFFFFF : 0x99000000);
            }
            return true;
        } else if ("settingADImage".equals(tag)) {
            if (view instanceof ImageView) {
                CommonUtils.setImageTint((ImageView) view, !theme.isLightMode() ? 0x99FFFFFF : 0x99000000);
            }
            return true;
        } else if ("settingLayout".equals(tag)) {
            view.setBackgroundResource(theme.isLightMode() ? R.drawable.simple_setting_layout_selector_white : R.drawable.simple_setting_layout_selector_black);
            return true;
        } else if ("Setting_Arrow_Right".equals(tag)) {
            // Casts without an instanceof check, so a view tagged Setting_Arrow_Right must be an
            // ImageView.
            CommonUtils.setImageTint((ImageView) view, theme.isLightMode() ? 0x4D000000 : 0x4dFFFFFF);
            return true;
        } else if ("selectBox".equals(tag)) {
            if (view instanceof ImageView) {
                // -1 is 0xFFFFFFFF, opaque white. The third colour halves the alpha:
                // Color.alpha(0xFFBDBDBD) is 255, and 255 times 0.5 is 127.5, which truncates to
                // 127.
                int color = theme.isLightMode() ? 0xFFBDBDBD : -1;
                ColorStateList colorStateList = BaseSingleDbQuery.buildThreeStateColorList(color, theme.getAccentColor(),
                        ColorUtil.withAlpha(color, (int) (Color.alpha(color) * 0.5f)));
                ImageViewCompat.setImageTintList((ImageView) view, colorStateList);
            }
            return true;
        } else if ("settingBackgroundColor".equals(tag)) {
            // Light mode fills with the fixed colour 0xfff7f7f9, while dark mode uses the theme's
            // foreground drawable instead.
            GradientDrawable g = new GradientDrawable();
            g.setColor(0xfff7f7f9);
            view.setBackground(!theme.isLightMode() ? theme.getForegroundDrawable() : g);
            return true;
        } else if ("blockColor".equals(tag)) {
            // Corner radius is 40. Dark mode fills with 0x0DFFFFFF, white at alpha 13, and light
            // mode with opaque white.
            view.setBackground(CommonUtils.createRoundRectDrawable(40f, !theme.isLightMode() ? 0x0DFFFFFF : -1));
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    @Subscribe
    public void onVipChanged(VipChangedEvent event) {
        if (hotItemView != null) {
            hotItemView.setVisibility(app.schedule.AppHelper.autoRetry ? View.VISIBLE : View.GONE);
        }
        invalidateOptionsMenu();
    }

    @Subscribe
    public void updateVideoTrack(StringHolder stringHolder) {
        audioLanguageText.setText(stringHolder.value);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated calls after invalidateOptionsMenu from stacking duplicate
        // items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_video_settings, menu);
        FrameLayout frameLayout = (FrameLayout) menu.findItem(R.id.menu_appwall).getActionView();
        menu.findItem(R.id.menu_appwall).setVisible(app.schedule.AppHelper.autoRetry);
        AppWallAnimLayout animLayout = frameLayout.findViewById(R.id.appwall_anim_layout);
        // The app-wall action view is passed to ThemeManager with this activity as interpreter, so
        // its tagged views go through interpretTag above.
        ThemeManager.getInstance().applyWithInterpreter(animLayout, this);
        return true;
    }

    @Override
    public final void onCustomEvent(Object event) {
        // Only LongPressSpeedEvent is acted on here; other events are ignored.
        if (event instanceof LongPressSpeedEvent) {
            refreshLongPressSpeedText();
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // When GiftUtils.refreshPending is set, both flags are cleared and a DispatchRunnable is
        // posted on backgroundPlayText 500 ms later. When only pendingReload is set, it is just
        // cleared.
        if (pendingReload || GiftUtils.refreshPending) {
            if (GiftUtils.refreshPending) {
                GiftUtils.refreshPending = false;
                pendingReload = false;
                // If the views were never bound, the flags are still cleared but nothing is
                // posted.
                if (backgroundPlayText == null) return;
                backgroundPlayText.postDelayed(new DispatchRunnable(this, 21), 500L);
            } else {
                pendingReload = false;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-reads the orientation on every resume, so the label shows the current
        // getScreenOrientation() value whenever the screen returns to the foreground.
        refreshScreenOrientationText();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10119 is acted on: it marks pendingReload and calls
        // BaseDialog.dismissAll().
        if (requestCode == 10119) {
            pendingReload = true;
            BaseDialog.dismissAll();
        }
    }

    public void onClick(View v) {
        // Taps are ignored whenever AppUtils.isIntervalElapsed(500L) returns false, before any
        // branch runs.
        if (!AppUtils.isIntervalElapsed(500L)) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_settings_video_size:
                ListDialogConfig videoSizeConfig = c_2.o(this);
                videoSizeConfig.title = getString(R.string.video_settings_video_size);
                ArrayList<String> videoSizeList = new ArrayList<>(5);
                videoSizeList.add(getString(R.string.video_settings_video_size_case1));
                videoSizeList.add(getString(R.string.video_settings_video_size_case2));
                videoSizeList.add(getString(R.string.video_settings_video_size_case3));
                videoSizeList.add(getString(R.string.video_settings_video_size_case4));
                videoSizeList.add(getString(R.string.video_settings_video_size_case5));
                // selectedIndex and refreshVideoSizeText both treat setting_video_size as a
                // position, so these five labels must keep the same order as video_size_limit.
                videoSizeConfig.selectedIndex = PlayerPrefs.getInstance().prefs.getInt("setting_video_size", DEFAULT_INT);
                videoSizeConfig.items = videoSizeList;
                // The number passed to SettingOptionListener tells the dialogs in this class
                // apart: 0 background play, 1 fast forward, 2 screen orientation, 3 video size, 4
                // resume play.
                videoSizeConfig.itemClickListener = new SettingOptionListener(this, 3);
                TypedDialog.showList(this, videoSizeConfig);
                break;
            case R.id.layout_settings_screen:
                ListDialogConfig screenConfig = c_2.o(this);
                screenConfig.title = getString(R.string.video_settings_screen_orientation);
                ArrayList<String> screenList = new ArrayList<>(3);
                screenList.add(getString(R.string.video_settings_screen_orientation_case1));
                screenList.add(getString(R.string.video_settings_screen_orientation_case2));
                screenList.add(getString(R.string.video_settings_screen_orientation_case3));
                // getScreenOrientation() is both this selection and the index into
                // video_setting_screen_orientation, so the three entries must keep that order.
                screenConfig.selectedIndex = PlayerPrefs.getInstance().getScreenOrientation();
                screenConfig.items = screenList;
                screenConfig.itemClickListener = new SettingOptionListener(this, 2);
                TypedDialog.showList(this, screenConfig);
                break;
            case R.id.layout_settings_feedback:
                // The returned instance is unused. The target comes from
                // AdController.activityHolder.targetClass, and when that is null the tap does
                // nothing.
                AdsManager.getInstance();
                Class<?> feedbackClass = AdController.activityHolder.targetClass;
                if (feedbackClass != null) {
                    startActivity(new Intent(this, feedbackClass));
                }
                break;
            case R.id.layout_share:
                String title = getString(R.string.common_share_title);
                // The share text is share_message followed by a store listing address that ends
                // with this app's package name.
                String shareText = getString(R.string.share_message) + "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // FLAG_ACTIVITY_NEW_TASK is set on the inner send intent; the chooser wraps it and
                // is started from this activity.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, title));
                break;
            case R.id.layout_settings_rate_of_us:
                AppHelper.showConsentForm(this);
                break;
            case R.id.layout_privacy_policy:
                PrivacyPolicyConfig privacyPolicyConfig = new PrivacyPolicyConfig();
                privacyPolicyConfig.title = getResources().getString(R.string.privacy_policy_title);
                privacyPolicyConfig.privacyUrl = "https://privacy.example/video/AppPrivacy.html";
                privacyPolicyConfig.privacyUrlCn = "https://privacy.example/video/AppPrivacy_cn.html";
                Intent intent = new Intent(this, PrivacyPolicyActivity.class);
                // The config is stored under "PrivacyPolicyParams" before startActivity, so it is
                // already in ObjectStore when the intent is launched.
                ObjectStore.put(privacyPolicyConfig, "PrivacyPolicyParams");
                startActivity(intent);
                break;
            case R.id.layout_settings_manager_scription:
                AndroidUtil.start(this, SubscriptionManagerActivity.class);
                break;
            case R.id.layout_settings_filter_duplicate:
                ActivityFilterDuplicate.start(this);
                break;
            case R.id.layout_settings_hide_from_list:
                AndroidUtil.start(this, ManagerScanListActivity.class);
                break;
            case R.id.layout_resume_play_videos:
                ListDialogConfig resumePlayConfig = c_2.o(this);
                resumePlayConfig.title = getString(R.string.video_setting_resume_play);
                ArrayList<String> resumePlayList = new ArrayList<>(3);
                resumePlayList.add(getString(R.string.video_setting_resume_play_sub1));
                resumePlayList.add(getString(R.string.video_setting_resume_play_sub2));
                resumePlayList.add(getString(R.string.video_setting_resume_play_sub3));
                // Default 2 matches the default bindView uses for the resume-play label.
                resumePlayConfig.selectedIndex = PlayerPrefs.getInstance().prefs.getInt("setting_resume_play_video", 2);
                resumePlayConfig.items = resumePlayList;
                resumePlayConfig.itemClickListener = new SettingOptionListener(this, 4);
                TypedDialog.showList(this, resumePlayConfig);
                break;
            case R.id.layout_fast_forword_time:
                ListDialogConfig fastForwardConfig = c_2.o(this);
                // Six labels, from 5s to 60s. Their positions are compared with
                // getFastForwardTime(), matching the order of video_fast_forword_time read in
                // bindView.
                ArrayList<String> fastForwardList = new ArrayList<>(5);
                fastForwardList.add(getString(R.string.fast_5s));
                fastForwardList.add(getString(R.string.fast_10s));
                fastForwardList.add(getString(R.string.fast_15s));
                fastForwardList.add(getString(R.string.fast_20s));
                fastForwardList.add(getString(R.string.fast_30s));
                fastForwardList.add(getString(R.string.fast_60s));
                // Unlike most list dialogs here, this one sets a single-check left icon and leaves
                // the title unset.
                fastForwardConfig.leftIconRes = R.drawable.vector_single_check_selector;
                fastForwardConfig.selectedIndex = PlayerPrefs.getInstance().getFastForwardTime();
                fastForwardConfig.items = fastForwardList;
                fastForwardConfig.itemClickListener = new SettingOptionListener(this, 1);
                TypedDialog.showList(this, fastForwardConfig);
                break;
            case R.id.layout_background_options:
                ListDialogConfig backgroundPlayConfig = c_2.o(this);
                backgroundPlayConfig.title = getString(R.string.background_play_title);
                ArrayList<String> backgroundPlayList = new ArrayList<>(3);
                backgroundPlayList.add(getString(R.string.background_stop));
                backgroundPlayList.add(getString(R.string.background_to_float));
                backgroundPlayList.add(getString(R.string.background_to_audio));
                // The order stop, float, audio matches the stored setting_background_play index
                // that refreshBackgroundPlayText looks up.
                backgroundPlayConfig.selectedIndex = PlayerPrefs.getInstance().prefs.getInt("setting_background_play", DEFAULT_INT);
                backgroundPlayConfig.items = backgroundPlayList;
                backgroundPlayConfig.itemClickListener = new SettingOptionListener(this, 0);
                TypedDialog.showList(this, backgroundPlayConfig);
                break;
            case R.id.layout_settings_update_check:
                UpdateManager updateManager = UpdateManager.getInstance();
                // Debug builds warn when the home or settings screen did not start its check
                if (LogUtil.debug) {
                    if (!updateManager.updateCheckCalled) {
                        app.thread.CommonUtils.showToastSafe(this, 0, "\u9996\u9875\u6ca1\u6709\u8c03\u7528\u68c0\u67e5\u66f4\u65b0");
                    } else if (!updateManager.newsCheckCalled) {
                        app.thread.CommonUtils.showToastSafe(this, 0, "\u8bbe\u7f6e\u754c\u9762\u6ca1\u6709\u8c03\u7528News\u68c0\u6d4b");
                    }
                }
                // Starts a check, attaches this activity and a new AppUpdateTask listener, then
                // shows a cancelable progress dialog whose DialogDismissListener receives both the
                // manager and the task. Each tap adds another AppUpdateTask to listeners.
                updateManager.checkUpdate();
                updateManager.updateActivity = this;
                AppUpdateTask updateTask = new AppUpdateTask(updateManager, 0);
                updateManager.listeners.add(updateTask);
                ProgressConfig progressConfig = ProgressConfig.create(this);
                progressConfig.message = getString(R.string.check_for_update);
                progressConfig.cancelable = true;
                progressConfig.dismissListener = new DialogDismissListener(2, updateManager, updateTask);
                ProgressDialog.showDialog(this, progressConfig);
                break;
            case R.id.save_brightness_switch:
                // The inline toggles follow one pattern: read the stored value with the same
                // default as bindView, invert it, write it, and mirror it on the switch. For
                // example, a stored true becomes false and the switch is deselected.
                boolean selected = !PlayerPrefs.getInstance().prefs.getBoolean("video_setting_remember_brightness", true);
                android.support.v4.media.b_2.s(PlayerPrefs.getInstance().prefs, "video_setting_remember_brightness", selected);
                CommonUtils.setSelectedRecursively(saveBrightnessSwitch, selected);
                break;
            case R.id.mark_last_media_switch:
                boolean selectedMarkMedia = !PlayerPrefs.getInstance().isMarkLastMedia();
                CommonUtils.setSelectedRecursively(markLastMediaSwitch, selectedMarkMedia);
                PlayerPrefs.getInstance().prefs.edit().putBoolean("video_setting_mark_last_media", selectedMarkMedia).apply();
                // After the write, this toggle posts postListsChanged(1, -1), as do the
                // scroll-last-media and show-suffix toggles.
                com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(1, -1, EventBus.getInstance());
                break;
            case R.id.scroll_last_media_switch:
                boolean selectedScrollLastMedia = !PlayerPrefs.getInstance().prefs.getBoolean("video_setting_scroll_last_media", false);
                CommonUtils.setSelectedRecursively(scrollLastMediaSwitch, selectedScrollLastMedia);
                PlayerPrefs.getInstance().prefs.edit().putBoolean("video_setting_scroll_last_media", selectedScrollLastMedia).apply();
                com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(1, -1, EventBus.getInstance());
                break;
            case R.id.remember_subtitle_settings_switch:
                boolean selectedSubtitle = !PlayerPrefs.getInstance().isRememberSubtitle();
                CommonUtils.setSelectedRecursively(rememberSubtitleSwitch, selectedSubtitle);
                android.support.v4.media.b_2.s(PlayerPrefs.getInstance().prefs, "video_setting_remember_subtitle_setting", selectedSubtitle);
                break;
            case R.id.remember_play_speed_switch:
                boolean selectedPlaySpeed = !PlayerPrefs.getInstance().isPlaySpeedSave();
                CommonUtils.setSelectedRecursively(rememberPlaySpeedSwitch, selectedPlaySpeed);
                android.support.v4.media.b_2.s(PlayerPrefs.getInstance().prefs, "PLAY_SPEED_SAVE", selectedPlaySpeed);
                break;
            case R.id.remember_aspect_ratio_switch:
                boolean selectedAspectRatio = !PlayerPrefs.getInstance().prefs.getBoolean("video_setting_remember_aspect_ratio", false);
                CommonUtils.setSelectedRecursively(rememberAspectRatioSwitch, selectedAspectRatio);
                android.support.v4.media.b_2.s(PlayerPrefs.getInstance().prefs, "video_setting_remember_aspect_ratio", selectedAspectRatio);
                break;
            case R.id.show_suffix_switch:
                boolean selectedShowSuffix = !PlayerPrefs.getInstance().prefs.getBoolean("video_setting_show_suffix", false);
                CommonUtils.setSelectedRecursively(showSuffixSwitch, selectedShowSuffix);
                PlayerPrefs.getInstance().prefs.edit().putBoolean("video_setting_show_suffix", selectedShowSuffix).apply();
                com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(1, -1, EventBus.getInstance());
                break;
            case R.id.double_tap_switch:
                boolean selectedDoubleTap = !PlayerPrefs.getInstance().prefs.getBoolean("video_setting_double_tap", true);
                CommonUtils.setSelectedRecursively(doubleTapSwitch, selectedDoubleTap);
                android.support.v4.media.b_2.s(PlayerPrefs.getInstance().prefs, "video_setting_double_tap", selectedDoubleTap);
                break;
            case R.id.phone_call_switch:
                // The new value comes from the switch's selected state rather than the stored key.
                // A selected switch writes false and is then deselected, so view and preference
                // agree only as long as they matched at bind time.
                android.support.v4.media.b_2.s(PlayerPrefs.getInstance().prefs, "phone_call", !phoneCallSwitch.isSelected());
                phoneCallSwitch.setSelected(!phoneCallSwitch.isSelected());
                break;
            case R.id.auto_play_switch:
                boolean autoPlay = !PlayerPrefs.getInstance().prefs.getBoolean("setting_auto_play_next", true);
                android.support.v4.media.b_2.s(PlayerPrefs.getInstance().prefs, "setting_auto_play_next", autoPlay);
                CommonUtils.setSelectedRecursively(autoPlaySwitch, autoPlay);
                break;
            case R.id.resume_status_switch:
                boolean resumePlay = !PlayerPrefs.getInstance().isResumeStatusOpen();
                android.support.v4.media.b_2.s(PlayerPrefs.getInstance().prefs, "setting_resume_status_open", resumePlay);
                CommonUtils.setSelectedRecursively(resumeStatusSwitch, resumePlay);
                // A ResumeEvent is posted after the write, so subscribers observe the new
                // setting_resume_status_open value.
                EventBus.getInstance().post(new ResumeEvent());
                break;
            case R.id.layout_settings_gesture_control_volume_brightness:
                new GestureControlDialog().show(getSupportFragmentManager(), "DialogGestureControl");
                break;
            case R.id.layout_settings_display_in_playback:
                new PlaybackDisplayDialog().show(getSupportFragmentManager(), "DialogDisplayInPlayback");
                break;
            case R.id.layout_decoder_options:
                new VideoDecoderDialog().show(getSupportFragmentManager(), "DialogDecoderSelect");
                break;
            case R.id.follow_sleep_switch:
                // Writes the inverse of the switch state, then re-selects the switch from the
                // stored value (default false) rather than from the computed one.
                android.support.v4.media.b_2.s(PlayerPrefs.getInstance().prefs, "follow_sleep", !followSleepSwitch.isSelected());
                CommonUtils.setSelectedRecursively(followSleepSwitch, PlayerPrefs.getInstance().prefs.getBoolean("follow_sleep", false));
                // The returned instance is discarded.
                PlayerController.getInstance();
                AppContext playbackMode = PlaybackController.getInstance().playerType;
                // A null playerType is treated as AppContext.none(). Only when the resulting index
                // is 2 is setFloatingFocusable updated with the new follow_sleep value.
                if ((playbackMode == null ? AppContext.none() : playbackMode).index == 2) {
                    PlayerController.getInstance().setFloatingFocusable(PlayerPrefs.getInstance().prefs.getBoolean("follow_sleep", false));
                }
                break;
            case R.id.image_update_switch:
                // Inverts KEY_HIDE_UPDATE_REMINDER in UpdateManager's preferences and shows the
                // new value on the switch.
                boolean image_update = UpdateManager.getInstance().preferences.getBoolean("KEY_HIDE_UPDATE_REMINDER", false);
                imageUpdateSwitch.setSelected(!image_update);
                UpdateManager.getInstance().preferences.putBoolean("KEY_HIDE_UPDATE_REMINDER", !image_update);
                break;
            case R.id.layout_settings_long_press_speed_select:
                ListDialogConfig speedConfig = c_2.o(this);
                ArrayList<String> speedList = new ArrayList<>(5);
                String videoLongPressSpeedOption = getResources().getString(R.string.video_play_long_press_speed_option);
                speedConfig.title = videoLongPressSpeedOption;
                // Speeds and labels are matched by position: video_speed_1 through video_speed_8
                // correspond to 0.25f through 4.0f.
                List<Float> speedCaseList = Arrays.asList(0.25f, 0.5f, 1.0f, 1.25f, 1.5f, 2.0f, 3.0f, 4.0f);
                speedList.add(getString(R.string.video_speed_1));
                speedList.add(getString(R.string.video_speed_2));
                speedList.add(getString(R.string.video_speed_3));
                speedList.add(getString(R.string.video_speed_4));
                speedList.add(getString(R.string.video_speed_5));
                speedList.add(getString(R.string.video_speed_6));
                speedList.add(getString(R.string.video_speed_7));
                speedList.add(getString(R.string.video_speed_8));
                speedConfig.leftIconRes = R.drawable.vector_single_check_selector;
                // indexOf compares with Float.equals, so the default 2f gives index 5, and a
                // stored speed that is not in this list gives -1.
                speedConfig.selectedIndex = speedCaseList.indexOf(PlayerPrefs.getInstance().prefs.getFloat("key_video_long_press_speed_option", 2f));
                speedConfig.items = speedList;
                // The listener receives the speed list itself along with 2, unlike the
                // SettingOptionListener dialogs, which receive this activity and a dialog number.
                speedConfig.itemClickListener = new OptionItemClickListener(speedCaseList, 2);
                TypedDialog.showList(this, speedConfig);
                break;
            case R.id.layout_audio_language_options:
                new LanguageDialog().show(getSupportFragmentManager(), "DialogVideoAudioPreference");
                break;
            case R.id.long_press_switch:
                // Like the phone-call switch, both long-press toggles take the new value from the
                // switch's current selection rather than from the stored key.
                boolean selectedLongPress = !longPressSwitch.isSelected();
                android.support.v4.media.b_2.s(PlayerPrefs.getInstance().prefs, "key_long_press_speed", selectedLongPress);
                longPressSwitch.setSelected(!longPressSwitch.isSelected());
                break;
            case R.id.long_press_vibrate_switch:
                boolean selectedVibrate = !longPressVibrateSwitch.isSelected();
                android.support.v4.media.b_2.s(PlayerPrefs.getInstance().prefs, "key_long_press_vibrate", selectedVibrate);
                longPressVibrateSwitch.setSelected(!longPressVibrateSwitch.isSelected());
                break;
            case R.id.layout_settings_language:
                Intent languageIntent = new Intent(this, LanguageActivity.class);
                // isFromWelcome is passed as false when LanguageActivity is opened from this
                // screen.
                languageIntent.putExtra("isFromWelcome", false);
                startActivity(languageIntent);
                break;
            default:
                break;
        }
    }
}
