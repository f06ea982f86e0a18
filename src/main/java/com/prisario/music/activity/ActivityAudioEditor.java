/*
 * Trims one audio track. The media item comes from the launching intent, an AudioPlayer is opened
 * on its title string, and once a non-zero duration is known, waveform data loads on a background
 * executor. The SoundWaveView holds the clip markers. Marker moves reported through
 * clipLeftChanged/clipRightChanged and the plus/minus buttons go through
 * updateStartTime/updateEndTime, which keep the time fields, the length label and the player's
 * start and end positions in step. Play, pause and seek work through handler message 0 of the
 * player. Zoom changes the wave level and rescales the marker pixels and the scroll, so both stay
 * on the same audio.
 */
package com.prisario.music.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Selection;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;

import app.audio.frame.AudioPlayer;
import app.audio.frame.ClipChangeListener;
import app.audio.frame.ClipChangedListener;
import app.audio.frame.PlaybackCallback;
import app.audio.frame.PlaybackListener;
import app.audio.frame.RepeatTouchListener;
import app.audio.frame.WaveData;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.soundclip.SoundWaveView;
import com.prisario.music.model.soundclip.TimeEditText;

import app.thread.CommonUtils;

import app.data.PositionedItem;

import dialog2.MessageDialogConfig;
import dialog2.TypedDialog;

import app.ui4.AudioEditTask;
import app.ui4.ClipNameConfirmListener;
import app.ui4.DialogDismissListener;
import app.ui4.MultiActionClickListener;

import app.event.EventSubscriber;

import app.util3.AppUtils;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui2.MultiActionHandler;

import app.ui.misc.MusicLoader;

import app.video.overlay.ActivityClickListener;

import app.playback2.PlayerManager;

import app.common.BaseSingleDbQuery;

import app.skin.Theme;
import app.skin.ThemeManager;

import task.AudioLoadTask;

import app.tasks.ColorMath;

import app.util4.DensityUtils;

import app.util2.FileUtils;
import utils.StatusBarUtil;

/**
 * The activity registers itself as playback listener, clip listener, click handler and
 * repeat-touch callback, so every control reports back into this one instance.
 */
public class ActivityAudioEditor extends BaseActivity implements PlaybackListener, ClipChangeListener, View.OnClickListener, PlaybackCallback, ClipChangedListener {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Track being edited; bindView reuses its bucketId field as the track duration in
     * milliseconds.
     */
    public MediaItem mediaItem;
    public SoundWaveView waveView;
    public TextView startText;
    public TextView endText;
    public TextView lengthText;
    public ImageView previousButton;
    public ImageView nextButton;
    public ImageView playButton;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    public ImageView startPlusButton;
    public ImageView startMinusButton;
    public ImageView endPlusButton;
    public ImageView endMinusButton;
    public TimeEditText startTimeEdit;
    public TimeEditText endTimeEdit;

