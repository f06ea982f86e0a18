/*
 * Shows and edits the video preferences held by the VideoSettings singleton. initViews, run from
 * bindView, wires every row and switch to onClick, then copies each stored boolean into its
 * switch's selected state and each stored index into its summary label through the string arrays
 * below. In onClick a switch reads the stored value, negates it, stores it and reflects it, and
 * some also post EventBus events after storing. Choice rows instead open dialogs from
 * VideoSettingDialogs, and the public update*Text methods redraw a label from an index. The
 * options menu adds a themed app-wall icon.
 */
package com.prisario.music.activity.video;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elift.hdplayer.R;
import com.prisario.appwall.AppWallAnimLayout;
import com.prisario.appwall.util.MarketUtil;
import com.prisario.mediaplayer.player.module.PlayerManager;
import com.prisario.mediaplayer.view.SettingScrollView;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.privacy.PolicyInfo;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.lb.library.AndroidUtil;
import com.lb.library.ViewUtil;

import app.event.EventBus;
import lib.app.language.LanguageManager;
import lib.app.media.event.data.MediaListChangedEvent;
import lib.app.media.util.VideoSettings;
import lib.app.ui.common.event.RecentPlayChangedEvent;
import lib.app.ui.common.event.ResumeStatusChangedEvent;
import lib.app.ui.common.theme.ThemeManager;
import lib.app.ui.dialog.video.VideoSettingDialogs;
import lib.app.ui.util.RateUtil;
import lib.app.ui.util.ShareUtil;

/**
 * Acts as the click listener for every settings row and switch, so onClick dispatches on the
 * clicked view's id.
 */
public class VideoSettingsActivity extends BaseMediaActivity implements OnClickListener {
    private TextView screenSelectText;
    private TextView videoSizeText;
    private TextView resumePlayText;
    private TextView fastTimeText;
    
