/*
 * Hosts the full-screen player: title and artist, time labels and seek bar, transport and mode
 * buttons, and a four-page ViewPager with the album, lyric, equalizer and visualizer fragments
 * plus a matching indicator. onViewCreated wires each control, then replays the current track,
 * play state, mode and position through the same handlers used for later events. Selecting the
 * fourth page either asks for record permission or enables the visualizer, while onResume and
 * onPause toggle VisualizerHolder.supported. PlaybackController.playPageShowing is set at the end
 * of onViewCreated and cleared in onDestroy.
 */
package app.play;

import app.views.SeekBarListener;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.view.SingleSelectGroup;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.music.ActivityPlayQueue;
import com.prisario.music.activity.music.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.SeekBar;

import adapter.TabPagerAdapter;

import app.audioeffect.VisualizerHolder;
import app.common.BaseSingleDbQuery;
import app.data.IndexHolder;
import app.data.ModeChangedEvent;
import app.data.PositionedItem;
import app.dialog.TempoDialog;
import app.menu.MediaMenu;
import app.model2.MediaItemHolder;
import app.playback.PlaybackController;
import app.playback2.PointWithId;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.tasks.ColorMath;
import app.ui.misc.PreferenceHelper;
import app.util2.AppUtils;
import app.util2.TimeUtil;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import app.event.EventHandler;
import drawable.DrawableTint;
import ui.callback.GroupCallback;

import java.util.ArrayList;
import java.util.List;

public class PlayPagerFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, SeekBarListener, GroupCallback {

