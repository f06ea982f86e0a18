/*
 * Builds and drives the video player's settings panel, shown as a side sheet in landscape and a
 * bottom sheet in portrait. onViewCreated and onConfigurationChanged call setupMenuLayout, which
 * inflates the panel into the root, reads the current state into it and makes this fragment the
 * listener for every control. Taps then reach onClick, group choices reach onItemAttached, and
 * slider moves reach the seek bar callbacks. These hand the work to the PlayerController,
 * PlaybackController and AudioFocusController singletons and to fields of the host activity, which
 * the casts require to be a VideoPlayActivity.
 */
package app.play;

import player.QueueFragment;
import app.views.SeekBar2Listener;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.model.video.VideoOverlayView;
import com.prisario.mediaplayer.view.PlaySettingItemView;
import com.prisario.mediaplayer.view.SingleSelectGroup;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.SeekBar2;
import com.prisario.music.view.VolumeSeekBar;

import app.dialog.VideoInfoDialog;
import app.media4.VideoAspectHelper;
import app.playback.PlaybackController;
import app.playback2.AudioFocusController;
import player.MediaItemUpdateTask;
import app.playback2.PlayerController;
import app.playorder.PlayOrder;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.audioeffect.EffectController;
import app.common.BaseSingleDbQuery;
import app.ui.misc.PlayerPrefs;
import app.util3.AppUtils;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.video.overlay.OverlayPanel;
import ui.callback.GroupCallback;

