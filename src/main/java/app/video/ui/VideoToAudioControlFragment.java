/*
 * Shows a compact control bar for a video playing as audio: thumbnail, title, parent folder name,
 * progress, and play/pause, next, list and close buttons. The @Subscribe handlers update the bar
 * as the current item, progress and play state change. onViewCreated(View, Bundle) feeds the
 * controller's current state through those same handlers, so the bar starts out in sync. Clicks go
 * to the PlaybackController and PlayerController singletons, and tapping the info area switches to
 * the video player and opens VideoPlayActivity. The openWithPermission flag is cleared on each
 * item change, set by one error event, and passed to that activity.
 */
package app.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.c_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.music.ActivityPlayQueue;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.dialog.VideoQueueDialog;
import app.event.Subscribe;
import app.playback.PlaybackController;
import app.playback2.PlayerController;
import audio.effect.AppContext;
import app.util2.AppUtils;
import app.thread.CommonUtils;
import app.skin.Theme;
import app.tasks.ColorMath;
import artwork.DrawableArtwork;
import app.artwork2.MediaItemArtwork;
import app.model2.MediaItemHolder;
import app.data.IndexHolder;
import app.data.PositionedItem;
import app.data.ShapedFlag;

import java.io.File;

public class VideoToAudioControlFragment extends BaseFragment implements View.OnClickListener {

