/*
 * Drives a full-screen player view that shows the current track and forwards taps to the playback
 * singletons. bindView looks up the views and wires them. It then calls the four @EventHandler
 * methods directly with the current player state, so the screen is filled in before any event
 * arrives. Later playback events update the same views through those handlers. currentItem holds
 * the shown item between handlers, and the favorite button and onMusicChanged read it.
 * interpretTag styles the tagged views from the active Theme.
 */
package com.prisario.music.activity;

import app.views.SeekBarListener;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import app.common.BaseSingleDbQuery;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.music.ActivityPlayQueue;
import com.prisario.music.view.SeekBar;
import com.lb.library.AndroidUtil;

import app.event.EventHandler;

import app.playback.PlaybackController;

import app.playback2.PlayerManager;

import app.model2.MediaItemHolder;

import app.util2.TimeUtil;

import app.util4.CommonUtils;
import app.util3.AppUtils;

import app.ui.misc.PreferenceHelper;

import app.skin.Theme;

import app.data.IndexHolder;
import app.data.ModeChangedEvent;
import app.data.PositionedItem;

import app.util4.DensityUtils;

import anim.ScaleAnimationHolder;


public class ActivityDriveMode extends BaseActivity implements View.OnClickListener, SeekBarListener {
    public TextView titleView;
    public TextView artistView;
    public ImageView playPauseView;
    public ImageView modeButton;
    public ImageView favoriteButton;
    public SeekBar progressBar;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public MediaItem currentItem;

    /**
     * The warning flag defaults to true, so the reminder screen opens instead of this one until
     * ActivityDriveRemind stores false.
     */
    public static void startDriveMode(BActivity activity) {
        if (PreferenceHelper.getInstance().getBoolean("preference_drive_warning", true)) {
            AndroidUtil.start(activity, ActivityDriveRemind.class);
        } else {
            AndroidUtil.start(activity, ActivityDriveMode.class);
        }
    }

    @Override
    public final boolean isImmersiveNavigationBar() {
        return false;
    }