public class VideoPlayMenuFragment
        extends BaseFragment
        implements View.OnClickListener,
        SeekBar2Listener,
        GroupCallback,
        QueueFragment {
    public ScrollView scrollView;
    public VideoMoreAdapter moreAdapter;
    public PlaySettingItemView favoriteItem;
    public SingleSelectGroup repeatModeGroup;
    public SingleSelectGroup decoderGroup;

    public RecyclerView recyclerView;

    public SeekBar2 brightnessSeekBar;
    public TextView brightnessValueView;

    public VolumeSeekBar volumeSeekBar;
    public TextView volumeValueView;

    /**
     * Starts at -1, which matches no Configuration orientation, so the first setupMenuLayout call
     * always builds the panel.
     */
    public int currentOrientation = -1;

    /**
     * Static, so it is read once when the class loads and is shared by every instance.
     */
    public static final int maxVolume = AudioFocusController.getInstance().getMaxVolume();
    /**
     * One volume label unit is a fifteenth of the maximum volume. For example, a maximum of 30
     * gives a step of 2. Integer division gives 0 for maxima below 15, which setupMenuLayout
     * raises to 1.
     */
    public int volumeStep = maxVolume / 15;

    /**
     * Paired by index with menuIconIds, so both arrays must keep the same length and order.
     */
    public final int[] menuTitleIds = new int[]{
            R.string.player_audio_text,
            R.string.subtitle,
            R.string.player_screen_ratio,
            R.string.player_select_audio_text,
            R.string.equalizer,
            R.string.play_bookmark,
            R.string.video_delete,
            R.string.player_play_sleep
    };

    public final int[] menuIconIds = new int[]{
            R.drawable.video_ic_player_audio,
            R.drawable.vector_subtitle,
            R.drawable.vector_play_setting_screen_ratio,
            R.drawable.video_ic_player_select_audio,
            R.drawable.video_vector_left_eq,
            R.drawable.vector_bookmark,
            R.drawable.video_ic_player_delete,
            R.drawable.vector_video_setting_timer
    };

    /**
     * Paired by index with shortMenuIconIds. It holds a three-entry subset of the full menu.
     */
    public final int[] shortMenuTitleIds = new int[]{
            R.string.player_audio_text,
            R.string.subtitle,
            R.string.equalizer
    };

    public final int[] shortMenuIconIds = new int[]{
            R.drawable.video_ic_player_audio,
            R.drawable.vector_subtitle,
            R.drawable.video_vector_left_eq
    };

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_player_menu;
    }

    @Override
    public void onItemAttached(int position, ViewGroup parent) {
        // The decoder and repeat groups both report here, and the id of the group's container
        // selects the branch. Any other group is ignored.
        switch (parent.getId()) {
            case R.id.player_decoder_group: {
                PlayerController controller = PlayerController.getInstance();
                // Index 0 is the soft decoder and is stored as sortValue 1. Any other index stores
                // 0. setupMenuLayout reverses this mapping when it restores the selection.
                boolean isSoft = position == 0;
                MediaItem item = PlayerController.getCurrentItem();
                item.sortValue = isSoft ? 1L : 0L;
                // The item is persisted on a pool thread.
                app.schedule.AppHelper.getIoExecutor().execute(new MediaItemUpdateTask(item, 0));
                // The player is built again so the new decoder takes effect.
                controller.engine.needsReload = true;
                // The current playing flag is passed back in, so playback resumes or stays paused
                // as it was.
                controller.engine.prepare(item, controller.engine.playing);
                break;
            }
            case R.id.player_repeat_mode_group: {
                // Each index from 0 to 4 sets a different PlayOrder. Any other index changes
                // nothing but still shows the generic toast below.
                if (position == 0) {
                    PlaybackController.getInstance().setAudioEffectMode(PlayOrder.create(1, 1));
                } else if (position == 1) {
                    PlaybackController.getInstance().setAudioEffectMode(PlayOrder.create(0, 1));
                } else if (position == 2) {
                    PlaybackController.getInstance().setAudioEffectMode(PlayOrder.create(1, 0));
                } else if (position == 3) {
                    PlaybackController.getInstance().setAudioEffectMode(PlayOrder.create(1, -1));
                } else if (position == 4) {
                    PlaybackController.getInstance().setAudioEffectMode(PlayOrder.create(1, 3));
                    app.thread.CommonUtils.showToastResId(e_2.E(PlaybackController.getInstance().getPlayMode(), false), activity);
                    // Returns early so that index 4 shows only its own toast and skips the shared
                    // one after the chain.
                    return;
                }

                app.thread.CommonUtils.showToastResId(e_2.L(PlaybackController.getInstance().getPlayMode()), activity);
                break;
            }
        }
    }

    @Override
    public void onViewCreated(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Builds the panel for the orientation the activity is in when the view is created.
        Configuration configuration = ((BaseActivity) activity).getResources().getConfiguration();
        setupMenuLayout(configuration.orientation);
    }

    public void setupMenuLayout(int orientation) {
        // Called before the fragment has a root view, this does nothing and leaves
        // currentOrientation unchanged, so a later call still builds the panel.
        ViewGroup root = (ViewGroup) rootView;
        if (root == null) return;

        // Rebuilding is skipped when the orientation has not changed, which keeps the existing
        // views and their state.
        if (currentOrientation == orientation) {
            return;
        }

        // Keeps the step at least 1, so the volume labels below never divide by zero.
        if (volumeStep < 1) volumeStep = 1;

        // This lookup happens before removeAllViews clears the root's children. A tap on this view
        // closes the menu through onClick.
        View moreViewOld = root.findViewById(R.id.video_player_more_fragment);
        moreViewOld.setOnClickListener(this);

        currentOrientation = orientation;
        root.removeAllViews();
        boolean isLandscape = currentOrientation == Configuration.ORIENTATION_LANDSCAPE;

        // Inflate layout phù hợp
        int targetLayout ;
        if (isLandscape) {
            targetLayout = R.layout.layout_player_menu_protrait;
        } else {
            targetLayout = R.layout.layout_player_menu_protrait;
        }
        // Inflating with root as the parent attaches the new layout straight to the root and
        // returns the root. Every later findViewById therefore searches the freshly inflated
        // views.
        View menuView = ((BaseActivity) activity).getLayoutInflater().inflate(targetLayout, root);

        // Cập nhật nền và bố cục cho root và moreRootView
        View moreRootView = root.findViewById(R.id.more_root_view);
        FrameLayout.LayoutParams lpMoreRoot = (FrameLayout.LayoutParams) moreRootView.getLayoutParams();
        // In landscape the sheet is 60% of the long screen side wide, fills the short side and
        // sits at the end edge. Portrait uses the full short side as width and 60% of the long
        // side as height at the bottom. On a 1080 by 2340 screen, landscape gives 1404 by 1080 and
        // portrait gives 1080 by 1404.
        if (isLandscape) {
            root.setBackground(((BaseActivity) activity).getResources().getDrawable(R.drawable.video_play_more_shape_lr));
            moreRootView.setBackground(new ColorDrawable(0));
            lpMoreRoot.width = (int) (CommonUtils.getScreenLongSide(activity) * 0.6);
            lpMoreRoot.height = CommonUtils.getScreenShortSide(activity);
            lpMoreRoot.rightMargin = DensityUtils.dp2px(activity, 32.0F);
            lpMoreRoot.gravity = Gravity.END;
        } else {
            root.setBackground(new ColorDrawable(0));
            moreRootView.setBackground(getResources().getDrawable(R.drawable.video_play_more_bg));
            lpMoreRoot.gravity = Gravity.BOTTOM;
            lpMoreRoot.width = CommonUtils.getScreenShortSide(activity);
            lpMoreRoot.height = (int) (CommonUtils.getScreenLongSide(activity) * 0.6f);
        }
        moreRootView.setLayoutParams(lpMoreRoot);

        // --- Khởi tạo các view ---
        scrollView = menuView.findViewById(R.id.id_scroll_view);
        menuView.findViewById(R.id.more_root_view).setOnClickListener(this);
        menuView.findViewById(R.id.more_view).setOnClickListener(this);
        // Each toggle's selected state is taken from live activity or player state. Reopening the
        // menu therefore reflects changes made elsewhere.
        CommonUtils.setSelectedRecursively(menuView.findViewById(R.id.play_setting_night_mode), ((VideoPlayActivity) activity).nightModeCoverView.getVisibility() == View.VISIBLE);
        menuView.findViewById(R.id.play_setting_night_mode).setOnClickListener(this);
        CommonUtils.setSelectedRecursively(menuView.findViewById(R.id.play_setting_mirror), ((VideoPlayActivity) activity).mirrored);
        menuView.findViewById(R.id.play_setting_mirror).setOnClickListener(this);
        menuView.findViewById(R.id.play_setting_repeat_mode).setOnClickListener(this);
        CommonUtils.setSelectedRecursively(menuView.findViewById(R.id.play_setting_repeat_mode), PlayerController.getInstance().abRepeatOn);
        menuView.findViewById(R.id.play_setting_share).setOnClickListener(this);
        favoriteItem = menuView.findViewById(R.id.play_setting_favorite);
        CommonUtils.setSelectedRecursively(favoriteItem, PlaybackController.getInstance().getCurrentItem().isPlaying());
        favoriteItem.setOnClickListener(this);
        menuView.findViewById(R.id.play_setting_details).setOnClickListener(this);
        // The grid section and its divider are hidden together under the same condition on the
        // current item.
        menuView.findViewById(R.id.layout_more).setVisibility(
                PlaybackController.getInstance().getCurrentItem().playCount == 2 ? View.GONE : View.VISIBLE
        );

        menuView.findViewById(R.id.divider5).setVisibility(
                PlaybackController.getInstance().getCurrentItem().playCount == 2 ? View.GONE : View.VISIBLE
        );

        recyclerView = menuView.findViewById(R.id.recycler_player_more);
        moreAdapter = new VideoMoreAdapter(this);
        recyclerView.setLayoutManager(new NonScrollingGridLayoutManager());
        recyclerView.setAdapter(moreAdapter);

        // --- Brightness SeekBar ---
        brightnessValueView = menuView.findViewById(R.id.brightness_value);
        brightnessSeekBar = menuView.findViewById(R.id.brightness_seekbar);
        brightnessSeekBar.setOnSeekBarChangeListener(this);

        // --- Volume SeekBar ---
        volumeValueView = menuView.findViewById(R.id.volume_value);
        volumeSeekBar = menuView.findViewById(R.id.voice_seekbar);
        // The bar spans twice the system maximum. The upper half represents loudness boost beyond
        // the device volume.
        volumeSeekBar.setMax(AudioFocusController.getInstance().getMaxVolume() * 2);

        int currentVolume = AudioFocusController.getInstance().getVolume();

        // At full system volume the position also includes the boost. With a maximum of 15 and a
        // multiplier of 0.5, the increase is 7 after truncating 7.5, so progress is 22 and the
        // label reads 22 with a step of 1.
        if (currentVolume == maxVolume) {
            float multiplier = EffectController.getInstance().getLoudnessEnhancerProgress();
            int increase = (int) (maxVolume * multiplier);
            int totalVolume = maxVolume + increase;
            volumeSeekBar.setProgress(totalVolume);
            volumeValueView.setText(String.valueOf(totalVolume / volumeStep));
        } else {
            volumeSeekBar.setProgress(currentVolume);
            volumeValueView.setText(String.valueOf(currentVolume / volumeStep));
        }
        volumeSeekBar.setOnSeekBarChangeListener(this);

        // --- Cập nhật brightness hiện tại ---
        SeekBar2 bar = brightnessSeekBar;
        float progress = bar.getMax();
        Window window = activity.getWindow();
        // The value -1 is the window's "no override" brightness. While it stays -1, the system
        // setting is read instead.
        float brightness = -1;
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                brightness = layoutParams.screenBrightness;
            }
        }
        if (brightness == -1) {
            try {
                // The system setting runs from 0 to 255 and is scaled to 0 to 1. When the setting
                // is absent, the default of 1 gives a very dim value rather than an error.
                brightness = Settings.System.getInt(
                        activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS,
                        1) / 255.0F;
            } catch (Exception e) {
                // brightness stays unknown
            }
        }
        // If both sources fail, the slider starts at zero.
        if (brightness == -1) {
            brightness = 0;
        }
        // If the bar's maximum were 100, a brightness of 0.5 would set progress to 50 and the
        // label to 5.
        brightnessSeekBar.setProgress((int) (progress * brightness));
        brightnessValueView.setText(String.valueOf(brightnessSeekBar.getProgress() / 10));

        // --- Repeat / Decoder Groups ---
        repeatModeGroup = menuView.findViewById(R.id.player_repeat_mode_group);
        repeatModeGroup.setOnSingleSelectListener(this);
        SingleSelectGroup repeatGroup = repeatModeGroup;

        int position;
        // Shuffle takes priority. Otherwise the mode's size picks the index, and any size other
        // than 0, 1 or 3 selects index 3.
        if (PlaybackController.getInstance().getPlayMode().isShuffle()) {
            position = 1;
        } else {
            switch (PlaybackController.getInstance().getPlayMode().size) {
                case 0:
                    position = 2;
                    break;
                case 1:
                    position = 0;
                    break;
                case 3:
                    position = 4;
                    break;
                default:
                    position = 3;
                    break;
            }
        }

        repeatGroup.setSelectIndex(position);
        decoderGroup = menuView.findViewById(R.id.player_decoder_group);
        decoderGroup.setOnSingleSelectListener(this);
        SingleSelectGroup decoderSelectGroup = decoderGroup;
        long decoderValue = PlaybackController.getInstance().getCurrentItem().sortValue;
        // A sortValue of -1 means the item has no decoder of its own, so the global decoder
        // preference is used.
        if (decoderValue == -1L) {
            decoderValue = PlayerPrefs.getInstance().getDecoderPriority();
        }

        // Only the value 1 selects index 0, the soft decoder. Every other value selects index 1.
        position = decoderValue == 1L ? 0 : 1;
        decoderSelectGroup.setSelectIndex(position);

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public boolean interpretTag(Theme theme, Object tag, View view) {
        // Views tagged "select_view" get a selected-state color list built from the accent color.
        // Returning true tells the caller the tag was handled. Text views take the accent from
        // ThemeManager's current theme, while image views take it from the theme passed in.
        if ("select_view".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(BaseSingleDbQuery.buildSelectedColorStateList(-1, ThemeManager.getInstance().getCurrentTheme().getAccentColor()));
            } else if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, BaseSingleDbQuery.buildSelectedColorStateList(-1, theme.getAccentColor()));
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar2 seekBar) {
        // Stops the scroll view from taking over the gesture while a slider is being dragged, so
        // vertical movement does not scroll the sheet.
        this.scrollView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar2 seekBar) {
        // Hands touch handling back to the scroll view once the drag ends.
        this.scrollView.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void onProgressChanged(SeekBar2 seekBar2, int i, boolean z) {
        // Only changes made by the user on the brightness bar are applied. Programmatic updates
        // and the volume bar are ignored here. The label uses the same divide-by-ten scale as
        // setupMenuLayout.
        if (z && seekBar2.getId() == R.id.brightness_seekbar) {
            this.brightnessValueView.setText(String.valueOf(i / 10));
            OverlayPanel.setBrightness(activity, ((float) i) / seekBar2.getMax());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the backdrop or sheet containers closes the menu. The activity then leaves
            // immersive mode and refreshes the overlay, if one exists.
            case R.id.more_view:
            case R.id.video_player_more_fragment:
            case R.id.more_root_view:
                ((BaseActivity) activity).onBackPressed();
                VideoAspectHelper.setImmersive(activity, false);

                VideoOverlayView medialoc = ((VideoPlayActivity) activity).videoOverlayView;
                if (medialoc != null) {
                    medialoc.refreshView();
                }
                return;
            case R.id.play_setting_share:
                MediaItem current = PlaybackController.getInstance().getCurrentItem();
                // Online items cannot be shared. The user gets a toast and nothing else happens.
                if (current.online) {
                    app.thread.CommonUtils.showToastResId(R.string.unsupport_media_file, activity);
                    return;
                }
                AppUtils.shareMediaItem(activity, current);
                break;
            case R.id.play_setting_favorite:
                if (PlaybackController.getInstance().getCurrentItem().online) {
                    app.thread.CommonUtils.showToastResId(R.string.add_video_favourite_error, activity);
                    return;
                }
                // The toggle's selected state is refreshed only when toggleFavorite reports
                // success, so a failed toggle leaves the old state showing.
                if (PlaybackController.getInstance().toggleFavorite(PlaybackController.getInstance().getCurrentItem())) {
                    CommonUtils.setSelectedRecursively(favoriteItem, PlaybackController.getInstance().getCurrentItem().isPlaying());
                }
                break;
            case R.id.play_setting_mirror:
                VideoPlayActivity play = (VideoPlayActivity) activity;
                // The activity flag is flipped and read back in one expression. Rotating the
                // texture 180 degrees around its Y axis shows the video as a horizontal mirror
                // image.
                boolean mirrored = play.mirrored = !play.mirrored;
                View videoView = play.textureView;
                if (videoView != null) {
                    videoView.setRotationY(mirrored ? 180.0F : 0.0F);
                }
                CommonUtils.setSelectedRecursively(view, ((VideoPlayActivity) activity).mirrored);
                break;
            case R.id.play_setting_repeat_mode:
                // If AB repeat is on, this turns it off and hides its view. Otherwise the activity
                // is asked to show the AB view. In both cases the menu closes afterwards.
                if (PlayerController.getInstance().abRepeatOn) {
                    PlayerController.getInstance().setAbRepeat(false);
                    app.thread.CommonUtils.showToastResId(R.string.player_ab_repeat_exit, activity);
                    ((VideoPlayActivity) activity).updateABView(false);
                } else {
                    ((VideoPlayActivity) activity).updateABView(true);
                }
                CommonUtils.setSelectedRecursively(view, PlayerController.getInstance().abRepeatOn);
                ((BaseActivity) activity).onBackPressed();
                break;
            case R.id.play_setting_details:
                MediaItem item = PlaybackController.getInstance().getCurrentItem();
                VideoInfoDialog dialog = new VideoInfoDialog();
                Bundle bundle = new Bundle();
                // The dialog receives the current item under the "video" key. It is shown before
                // the menu is popped, so the menu closing does not dismiss it.
                bundle.putParcelable("video", item);
                dialog.setArguments(bundle);
                dialog.show(((BaseActivity) activity).getSupportFragmentManager(), null);
                ((BaseActivity) activity).onBackPressed();
                break;
            case R.id.play_setting_night_mode:
                VideoPlayActivity play3 = (VideoPlayActivity) activity;
                // The night cover's visibility is the only record of night mode, so toggling it is
                // the whole action and the selected state is re-read from it.
                if (play3.nightModeCoverView.getVisibility() == View.VISIBLE) {
                    play3.nightModeCoverView.setVisibility(View.GONE);
                } else {
                    play3.nightModeCoverView.setVisibility(View.VISIBLE);
                }
                CommonUtils.setSelectedRecursively(view, ((VideoPlayActivity) activity).nightModeCoverView.getVisibility() == View.VISIBLE);
                break;
            default:
                break;
        }

    }

    public final void stepVolume(boolean isIncrease) {
        PlayerController playerController = PlayerController.getInstance();

        // restoreVolume runs on every increase, and on a decrease only when the system volume is
        // not already 0.
        if (!isIncrease && AudioFocusController.getInstance().getVolume() != 0) {
            playerController.restoreVolume();
        } else if (isIncrease) {
            playerController.restoreVolume();
        }

        int current = volumeSeekBar.getProgress();
        // The seek bar moves by one label unit. For example, progress 20 with a step of 2 becomes
        // 22 or 18. The bar receives the new value through updateProgress.
        int next = isIncrease ? current + volumeStep : current - volumeStep;
        volumeSeekBar.updateProgress(next, true);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;
        // Only landscape and portrait trigger a rebuild. Other orientation values keep the current
        // layout.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupMenuLayout(orientation);
        }

        // The current theme is applied again on every configuration change, whether or not the
        // layout was rebuilt.
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
    }
}