    /**
     * The click handlers reach straight into this player's MediaPlayer, handler, startPosition and
     * endPosition, so those fields are shared state between the player and this activity.
     */
    public AudioPlayer audioPlayer;
    /**
     * Cached thread pool created in bindView, used to run AudioLoadTask off the main thread.
     */
    public ExecutorService executor;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_audio_editor;
    }

    @Override
    public final boolean isImmersiveNavigationBar() {
        return false;
    }

    @Override
    public final void bindView(View container, Bundle savedInstanceState) {
        // A looping playback in the shared PlayerManager is released before the editor sets up its
        // own player.
        if (PlayerManager.getInstance().isLooping())
            PlayerManager.getInstance().release();
        StatusBarUtil.setStatusBarPadding(findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_back);
        toolbar.setTitle(R.string.batch_edit);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 2));
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_activity_audio_editor);
        toolbar.setOnMenuItemClickListener(new MultiActionHandler(this, 1));
        ColorMath.setupToolbar(toolbar);
        waveView = (SoundWaveView) findViewById(R.id.audio_editor_wave);
        lengthText = (TextView) findViewById(R.id.audio_editor_length);
        startTimeEdit = (TimeEditText) findViewById(R.id.audio_editor_start_time);
        endTimeEdit = (TimeEditText) findViewById(R.id.audio_editor_end_time);
        playButton = (ImageView) findViewById(R.id.audio_editor_play);
        startPlusButton = (ImageView) findViewById(R.id.audio_editor_start_plus);
        startMinusButton = (ImageView) findViewById(R.id.audio_editor_start_minus);
        endPlusButton = (ImageView) findViewById(R.id.audio_editor_end_plus);
        endMinusButton = (ImageView) findViewById(R.id.audio_editor_end_minus);
        zoomInButton = (ImageView) findViewById(R.id.audio_editor_zoom_in);
        zoomOutButton = (ImageView) findViewById(R.id.audio_editor_zoom_out);
        startText = (TextView) findViewById(R.id.audio_editor_start);
        endText = (TextView) findViewById(R.id.audio_editor_end);
        previousButton = (ImageView) findViewById(R.id.audio_editor_previous);
        nextButton = (ImageView) findViewById(R.id.audio_editor_next);

        startPlusButton.setOnClickListener(this);
        startMinusButton.setOnClickListener(this);
        endPlusButton.setOnClickListener(this);
        endMinusButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        startText.setOnClickListener(this);
        endText.setOnClickListener(this);

        previousButton.setOnTouchListener(new RepeatTouchListener(this));
        nextButton.setOnTouchListener(new RepeatTouchListener(this));

        // Pixel sizes for the outlined start and end buttons: 4dp corner radius and 1dp stroke.
        int radius = DensityUtils.dipToPixels(this, 4);
        int strokeWidth = DensityUtils.dipToPixels(this, 1);
        // The stroke colour -1 is opaque white as an ARGB int, the fill is transparent and the
        // ripple is white at low alpha.
        startText.setBackground(app.util4.CommonUtils.createStrokedRoundRectRipple(radius, strokeWidth, -1, Color.TRANSPARENT, 0x33ffffff));
        endText.setBackground(app.util4.CommonUtils.createStrokedRoundRectRipple(radius, strokeWidth, -1, Color.TRANSPARENT, 0x33ffffff));
        ImageViewCompat.setImageTintList(zoomInButton, getResources().getColorStateList(R.drawable.selector_image_disable));
        ImageViewCompat.setImageTintList(zoomOutButton, getResources().getColorStateList(R.drawable.selector_image_disable));
        startTimeEdit.setOnInputTimeChangedListener(this);
        endTimeEdit.setOnInputTimeChangedListener(this);
        waveView.setOnClipChangedListener(this);
        playButton.setImageDrawable(BaseSingleDbQuery.createResourceStateDrawable(this, new int[]{R.drawable.vector_trim_play, R.drawable.vector_trim_pause}));
        // Every editing control starts disabled, so nothing can touch the wave or the player
        // before its data exists.
        setControlsEnabled(false);

        // The item arrives as a Parcelable under "music" inside the "music_bundle" extra; a
        // missing bundle leaves mediaItem null until the fallback below.
        Bundle bundle = getIntent().getBundleExtra("music_bundle");
        if (bundle != null)
            mediaItem = bundle.getParcelable("music");
        // fallback data if necessary
        if (mediaItem == null)
            mediaItem = MediaItem.forType(0);

        // succeed ends true only when the player is ready and a non-zero duration is known; any
        // other path shows the error toast at the end.
        boolean succeed = false;
        executor = Executors.newCachedThreadPool();
        if (mediaItem != null) {
            toolbar.setTitle(mediaItem.displayName);
            audioPlayer = new AudioPlayer(mediaItem.title);
            audioPlayer.listener = this;
            // The assignment inside the condition records readiness, so a player that is not ready
            // skips the duration query and the waveform load.
            if (succeed = audioPlayer.isReady()) {
                // query audio file duration
                if (mediaItem.bucketId == 0)
                    mediaItem.bucketId = audioPlayer.isReady() ? audioPlayer.player.getDuration() : 0;
                // A duration of 0, whether stored or read from the player, counts as failure.
                succeed = mediaItem.bucketId != 0;
                if (succeed)
                    new AudioLoadTask(this).executeOnExecutor(executor, mediaItem.title);
            }
        }

        if (!succeed)
            CommonUtils.showToastResId(R.string.audio_editor_error, getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        int msec;
        // The start and end adjust buttons move a marker in 10 ms steps. Each step is clamped to
        // the other marker or to the track bounds.
        switch (v.getId()) {
            case R.id.audio_editor_play: {
                // Message 0 is cleared first so that a pending tick cannot run across the state
                // change; it is sent again only after start.
                Handler handler = audioPlayer.handler;
                try {
                    handler.removeMessages(0);
                    if (audioPlayer.isReady()) {
                        if (audioPlayer.isPlaying()) {
                            // Pausing rewinds to the clip start, so the next play begins at the
                            // start marker rather than where it stopped.
                            audioPlayer.player.pause();
                            audioPlayer.player.seekTo(audioPlayer.startPosition);
                            if (audioPlayer.listener != null)
                                ((ActivityAudioEditor) audioPlayer.listener).setPlayingState(false);
                        } else {
                            audioPlayer.player.start();
                            if (audioPlayer.listener != null)
                                ((ActivityAudioEditor) audioPlayer.listener).setPlayingState(true);
                            handler.sendEmptyMessage(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the MediaPlayer calls is handed to the player's own error
                    // handling.
                    audioPlayer.handleError();
                }
                break;
            }
            case R.id.audio_editor_start_plus:
                // Example: left 1000 ms and right 1005 ms give min(1005, 1010) = 1005, so the
                // start can meet the end but not pass it.
                msec = Math.min(waveView.getClipRightMilliseconds(), waveView.getClipLeftMilliseconds() + 10);
                waveView.setClipLeft(msec);
                // The time shown and sent to the player is what the view reports after
                // setClipLeft, not the raw msec.
                updateStartTime(waveView.getClipLeftMilliseconds());
                break;
            case R.id.audio_editor_start_minus:
                // The start marker can't go below 0 ms.
                msec = Math.max(0, waveView.getClipLeftMilliseconds() - 10);
                waveView.setClipLeft(msec);
                updateStartTime(waveView.getClipLeftMilliseconds());
                break;
            // Sets the start marker to the current play position. This works only while playing,
            // and only if that position lies before the end marker.
            case R.id.audio_editor_start:
                if (audioPlayer.isPlaying()) {
                    // -1 marks a failed or unavailable position read, and it stops the update
                    // through the break below.
                    int currentPositionMsec = -1;
                    try {
                        if (audioPlayer.isReady())
                            currentPositionMsec = audioPlayer.player.getCurrentPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                        audioPlayer.handleError();
                    }
                    if (currentPositionMsec < 0)
                        break;
                    if (currentPositionMsec < waveView.getClipRightMilliseconds()) {
                        waveView.setClipLeft(currentPositionMsec);
                        // Both player bounds are refreshed, so playback limits match the new clip.
                        audioPlayer.setStartTime(currentPositionMsec);
                        audioPlayer.endPosition = waveView.getClipRightMilliseconds();
                        startTimeEdit.setText(AppUtils.formatScaled(currentPositionMsec));
                        lengthText.setText(AppUtils.formatScaled(waveView.getClipDuration()));
                    } else
                        CommonUtils.showToastResId(R.string.audio_editor_start_error, this);
                } else
                    CommonUtils.showToastResId(R.string.audio_editor_no_playing, this);
                break;
            case R.id.audio_editor_end:
                if (audioPlayer.isPlaying()) {
                    int currentPositionMsec = -1;
                    try {
                        if (audioPlayer.isReady())
                            currentPositionMsec = audioPlayer.player.getCurrentPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                        audioPlayer.handleError();
                    }
                    if (currentPositionMsec < 0)
                        break;
                    // The new end must be strictly after the start marker; otherwise a toast
                    // reports the error.
                    if (currentPositionMsec > waveView.getClipLeftMilliseconds()) {
                        waveView.setClipRight(currentPositionMsec);
                        audioPlayer.endPosition = currentPositionMsec;
                        endTimeEdit.setText(AppUtils.formatScaled(currentPositionMsec));
                        lengthText.setText(AppUtils.formatScaled(waveView.getClipDuration()));
                    } else
                        CommonUtils.showToastResId(R.string.audio_editor_end_error, this);
                } else
                    CommonUtils.showToastResId(R.string.audio_editor_no_playing, this);
                break;
            case R.id.audio_editor_end_plus:
                // Clamped to the full wave duration. Example: duration 60000 and right 59995 give
                // min(60000, 60005) = 60000.
                msec = Math.min(waveView.getDuration(), waveView.getClipRightMilliseconds() + 10);
                waveView.setClipRight(msec);
                updateEndTime(waveView.getClipRightMilliseconds());
                break;
            case R.id.audio_editor_end_minus:
                // Never moves below the start marker, so the clip length cannot go negative.
                msec = Math.max(waveView.getClipLeftMilliseconds(), waveView.getClipRightMilliseconds() - 10);
                waveView.setClipRight(msec);
                updateEndTime(waveView.getClipRightMilliseconds());
                break;
            // Zooming in lowers the wave level by one. At level 0 the level stays as it is, the
            // widths match, and no rescaling happens.
            case R.id.audio_editor_zoom_in: {
                SoundWaveView wave = waveView;
                WaveData data = wave.waveData;
                int oldWidth = data.getWaveWidth();
                Scroller scroller = wave.scroller;
                // The scroll target is read before aborting, so the destination of a fling in
                // progress is what gets rescaled.
                int finalX = scroller.getFinalX();
                scroller.abortAnimation();
                int level = data.level;
                if (level > 0) {
                    data.level = level - 1;
                    data.updateLevel();
                }
                int newWidth = data.getWaveWidth();
                if (oldWidth != newWidth) {
                    // keep the clip markers and the visible centre on the same audio position
                    float scale = (float) oldWidth / newWidth;
                    wave.startPixel = (wave.startPixel - wave.getPaddingLeft()) * scale + wave.getPaddingLeft();
                    wave.endPixel = (wave.endPixel - wave.getPaddingLeft()) * scale + wave.getPaddingLeft();
                    wave.moveLeftEdge(wave.startPixel, false, false);
                    wave.moveRightEdge(wave.endPixel, false);
                    float halfWidth = wave.getWidth() / 2;
                    // The centre offset finalX + halfWidth is scaled and then half the width is
                    // taken off again, so the audio under the view's centre stays centred.
                    wave.smoothScrollTo((int) ((finalX + halfWidth) * scale - halfWidth), false);
                }
                // A redraw is requested even when the level did not change.
                wave.postInvalidate();
                // Keeps the enabled states of the zoom buttons matched to whether another step is
                // possible in each direction.
                updateZoomButtons();
                break;
            }
            case R.id.audio_editor_zoom_out: {
                SoundWaveView wave = waveView;
                WaveData data = wave.waveData;
                int oldWidth = data.getWaveWidth();
                // Zooming out raises the level only when WaveData allows it; the wave width is
                // measured before and after the change.
                if (data.canLevelUp()) {
                    data.level++;
                    data.updateLevel();
                }
                // Here the scroll target is read after the level changes, while zoom-in reads it
                // before; the rescaling that follows is the same.
                Scroller scroller = wave.scroller;
                int finalX = scroller.getFinalX();
                scroller.abortAnimation();
                int newWidth = data.getWaveWidth();
                if (oldWidth != newWidth) {
                    // keep the clip markers and the visible centre on the same audio position
                    float scale = (float) oldWidth / newWidth;
                    wave.startPixel = (wave.startPixel - wave.getPaddingLeft()) * scale + wave.getPaddingLeft();
                    wave.endPixel = (wave.endPixel - wave.getPaddingLeft()) * scale + wave.getPaddingLeft();
                    wave.moveLeftEdge(wave.startPixel, false, false);
                    wave.moveRightEdge(wave.endPixel, false);
                    float halfWidth = wave.getWidth() / 2;
                    wave.smoothScrollTo((int) ((finalX + halfWidth) * scale - halfWidth), false);
                }
                wave.postInvalidate();
                updateZoomButtons();
                break;
            }
        }
    }

    public final void updateZoomButtons() {
        // Zoom-out is enabled only while the level can rise, and zoom-in only while the level is
        // above 0.
        zoomOutButton.setEnabled(waveView.waveData.canLevelUp());
        zoomInButton.setEnabled(waveView.waveData.level > 0);
    }

    /**
     * A negative end is clamped to 0, then shown and made the player's end bound. The length shown
     * is never less than the view's minimum range. Example: end 5000, left 4990 and minimum 100
     * show 100.
     */
    public final void updateEndTime(int endTime) {
        if (endTime < 0)
            endTime = 0;
        endTimeEdit.setText(AppUtils.formatScaled(endTime));
        audioPlayer.endPosition = endTime;
        int length = endTime - waveView.getClipLeftMilliseconds();
        lengthText.setText(AppUtils.formatScaled((int) Math.max(waveView.getMinRangeTime(), length)));
    }

    /**
     * Same as updateEndTime but for the start marker; the start goes to the player through
     * setStartTime instead of a direct field write.
     */
    public final void updateStartTime(int startTime) {
        if (startTime < 0)
            startTime = 0;

        startTimeEdit.setText(AppUtils.formatScaled(startTime));
        audioPlayer.setStartTime(startTime);
        int length = waveView.getClipRightMilliseconds() - startTime;
        lengthText.setText(AppUtils.formatScaled((int) Math.max(waveView.getMinRangeTime(), length)));
    }

    /**
     * Told by the wave view when the start marker moved.
     */
    public final void clipLeftChanged(int milliseconds) {
        // Marker drags use the same update path as the plus and minus buttons.
        updateStartTime(milliseconds);
    }

    /**
     * Told by the wave view when the end marker moved.
     */
    public final void clipRightChanged(int milliseconds) {
        updateEndTime(milliseconds);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Tracking stops when the activity leaves the foreground, but only if playback is running.
        if (audioPlayer.isPlaying())
            audioPlayer.stopTracking();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (audioPlayer.isPlaying())
            audioPlayer.stopTracking();
    }

    @Override
    public final void onDestroy() {
        // audioPlayer is null-checked here. Errors during release are only printed, so
        // super.onDestroy still runs.
        if (audioPlayer != null) {
            try {
                audioPlayer.stopTracking();
                if (audioPlayer.isReady())
                    audioPlayer.player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @EventSubscriber
    public void onMusicStateChanged(PositionedItem event) {
        // A selected PositionedItem event stops this editor's tracking, whether or not it is
        // playing.
        if (event.selected) {
            audioPlayer.stopTracking();
        }
    }

    public final void setPlayingState(boolean isPlaying) {
        // On stop, the player's bounds are reset from the wave markers. On start, a looping
        // PlayerManager playback is released first.
        if (!isPlaying) {
            int leftMilliseconds = waveView.getClipLeftMilliseconds();
            int clipRightMilliseconds = waveView.getClipRightMilliseconds();
            audioPlayer.setStartTime(leftMilliseconds);
            audioPlayer.endPosition = clipRightMilliseconds;
        } else if (PlayerManager.getInstance().isLooping())
            PlayerManager.getInstance().release();
        // The selected state switches the play/pause state drawable that bindView built, and
        // isPlaying is passed on to the wave view's setSeek.
        playButton.setSelected(isPlaying);
        waveView.setSeek(isPlaying);
    }

    /**
     * Toggles every editing control together. The zoom buttons are not in this list;
     * updateZoomButtons controls them.
     */
    public final void setControlsEnabled(boolean enabled) {
        previousButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
        startText.setEnabled(enabled);
        endText.setEnabled(enabled);
        waveView.setEnabled(enabled);
        playButton.setEnabled(enabled);
        startPlusButton.setEnabled(enabled);
        startMinusButton.setEnabled(enabled);
        endPlusButton.setEnabled(enabled);
        endMinusButton.setEnabled(enabled);
        startTimeEdit.setEnabled(enabled);
        endTimeEdit.setEnabled(enabled);
    }

    public final void showRenameDialog(final AudioEditTask task) {
        // Builds the save dialog for a clip. Its confirm listener gets the edit text, the source
        // extension, the task and the dialog config, and its dismiss listener gets the edit text.
        final EditText editText = (EditText) getLayoutInflater().inflate(R.layout.layout_edittext, null);
        editText.setSingleLine();
        // Clip names are capped at 120 characters.
        CommonUtils.setMaxLength(editText, 120);
        AppUtils.showKeyboard(this, editText);
        ThemeManager.getInstance().applyStringTag(editText, "TAG_DIALOG_EDIT_TEXT");
        // Extension of the source file, reused for the saved clip and handed to the confirm
        // listener.
        final String extension = FileUtils.getFileExtension(mediaItem.title, true);
        StringBuilder builder = new StringBuilder();
        HashSet extensions = MusicLoader.extensions;
        // The candidate path joins the public Music directory's Clips folder with the track's
        // display name and source extension; the name shown for editing is taken from the path
        // that getAvailablePath returns.
        String availablePath = FileUtils.getAvailablePath(android.support.v4.media.b_2.m(builder.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                .getAbsolutePath() + "/Clips/"), mediaItem.displayName, extension), getString(R.string.audio_editor_extension));
        String name = FileUtils.getFileName(availablePath, false);
        editText.setText(name);
        // The whole name is preselected, so typing replaces it.
        Selection.selectAll(editText.getText());
        final MessageDialogConfig config = com.bumptech.glide.c_2.p(this);
        ClipNameConfirmListener positiveListener = new ClipNameConfirmListener(this, editText, extension, task, config);
        MultiActionClickListener negativeListener = new MultiActionClickListener(0, this, config);
        config.title = getString(R.string.save);
        config.customView = editText;
        // Keeps the keyboard visible and makes the window pan instead of resize when the keyboard
        // opens.
        config.softInputMode = (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        config.positiveText = getString(R.string.save).toUpperCase();
        config.positiveListener = positiveListener;
        config.negativeText = getString(R.string.cancel).toUpperCase();
        config.negativeListener = negativeListener;
        config.dismissListener = new DialogDismissListener(0, this, editText);
        TypedDialog.showMessage(this, config);
    }

    @Override
    public final void onSeekRepeat(int action, View v) {
        // Each call skips 2000 ms back or forward, clamped to the clip start or end. It works only
        // while playing; otherwise a toast explains why. Example: position 3000 and start 2000
        // seek to max(2000, 1000) = 2000.
        if (v == previousButton) {
            if (audioPlayer.isPlaying()) {
                try {
                    if (audioPlayer.isReady()) {
                        Handler handler = audioPlayer.handler;
                        // The tick message is removed and playback paused around the seek, then
                        // both are restored in reverse order.
                        handler.removeMessages(0);
                        audioPlayer.player.pause();
                        MediaPlayer player = audioPlayer.player;
                        player.seekTo(Math.max(audioPlayer.startPosition, player.getCurrentPosition() - 2000));
                        audioPlayer.player.start();
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    audioPlayer.handleError();
                }
            } else
                CommonUtils.showToastResId(R.string.audio_editor_no_playing, this);
        } else if (v == nextButton) {
            if (audioPlayer.isPlaying()) {
                try {
                    if (audioPlayer.isReady()) {
                        Handler handler = audioPlayer.handler;
                        handler.removeMessages(0);
                        audioPlayer.player.pause();
                        MediaPlayer player = audioPlayer.player;
                        // Example: position 9000 and end 10000 seek to min(10000, 11000) = 10000.
                        player.seekTo(Math.min(audioPlayer.endPosition, player.getCurrentPosition() + 2000));
                        audioPlayer.player.start();
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    audioPlayer.handleError();
                }
            } else
                CommonUtils.showToastResId(R.string.audio_editor_no_playing, this);
        }
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        // The status bar styling is applied again, and the waveform takes the new accent colour.
        app.util2.AppUtils.applyStatusBar(0, getWindow(), false);
        waveView.setWavColor(theme.getAccentColor());
    }
}