    @Override
    public final boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // The keep-screen-on flag and the notch flags go on the window before setContentView, so
        // the display stays lit while this activity is visible.
        AppUtils.applyNotchFlags(this);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_drive_mode;
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View look) {
        if ("seekBar".equals(tag)) {
            SeekBar seekBar = (SeekBar) look;
            seekBar.setThumbColor(theme.getThemeColor());
            // The unfilled track is translucent black on light themes and translucent white on
            // dark ones. The filled part and the thumb use the theme color.
            seekBar.setProgressDrawable(CommonUtils.createProgressDrawable(theme.isLightTheme() ? 0x26000000 : 0x80FFFFFF, theme.getThemeColor(), 20));
            return true;
        } else if ("playPauseButton".equals(tag)) {
            look.setBackground(CommonUtils.createCircleRipple(theme.getThemeColor(), 0x26FFFFFF));
            return true;
        } else if ("favorite".equals(tag)) {
            // Selected and unselected states get different tints: content color normally and the
            // red value when selected, matching favoriteButton.setSelected in onMusicChanged.
            ImageViewCompat.setImageTintList((ImageView) look, BaseSingleDbQuery.buildSelectedColorStateList(theme.getContentColor(), 0xFFFF5A5A));
            look.setBackground(CommonUtils.createCircleRipple(0, theme.getRippleColor()));
            return true;
        } else if ("controlButton".equals(tag)) {
            ImageViewCompat.setImageTintList((ImageView) look, ColorStateList.valueOf(theme.getContentColor()));
            look.setBackground(CommonUtils.createCircleRipple(0, theme.getRippleColor()));
            return true;
        } else if ("previousView".equals(tag) || "nextView".equals(tag)) {
            ImageViewCompat.setImageTintList((ImageView) look, ColorStateList.valueOf(theme.getContentColor()));
            look.setBackground(CommonUtils.createCircleRipple(theme.isLightTheme() ? 0x1A000000 : 0x1AFFFFFF, theme.getRippleColor()));
            return true;
        }
        return super.interpretTag(theme, tag, look);
    }

    @Override
    public final void bindView(View view, Bundle instanceState) {
        titleView = view.findViewById(R.id.drive_mode_title);
        artistView = view.findViewById(R.id.drive_mode_artist);
        playPauseView = view.findViewById(R.id.drive_mode_play_pause);
        modeButton = view.findViewById(R.id.drive_mode);
        favoriteButton = view.findViewById(R.id.drive_mode_favorite);
        progressBar = view.findViewById(R.id.drive_mode_progress);
        progressBar.setOnSeekBarChangeListener(this);
        currentTimeView = view.findViewById(R.id.drive_mode_curr_time);
        totalTimeView = view.findViewById(R.id.drive_mode_total_time);
        view.findViewById(R.id.drive_mode_close).setOnClickListener(this);
        view.findViewById(R.id.drive_mode_queue).setOnClickListener(this);
        View previousView = view.findViewById(R.id.drive_mode_previous);
        previousView.setOnClickListener(this);
        View nextView = view.findViewById(R.id.drive_mode_next);
        nextView.setOnClickListener(this);
        // With "show_forward_backward" off (the default), the seek buttons are removed. Previous,
        // play/pause and next are enlarged to make up for the space.
        if (PreferenceHelper.getInstance().getBoolean("show_forward_backward", false)) {
            view.findViewById(R.id.drive_mode_forward).setOnClickListener(this);
            view.findViewById(R.id.drive_mode_backward).setOnClickListener(this);
        } else {
            view.findViewById(R.id.drive_mode_forward).setVisibility(View.GONE);
            view.findViewById(R.id.drive_mode_backward).setVisibility(View.GONE);
            applyButtonSize(previousView);
            applyButtonSize(playPauseView);
            applyButtonSize(nextView);
            previousView.setTag("previousView");
            nextView.setTag("nextView");
        }
        playPauseView.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        // Each handler is called once with a snapshot of the current player state, so the views
        // are correct without waiting for the first event. onMusicChanged must run first because
        // it sets the seek bar maximum that the later progress call depends on.
        onMusicChanged(new MediaItemHolder(PlayerManager.getInstance().getCurrentItem()));
        onMusicStateChanged(new PositionedItem((PlaybackController.getInstance().getCurrentItem().mediaType), PlaybackController.getInstance().getCurrentItem(), PlayerManager.getInstance().isLooping()));
        PlayerManager.getInstance().getPlaylist();
        onModeChanged(new ModeChangedEvent());
        onMusicProgressChanged(new IndexHolder(PlayerManager.getInstance().getPosition()));
    }

    /**
     * Makes the view a square of 88dp with 24dp padding on each side. If it has no layout params
     * yet, only the padding is applied.
     */
    public final void applyButtonSize(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int i = DensityUtils.dp2px(this, 88);
        if (layoutParams != null) {
            layoutParams.height = layoutParams.width = i;
            view.setLayoutParams(layoutParams);
        }
        int padding = DensityUtils.dp2px(this, 24);
        view.setPadding(padding, padding, padding, padding);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drive_mode_close:
                onBackPressed();
                break;
            case R.id.drive_mode_queue:
                startActivity(new Intent(this, ActivityPlayQueue.class));
                break;
            case R.id.drive_mode_previous:
                PlaybackController.getInstance().moveToPrevious();
                break;
            case R.id.drive_mode_backward:
                // Backward and forward pass equal and opposite offsets of 15000 to seekBy.
                PlaybackController.getInstance().seekBy(-15000);
                break;
            case R.id.drive_mode_play_pause:
                PlaybackController.getInstance().togglePlayPause();
                break;
            case R.id.drive_mode_forward:
                PlaybackController.getInstance().seekBy(15000);
                break;
            case R.id.drive_mode_next:
                PlaybackController.getInstance().moveToNext(false);
                break;
            case R.id.drive_mode_favorite:
                // A null or invalid item shows a "no audio" toast, and online items show an error
                // toast. Neither case calls toggleFavorite.
                if (currentItem == null|| !currentItem.isValid()) {
                    app.thread.CommonUtils.showToastResId(R.string.no_audio_file_tips_main, ActivityDriveMode.this);
                    return;
                }
                if (currentItem.online) {
                    app.thread.CommonUtils.showToastResId(R.string.add_favourite_error, this);
                    return;
                }
                // The bounce plays only when toggleFavorite returns true. clearAnimation first
                // restarts it cleanly on rapid taps.
                if (PlaybackController.getInstance().toggleFavorite(currentItem)) {
                    // Shared scale animation, created on first use
                    if (ScaleAnimationHolder.instance == null) {
                        synchronized (ScaleAnimationHolder.class) {
                            if (ScaleAnimationHolder.instance == null) {
                                ScaleAnimationHolder.instance = new ScaleAnimationHolder(0);
                            }
                        }
                    }
                    ScaleAnimationHolder holder = ScaleAnimationHolder.instance;
                    view.clearAnimation();
                    view.startAnimation((ScaleAnimation) holder.animation);
                }
                break;
            case R.id.drive_mode:
                // Cycles through five values: the index from e_2.D plus one, wrapped with % 5. For
                // example, 4 becomes 0 and 2 becomes 3. The result goes through e_2.s into
                // setAudioEffect.
                PlaybackController.getInstance().setAudioEffect(e_2.s((e_2.D(PlaybackController.getInstance().getPlayMode()) + 1) % 5));
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user are forwarded, so progress set by onMusicProgressChanged does not
        // feed back into PlayerManager.
        if (fromUser) {
            PlayerManager.getInstance().setPlayMode(progress, false);
        }
    }

    @Override
    public final void onStopTrackingTouch() {
    }

    @EventHandler
    public void onModeChanged(ModeChangedEvent event) {
        modeButton.setImageResource(e_2.G(PlayerManager.getInstance().getPlaylist()));
    }

    @EventHandler
    public void onMusicChanged(MediaItemHolder holder) {
        // Compared before currentItem is overwritten; equalsSafe tolerates either side being null.
        boolean changed = !CommonUtils.equalsSafe(currentItem, holder.mediaItem);
        currentItem = holder.mediaItem;
        // An item with mediaId -1 that is a video is replaced by MediaItem.forType(0) before
        // anything is displayed.
        if (currentItem.mediaId == -1 && currentItem.isVideo()) {
            currentItem = MediaItem.forType(0);
        }
        titleView.setText(currentItem.displayName);
        artistView.setText(currentItem.artist);
        favoriteButton.setSelected(currentItem.isPlaying());
        // Progress and elapsed time reset to 0 only for a different item, so a repeat event for
        // the same item does not snap the bar back.
        if (changed) {
            progressBar.setProgress(0);
            currentTimeView.setText(TimeUtil.formatDuration(0));
        }
        // bucketId serves as both the total-time text and the seek bar maximum. The bar is
        // disabled when mediaId is -1.
        totalTimeView.setText(TimeUtil.formatDuration(currentItem.bucketId));
        progressBar.setMax(currentItem.bucketId);
        progressBar.setEnabled(currentItem.mediaId != -1);
    }

    @EventHandler
    public void onMusicProgressChanged(IndexHolder holder) {
        currentTimeView.setText(TimeUtil.formatDuration(holder.index));
        // The time label always updates, but the bar is left alone while pressed so a drag in
        // progress is not overwritten.
        if (!progressBar.isPressed()) {
            progressBar.setProgress(holder.index);
        }
    }

    @EventHandler
    public void onMusicStateChanged(PositionedItem holder) {
        playPauseView.setSelected(holder.selected);
    }
}