    public ProgressBar progressBar;
    public TextView titleText;
    public TextView folderNameText;
    public ImageView frameImage;
    public ImageView closeButton;
    public ImageView listButton;
    public ImageView nextButton;
    public ImageView playPauseButton;
    /**
     * Last item received by onVideoChanged. onThemeChanged reloads its thumbnail only when it is
     * set.
     */
    public MediaItem mediaItem;
    /**
     * False for each new item and true after an error event with code 5. It is forwarded to
     * VideoPlayActivity as KEY_OPEN_WITH_PERMISSION.
     */
    public boolean openWithPermission;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_video_to_audio_control;
    }

    @Override
    public final void onViewCreated(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        folderNameText = contentView.findViewById(R.id.video_to_audio_folder_name);
        playPauseButton = contentView.findViewById(R.id.video_to_audio_play_pause);
        progressBar = contentView.findViewById(R.id.video_to_audio_progress);
        frameImage = contentView.findViewById(R.id.video_to_audio_frame);
        titleText = contentView.findViewById(R.id.video_to_audio_title);
        nextButton = contentView.findViewById(R.id.video_to_audio_next);
        closeButton = contentView.findViewById(R.id.close);
        listButton = contentView.findViewById(R.id.main_list);
        // Inside ActivityPlayQueue the close button is hidden and the list button locates the
        // current item. onClick branches on the same check, so the icon and the action stay
        // matched.
        if (activity instanceof ActivityPlayQueue) {
            closeButton.setVisibility(View.GONE);
            listButton.setImageResource(R.drawable.vector_location);
            contentView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            listButton.setImageResource(R.drawable.vector_queue_list);
        }
        contentView.findViewById(R.id.video_to_audio_info_layout).setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        // Icons tagged control_icon get the theme icon colour at 80 percent alpha. Only the
        // clickable ones also get a circular ripple background.
        if ("control_icon".equals(tag) && view instanceof ImageView) {
            ((ImageView) view).setColorFilter(ColorMath.withAlpha(0.8F, theme.getIconColor()));
            if (view.hasOnClickListeners()) {
                view.setBackground(app.util4.CommonUtils.createCircleRipple(0, theme.getRippleColor()));
            }
        }
        // Returns false for every tag, including the ones handled above.
        return false;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            // Close resets playback, switches back to the audio player, marks the engine stopped
            // and then restarts the queue.
            PlayerController.getInstance().resetPlayback(true);
            PlaybackController.getInstance().switchPlayerType(AppContext.getAudioPlayer(), false);
            PlayerController.getInstance().engine.stopped = true;
            PlaybackController.getInstance().restartQueue();
        } else if (id == R.id.video_to_audio_play_pause) {
            PlaybackController.getInstance().togglePlayPause();
        } else if (id == R.id.video_to_audio_info_layout) {
            // The player type is switched to video before the activity starts. KEY_AUTO_PLAY
            // records whether playback was active at the moment of the click.
            PlaybackController.getInstance().switchPlayerType(AppContext.getVideoPlayer(null), true);
            Context context = activity;
            boolean autoPlay = PlaybackController.getInstance().isPlaybackActive();
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("KEY_AUTO_PLAY", autoPlay);
            intent.putExtra("KEY_FROM_VIDEO_PLAY_AS_AUDIO", true);
            intent.putExtra("KEY_CLOSE_MUTE", false);
            intent.putExtra("KEY_FROM_FLOAT", false);
            intent.putExtra("KEY_OPEN_WITH_PERMISSION", openWithPermission);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (id == R.id.video_to_audio_next) {
            PlaybackController.getInstance().moveToNext(false);
        } else if (id == R.id.main_list) {
            // Taps are dropped unless AppUtils.isThrottleElapsed returns true.
            if (AppUtils.isThrottleElapsed()) {
                if (activity instanceof ActivityPlayQueue) {
                    ((ActivityPlayQueue) activity).locateCurrent();
                } else {
                    new VideoQueueDialog().show(activity.getSupportFragmentManager(), null);
                }
            }
        }
    }

    @Subscribe
    public void onMediaPlayComplete(ShapedFlag event) {
        // Error code 5 marks the item for opening with permission. When the player type index is
        // 3, it also shows the invalid_music_not_exists message with the item's display name and
        // moves to the next item. Any other code switches back to the audio player and clears the
        // progress bar.
        if (event.shape.error == 5) {
            openWithPermission = true;
            if (PlaybackController.getInstance().playerType.index == 3) {
                CommonUtils.showToastSafe(activity, 0, ((BaseActivity) activity).getString(R.string.invalid_music_not_exists, PlaybackController.getInstance().getCurrentItem().displayName));
                PlaybackController.getInstance().moveToNext(false);
            }
        } else {
            PlaybackController.getInstance().switchPlayerType(AppContext.getAudioPlayer(), false);
            progressBar.setProgress(0);
        }
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        //主题改变
        if (mediaItem != null) {
            DrawableArtwork artwork = new MediaItemArtwork(mediaItem);
            artwork.setResourceDrawable(c_2.N(true));
            AppUtils.loadThumbnail(frameImage, artwork);
        }
    }

    @Subscribe
    public void onVideoChanged(MediaItemHolder event) {
        //音频对应的视频切换
        openWithPermission = false;
        mediaItem = event.mediaItem;
        titleText.setText(AppUtils.getItemTitleWithSuffix(mediaItem));
        // The folder label comes from the parent directory of the path in title. A path with no
        // parent, such as a bare file name, shows the unknown text instead.
        File parent = new File(mediaItem.title).getParentFile();
        folderNameText.setText(parent != null ? parent.getName() : ((BaseActivity) activity).getString(R.string.text_unknown));
        // The bar's maximum comes from bucketId, and onVideoProgressChanged sets progress on that
        // same scale.
        progressBar.setMax(mediaItem.bucketId);
        DrawableArtwork artwork = new MediaItemArtwork(mediaItem);
        artwork.setResourceDrawable(c_2.N(true));
        AppUtils.loadThumbnail(frameImage, artwork);
    }

    @Subscribe
    public void onVideoProgressChanged(IndexHolder event) {
        //播放时的进度改变
        if (PlaybackController.getInstance().playerType.index == 3) {
            // Progress is shown only while the player type index is 3. Other player types leave
            // the bar unchanged.
            progressBar.setProgress(event.index);
        }
    }

    @Subscribe
    public void onVideoStateChanged(PositionedItem event) {
        //播放状态改变
        if (event.position == 1) {
            if (PlaybackController.getInstance().sourceType == 1) {
                playPauseButton.setSelected(event.selected);
            }
        } else if (event.position == 0) {
            if (PlaybackController.getInstance().sourceType == 0) {
                playPauseButton.setSelected(event.selected);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replays the controller's current item, position and play state through the event
        // handlers, so the bar is correct before any event arrives. This relies on the views found
        // in the three-argument onViewCreated. The play state is sent with position 1, so it takes
        // effect only when sourceType is 1.
        onVideoChanged(new MediaItemHolder(PlaybackController.getInstance().getCurrentItem()));
        onVideoProgressChanged(new IndexHolder(PlaybackController.getInstance().getPosition()));
        onVideoStateChanged(new PositionedItem(1, PlaybackController.getInstance().getCurrentItem(), PlaybackController.getInstance().isPlaybackActive()));
    }
}