    public TextView nameText;
    public TextView artistText;
    public MediaItem currentItem;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public SeekBar progressBar;
    public ImageView tempoImage;
    public ViewPager pager;
    public ImageView modeButton;
    public SingleSelectGroup indicator;
    public ImageView playPauseButton;

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("playSeekBar".equals(tag)) {
            int accentColor = theme.getAccentColor();
            int height = DensityUtils.dipToPixels(view.getContext(), 4f);
            SeekBar seekBar = (SeekBar) view;
            seekBar.setProgressDrawable(CommonUtils.createProgressDrawable(0x4DFFFFFF, accentColor, height));
            seekBar.setThumbColor(ColorStateList.valueOf(accentColor));
            return true;
        }
        if ("playPauseView".equals(tag)) {
            Drawable drawable = ColorMath.getDrawable(view.getContext(), R.drawable.shape_play_bg);
            DrawableTint.setTint(drawable, theme.getAccentColor());
            view.setBackground(drawable);
            return true;
        }
        if ("playSelectItem".equals(tag)) {
            ImageViewCompat.setImageTintList((ImageView) view, BaseSingleDbQuery.buildSelectedColorStateList(Color.WHITE, theme.getAccentColor()));
            return true;
        }
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play;
    }

    @EventHandler
    public void onModeChanged(ModeChangedEvent holder) {
        modeButton.setImageResource(com.bumptech.glide.e_2.F(PlaybackController.getInstance().getPlayMode()));
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        AppUtils.applyStatusBar(Color.TRANSPARENT, activity.getWindow(), false);
        AppUtils.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        nameText = view.findViewById(R.id.music_play_name);
        artistText = view.findViewById(R.id.music_play_artist);
        view.findViewById(R.id.play_black).setOnClickListener(this);
        view.findViewById(R.id.menu_equalizer).setOnClickListener(this);
        view.findViewById(R.id.menu_list_more).setOnClickListener(this);
        indicator = view.findViewById(R.id.play_indicator);
        indicator.setOnSingleSelectListener(this);
        pager = view.findViewById(R.id.view_pager);
        // Page order matters: onPageSelected treats position 3 as the visualizer page, and the
        // indicator indexes follow this list.
        ArrayList<Fragment> fragments = new ArrayList<>(4);
        fragments.add(new AlbumPlayFragment());
        fragments.add(new PlayLyricFragment());
        fragments.add(new EqualizerPlayFragment());
        fragments.add(new VisualizerFragment());
        pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, null));
        pager.addOnPageChangeListener(this);

        currentTimeText = view.findViewById(R.id.music_play_curr_time);
        totalTimeText = view.findViewById(R.id.music_play_total_time);

        progressBar = view.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        tempoImage = view.findViewById(R.id.music_play_tempo);
        modeButton = view.findViewById(R.id.control_mode);
        playPauseButton = view.findViewById(R.id.control_play_pause);
        modeButton.setOnClickListener(this);
        view.findViewById(R.id.control_previous).setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        view.findViewById(R.id.control_next).setOnClickListener(this);
        view.findViewById(R.id.control_play_queue).setOnClickListener(this);
        // With the preference off, the seek buttons are hidden and get no click listener.
        if (PreferenceHelper.getInstance().getBoolean("show_forward_backward", false)) {
            view.findViewById(R.id.control_forward).setOnClickListener(this);
            view.findViewById(R.id.control_backward).setOnClickListener(this);
        } else {
            view.findViewById(R.id.control_forward).setVisibility(View.GONE);
            view.findViewById(R.id.control_backward).setVisibility(View.GONE);
        }

        // Syncs the indicator with the pager's initial page.
        onPageSelected(0);
        onMusicChanged(new MediaItemHolder(PlaybackController.getInstance().getCurrentItem()));
        boolean playing = PlaybackController.getInstance().isPlaybackActive();
        onMusicStateChanged(new PositionedItem(0, PlaybackController.getInstance().getCurrentItem(), playing));
        PlaybackController.getInstance().getPlayMode();
        onModeChanged(new ModeChangedEvent());
        onMusicProgressChanged(new IndexHolder(PlaybackController.getInstance().getPosition()));
        tempoImage.setVisibility(View.VISIBLE);
        tempoImage.setOnClickListener(this);
        ImageViewCompat.setImageTintList(tempoImage, BaseSingleDbQuery.buildSelectedColorStateList(Color.WHITE, ThemeManager.getInstance().getCurrentTheme().getAccentColor()));
        // Feeds onCustomEvent once at creation; only a PointWithId changes the tempo icon.
        onCustomEvent(com.bumptech.glide.d_2.q());
        // Set last, after all views are bound; onDestroy clears it again.
        PlaybackController.getInstance().playPageShowing = true;

    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final void onStopTrackingTouch() {

    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_black:
                activity.onBackPressed();
                break;
            case R.id.music_play_tempo:
                new TempoDialog().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                break;
            case R.id.menu_list_more:
                // The more menu opens only for a valid current item; otherwise a toast says there
                // is no audio file.
                if (currentItem != null && currentItem.isValid()) {
                    new MediaMenu((BaseActivity) activity, currentItem).showAt(v);
                } else {
                    app.thread.CommonUtils.showToastResId(R.string.no_audio_file_tips_main, activity);
                }
                break;
            case R.id.menu_equalizer:
                // Both launches are gated on AppUtils.isThrottleElapsed(); when it returns false
                // the tap is ignored.
                if (AppUtils.isThrottleElapsed()) {
                    activity.startActivity(new Intent(activity, ActivityEqualizer.class)
                            .putExtra("show_volume", true));
                }
                break;
            case R.id.control_play_queue:
                if (AppUtils.isThrottleElapsed()) {
                    activity.startActivity(new Intent(activity, ActivityPlayQueue.class));
                }
                break;
            case R.id.control_mode:
                // Calls setAudioEffectMode with e_2.H(0), then shows the toast resource that e_2.E
                // returns for the resulting play mode.
                PlaybackController.getInstance().setAudioEffectMode(com.bumptech.glide.e_2.H(0));
                app.thread.CommonUtils.showToastResId(com.bumptech.glide.e_2.E(PlaybackController.getInstance().getPlayMode(), true), activity);
                break;
            case R.id.control_previous:
                PlaybackController.getInstance().moveToPrevious();
                break;
            case R.id.control_play_pause:
                PlaybackController.getInstance().togglePlayPause();
                break;
            case R.id.control_next:
                PlaybackController.getInstance().moveToNext(false);
                break;
            case R.id.control_forward:
                // The forward and backward buttons pass a fixed 15000 either way straight to
                // seekBy.
                PlaybackController.getInstance().seekBy(15000);
                break;
            case R.id.control_backward:
                PlaybackController.getInstance().seekBy(-15000);
                break;
        }
    }

    @Override
    public final void onCustomEvent(Object event) {
        if (event instanceof PointWithId) {
            PointWithId info = (PointWithId) event;
            if (tempoImage != null) {
                // The tempo icon is selected when startX or startY lies more than 0.001 from 0.5;
                // for example startX 0.52 is 0.02 off and selects it, while 0.5005 does not.
                boolean selected = Math.abs(info.startX - 0.5f) > 0.001f
                        || Math.abs(info.startY - 0.5f) > 0.001f;
                tempoImage.setSelected(selected);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        PlaybackController.getInstance().playPageShowing = false;
    }

    @EventHandler
    public void onMusicChanged(MediaItemHolder holder) {
        // Non-music and null items are ignored and keep the previous track on screen. The item's
        // bucketId serves as both the total-time label and the seek bar maximum, so the two always
        // match.
        if (holder.mediaItem != null && holder.mediaItem.isMusic()) {
            currentItem = holder.mediaItem;
            nameText.setText(currentItem.displayName);
            artistText.setText(currentItem.artist);
            totalTimeText.setText(TimeUtil.formatDuration(currentItem.bucketId));
            onMusicProgressChanged(new IndexHolder(PlaybackController.getInstance().getPosition()));
            progressBar.setMax(currentItem.bucketId);
        }
    }

    @EventHandler
    public void onMusicProgressChanged(IndexHolder holder) {
        // The bar and label follow the event, but with an empty queue the bar is then forced to 0
        // and disabled, which onProgressChanged checks before seeking; the label still shows the
        // event's value.
        progressBar.setProgress(holder.index);
        currentTimeText.setText(TimeUtil.formatDuration(holder.index));
        if (PlaybackController.getInstance().getQueueCount() == 0) {
            progressBar.setProgress(0);
            progressBar.setEnabled(false);
        } else {
            progressBar.setEnabled(true);
        }
    }

    @EventHandler
    public void onMusicStateChanged(PositionedItem state) {
        // The play/pause button mirrors the state's selected flag.
        playPauseButton.setSelected(state.selected);
    }

    @Override
    public final void onPageSelected(int position) {
        indicator.setSelectIndex(position);
        // Position 3 is the visualizer page, the fourth added in onViewCreated, and the host must
        // be a MusicPlayActivity for the permission check.
        if (position == 3) {
            MusicPlayActivity musicActivity = (MusicPlayActivity) activity;
            String[] permissions = MusicPlayActivity.recordPermissions;
            if (!AppUtils.hasPermissions(musicActivity, permissions)) {
                // Asks with the permission_record_ask rationale under request code 12307.
                musicActivity.checkRecordPermission();
            } else {
                // The visualizer is enabled here only when the record permissions are already
                // held.
                VisualizerHolder.setEnabled(true);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clearing supported here and setting it in onResume, each followed by updateEnabledState,
        // ties the VisualizerHolder state to the period when this fragment is resumed.
        VisualizerHolder.supported = false;
        VisualizerHolder.updateEnabledState();
    }

    @Override
    public final void onResume() {
        super.onResume();
        VisualizerHolder.supported = true;
        VisualizerHolder.updateEnabledState();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes flagged fromUser on an enabled bar are forwarded to the controller.
        if (this.progressBar.isEnabled() && fromUser) {
            PlaybackController.getInstance().setProgress(progress, false);
        }
    }

    @Override
    public final void onItemAttached(int position, ViewGroup parent) {
        // Tapping an indicator item moves the pager to the same page, and the pager's
        // onPageSelected callback then keeps the indicator in step.
        pager.setCurrentItem(position);
    }

}