    public ImageView showLastSwitch, languageSwitch, brightnessSwitch, markLastMediaSwitch, scrollLastMediaSwitch, rememberSubtitleSwitch, rememberAspectRatioSwitch;
    public ImageView showSuffixSwitch, doubleTapSwitch, autoPlaySwitch, resumeStatusSwitch, recentPlayOnPageSwitch;
    public ImageView followSleepSwitch;
    /**
     * Vertical offset that initViews restores. The language switch stores the current scroll
     * position here before applying the language, so views rebuilt by this same instance return to
     * the same place.
     */
    private int scrollPosition = 0;
    private SettingScrollView scrollView;
    
    
    /**
     * Must run after the layout is inflated. Every findViewById here expects its id in
     * activity_video_settings; a missing id gives null, and the following setOnClickListener
     * throws.
     */
    private void initViews() {
        CustomToolbarLayout customToolbarLayout = (CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout);
        customToolbarLayout.setup(this, getString(R.string.video_settings_title_text), R.drawable.vector_menu_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back icon closes this screen through AndroidUtil.end.
                AndroidUtil.end(VideoSettingsActivity.this);
            }
        });
        scrollView = (SettingScrollView) findViewById(R.id.scroll_view);
        // Reapplies the saved offset. On first creation scrollPosition is still 0, so the page
        // opens at the top.
        scrollView.scrollTo(0, scrollPosition);

        screenSelectText = findViewById(R.id.tv_settings_screen_select);
        videoSizeText = findViewById(R.id.tv_settings_video_size_select);
        resumePlayText = findViewById(R.id.tv_settings_resume_play_select);
        
        // These rows open dialogs or other screens, while the switches below toggle in place. All
        // of them share this activity as listener.
        findViewById(R.id.layout_settings_screen).setOnClickListener(this);
        findViewById(R.id.layout_settings_video_size).setOnClickListener(this);
        findViewById(R.id.layout_settings_display_in_playback).setOnClickListener(this);
        findViewById(R.id.layout_settings_filter_duplicate).setOnClickListener(this);
        findViewById(R.id.layout_settings_rate_of_us).setOnClickListener(this);
        findViewById(R.id.layout_privacy_policy).setOnClickListener(this);
        findViewById(R.id.layout_share).setOnClickListener(this);
        findViewById(R.id.layout_resume_play_videos).setOnClickListener(this);
        findViewById(R.id.layout_settings_hide_from_list).setOnClickListener(this);
        findViewById(R.id.layout_fast_forword_time).setOnClickListener(this);
        
        showLastSwitch = findViewById(R.id.show_last_switch);
        languageSwitch = findViewById(R.id.image_language_switch);
        brightnessSwitch = findViewById(R.id.save_brightness_switch);
        markLastMediaSwitch = findViewById(R.id.mark_last_media_switch);
        scrollLastMediaSwitch = findViewById(R.id.scroll_last_media_switch);
        rememberSubtitleSwitch = findViewById(R.id.remember_subtitle_settings_switch);
        rememberAspectRatioSwitch = findViewById(R.id.remember_aspect_ratio_switch);
        showSuffixSwitch = findViewById(R.id.show_suffix_switch);
        doubleTapSwitch = findViewById(R.id.double_tap_switch);
        showLastSwitch.setOnClickListener(this);
        languageSwitch.setOnClickListener(this);
        brightnessSwitch.setOnClickListener(this);
        markLastMediaSwitch.setOnClickListener(this);
        scrollLastMediaSwitch.setOnClickListener(this);
        rememberSubtitleSwitch.setOnClickListener(this);
        rememberAspectRatioSwitch.setOnClickListener(this);
        showSuffixSwitch.setOnClickListener(this);
        doubleTapSwitch.setOnClickListener(this);
        
        autoPlaySwitch = findViewById(R.id.auto_play_switch);
        autoPlaySwitch.setOnClickListener(this);

        resumeStatusSwitch = findViewById(R.id.resume_status_switch);
        resumeStatusSwitch.setOnClickListener(this);
        recentPlayOnPageSwitch = findViewById(R.id.recent_play_on_page_switch);
        recentPlayOnPageSwitch.setOnClickListener(this);

        fastTimeText = findViewById(R.id.tv_settings_fastTime);

        followSleepSwitch = findViewById(R.id.follow_sleep_switch);
        followSleepSwitch.setOnClickListener(this);

        // Passing true only draws the label, so filling the screen does not post a
        // MediaListChangedEvent.
        updateVideoSizeText(true);
        updateResumePlayText();
        updateScreenText();

        // The fast-forward label takes its index as an argument. The other update methods read
        // their index from VideoSettings themselves.
        updateFastTimeText(VideoSettings.getInstance().getFastForwardTimeIndex());

        // Each switch is shown selected when its stored preference is true. onClick later flips
        // both together, so the two must start in step.
        ViewUtil.setSelected(showLastSwitch, VideoSettings.getInstance().isShowLastPlayed());
        ViewUtil.setSelected(languageSwitch,VideoSettings.getInstance().isImageLanguageEnabled());
        ViewUtil.setSelected(brightnessSwitch, VideoSettings.getInstance().isSaveBrightness());
        ViewUtil.setSelected(markLastMediaSwitch, VideoSettings.getInstance().isMarkLastMedia());
        ViewUtil.setSelected(scrollLastMediaSwitch, VideoSettings.getInstance().isScrollToLastMedia());
        ViewUtil.setSelected(rememberSubtitleSwitch, VideoSettings.getInstance().isRememberSubtitleSettings());
        ViewUtil.setSelected(rememberAspectRatioSwitch, VideoSettings.getInstance().isRememberAspectRatio());
        ViewUtil.setSelected(showSuffixSwitch, VideoSettings.getInstance().isShowSuffix());
        ViewUtil.setSelected(doubleTapSwitch, VideoSettings.getInstance().isDoubleTapEnabled());
        ViewUtil.setSelected(autoPlaySwitch, VideoSettings.getInstance().isAutoPlay());
        ViewUtil.setSelected(resumeStatusSwitch, VideoSettings.getInstance().isShowResumeStatus());
        ViewUtil.setSelected(recentPlayOnPageSwitch, VideoSettings.getInstance().isShowRecentPlayOnPage());

        ViewUtil.setSelected(followSleepSwitch, VideoSettings.getInstance().isFollowSleep());
        // The theme is applied to the whole root layout after every view has been found and set.
        ThemeManager.getInstance().applyTheme(getRootLayout());
    }
    
    /**
     * 获取视频分辨率数组（大于）
     * @return
     */
    public String[] getVideoSizeLimitArray() {
        // Loaded from resources on each call. An entry's position must match the index
        // VideoSettings stores for the video size limit.
        return getResources().getStringArray(R.array.video_size_limit);
    }
    
    /**
     * 更新快进时间文本
     * @param whichTime
     */
    public void updateFastTimeText(int whichTime) {
        // whichTime indexes the fast-forward label array and must lie in 0..length-1. With a
        // four-entry array, 3 shows the last label and 4 throws ArrayIndexOutOfBoundsException.
        fastTimeText.setText(getFastForwardTimeArray()[whichTime]);
    }
    
    /**
     * 更新继续播放文本
     */
    public void updateResumePlayText() {
        // Looks up the label for the stored resume-play index; an index outside the array throws.
        resumePlayText.setText(getResumePlayArray()[VideoSettings.getInstance().getResumePlayIndex()]);
    }
    
    /**
     * 更新屏幕文本
     */
    public void updateScreenText() {
        // Does the same lookup for the stored screen orientation index.
        screenSelectText.setText(getScreenOrientationArray()[VideoSettings.getInstance().getScreenOrientationIndex()]);
    }

    /**
     * 更新视频分辨率文本
     * @param sync
     */
    public void updateVideoSizeText(boolean sync) {
        // The label always refreshes; sync decides whether a list-change event is posted as well.
        videoSizeText.setText(getVideoSizeLimitArray()[VideoSettings.getInstance().getVideoSizeLimitIndex()]);
        // true changes only this screen, as during initViews; false also posts a
        // MediaListChangedEvent.
        if (sync) {
            return;
        }
        EventBus.getDefault().post(MediaListChangedEvent.create(1, -1));
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The base activity hands over the inflated view here, but all wiring is done by initViews
        // through findViewById instead of through the view argument.
        initViews();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_settings;
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through with no effect.
        switch (view.getId()) {
            case R.id.layout_settings_screen:
                VideoSettingDialogs.showScreenOrientationDialog(this);
                break;
            case R.id.layout_settings_video_size:
                VideoSettingDialogs.showVideoSizeDialog(this);
                break;
            case R.id.layout_settings_display_in_playback:
                VideoSettingDialogs.showDisplayInPlaybackDialog(this);
                break;
            case R.id.layout_settings_filter_duplicate:
                ActivityFilterDuplicate.start(this);
                break;
            case R.id.layout_settings_rate_of_us:
                // Records the rate click before opening the store page for this app's own package
                // name.
                RateUtil.onRateClick(getApplicationContext());
                MarketUtil.open(this, "https://play.google.com/store/apps/details?id=" + getPackageName());
                break;
            case R.id.layout_privacy_policy:
                // Builds the policy description with a bundled asset name and a remote address,
                // then passes it to PrivacyPolicyActivity.
                PolicyInfo mPolicyInfo = new PolicyInfo();
                mPolicyInfo.setAssetName("AppPrivacy.txt");
                mPolicyInfo.setUrl("https://privacy.example/AppPrivacy.txt");
                PrivacyPolicyActivity.start(this, mPolicyInfo);
                break;
            case R.id.layout_share:
                ShareUtil.shareApp(this);
                break;
            case R.id.show_last_switch:
                // Every switch follows this pattern: read the stored value, negate it, then update
                // both the switch and VideoSettings. The order of those last two varies, but both
                // use the same local value.
                boolean showLast = !VideoSettings.getInstance().isShowLastPlayed();
                ViewUtil.setSelected(showLastSwitch, showLast);
                VideoSettings.getInstance().setShowLastPlayed(showLast);
                // Switches that change how media lists look post MediaListChangedEvent after
                // storing the new value, so subscribers read the updated setting.
                EventBus.getDefault().post(MediaListChangedEvent.create(1, -1));
                break;
            case R.id.image_language_switch:
                // Captured before applyLanguage so initViews can restore the scroll offset if the
                // views are rebuilt.
                scrollPosition = scrollView.getPosition();
                boolean show = !VideoSettings.getInstance().isImageLanguageEnabled();
                VideoSettings.getInstance().setImageLanguageEnabled(show);
                ViewUtil.setSelected(languageSwitch, show);
                LanguageManager.applyLanguage(this);
                break;
            case R.id.save_brightness_switch:
                boolean saveBrightness = !VideoSettings.getInstance().isSaveBrightness();
                VideoSettings.getInstance().setSaveBrightness(saveBrightness);
                ViewUtil.setSelected(brightnessSwitch, saveBrightness);
                break;
            case R.id.remember_aspect_ratio_switch:
                boolean rememberRation = !VideoSettings.getInstance().isRememberAspectRatio();
                ViewUtil.setSelected(rememberAspectRatioSwitch, rememberRation);
                VideoSettings.getInstance().setRememberAspectRatio(rememberRation);
                break;
            case R.id.remember_subtitle_settings_switch:
                boolean rememberSubtitle = !VideoSettings.getInstance().isRememberSubtitleSettings();
                ViewUtil.setSelected(rememberSubtitleSwitch, rememberSubtitle);
                VideoSettings.getInstance().setRememberSubtitleSettings(rememberSubtitle);
                break;
            case R.id.show_suffix_switch:
                boolean showSuffix = !VideoSettings.getInstance().isShowSuffix();
                ViewUtil.setSelected(showSuffixSwitch, showSuffix);
                VideoSettings.getInstance().setShowSuffix(showSuffix);
                EventBus.getDefault().post(MediaListChangedEvent.create(1, -1));
                break;
            case R.id.double_tap_switch:
                boolean doubleTap = !VideoSettings.getInstance().isDoubleTapEnabled();
                ViewUtil.setSelected(doubleTapSwitch, doubleTap);
                VideoSettings.getInstance().setDoubleTapEnabled(doubleTap);
                break;
            case R.id.mark_last_media_switch:
                boolean mark = !VideoSettings.getInstance().isMarkLastMedia();
                ViewUtil.setSelected(markLastMediaSwitch, mark);
                VideoSettings.getInstance().setMarkLastMedia(mark);
                EventBus.getDefault().post(MediaListChangedEvent.create(1, -1));
                break;
            case R.id.auto_play_switch:
                boolean autoPlay = !VideoSettings.getInstance().isAutoPlay();
                VideoSettings.getInstance().setAutoPlay(autoPlay);
                ViewUtil.setSelected( autoPlaySwitch, autoPlay);
                break;
            case R.id.resume_status_switch:
                boolean play = !VideoSettings.getInstance().isShowResumeStatus();
                VideoSettings.getInstance().setShowResumeStatus(play);
                ViewUtil.setSelected(resumeStatusSwitch, play);
                // The resume-status and recent-play switches post their own event types instead of
                // MediaListChangedEvent.
                EventBus.getDefault().post(new ResumeStatusChangedEvent());
                break;
            case R.id.recent_play_on_page_switch:
                boolean recentPlay = !VideoSettings.getInstance().isShowRecentPlayOnPage();
                VideoSettings.getInstance().setShowRecentPlayOnPage(recentPlay);
                ViewUtil.setSelected(recentPlayOnPageSwitch, recentPlay);
                EventBus.getDefault().post(new RecentPlayChangedEvent());
                break;
            case R.id.scroll_last_media_switch:
                boolean scroll = !VideoSettings.getInstance().isScrollToLastMedia();
                ViewUtil.setSelected(scrollLastMediaSwitch, scroll);
                VideoSettings.getInstance().setScrollToLastMedia(scroll);
                EventBus.getDefault().post(MediaListChangedEvent.create(1, -1));
                break;
            case R.id.layout_resume_play_videos:
                VideoSettingDialogs.showResumePlayDialog(this);
                break;
            case R.id.layout_fast_forword_time:
                VideoSettingDialogs.showFastForwardTimeDialog(this);
                break;

            case R.id.follow_sleep_switch:
                // Unlike the other switches, the new value comes from the switch's selected state.
                // The switch is then set from the stored value read back, so the view ends in step
                // with VideoSettings.
                VideoSettings.getInstance().setFollowSleep(!followSleepSwitch.isSelected());
                ViewUtil.setSelected(followSleepSwitch, VideoSettings.getInstance().isFollowSleep());
                // The player is told about the change only while the sleep timer reports mode 2.
                // In any other mode, only the stored setting changes.
                if (PlayerManager.getInstance().getSleepTimer().getMode() == 2) {
                    PlayerManager.getInstance().setFollowSleep(VideoSettings.getInstance().isFollowSleep());
                }

                break;
            case R.id.layout_settings_hide_from_list:
                AndroidUtil.start(this, ManagerScanListActivity.class);
                break;
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated calls from adding the menu items twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_video_settings, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_appwall);
        FrameLayout frameLayout = (FrameLayout) menuItem.getActionView();
        // The app-wall action view holds an AppWallAnimLayout flipper whose first two children
        // must exist. getChildAt returns null past the end, and findViewById on that throws.
        ViewFlipper view = (AppWallAnimLayout) frameLayout.findViewById(R.id.appwall_anim_layout);
        View mAd = view.getChildAt(0).findViewById(R.id.setting_appwall_ad);
        View mAd2 = view.getChildAt(1).findViewById(R.id.setting_appwall_ad);

        // Both ad icons switch to the white drawable under the dark theme. If either lookup is not
        // an ImageView, including null, neither icon is changed.
        if (mAd instanceof ImageView && mAd2 instanceof ImageView) {
            ((ImageView) mAd).setImageResource(ThemeManager.getInstance().isDarkTheme() ? R.drawable.item_ad_white : R.drawable.item_ad);
            ((ImageView) mAd2).setImageResource(ThemeManager.getInstance().isDarkTheme() ? R.drawable.item_ad_white : R.drawable.item_ad);
        }
        // Returning true lets the menu be shown.
        return true;
    }
    
    
    /**
     * 获取快进时间数组
     * @return
     */
    public String[] getFastForwardTimeArray() {
        // Labels indexed by the fast-forward time index passed to updateFastTimeText.
        return getResources().getStringArray(R.array.video_fast_forword_time);
    }
    
    /**
     * 获取视频继续播放数组
     * @return
     */
    public String[] getResumePlayArray() {
        // Labels indexed by the resume-play index stored in VideoSettings.
        return getResources().getStringArray(R.array.video_seting_resume_play);
    }
    
    /**
     * 获取屏幕方向数组
     * @return
     */
    public String[] getScreenOrientationArray() {
        // Labels indexed by the screen orientation index stored in VideoSettings.
        return getResources().getStringArray(R.array.video_setting_screen_orientation);
    }
}
