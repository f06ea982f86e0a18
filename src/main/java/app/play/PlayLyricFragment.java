/*
 * Shows lyrics for the current track and keeps the LyricView in step with playback. onViewCreated
 * wires the two buttons and builds a LyricScrollController over the view. It then replays the
 * player's current track and position through the same handlers the event system calls, and
 * reloads settings from preferences with an event that has four of its five flags set. Track
 * events start an asynchronous lyric load, and progress events move the view's current time. Play
 * state, onPause and onResume write flags into the controller, and updateAutoScroll is called
 * after each change.
 */
package app.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.v_2;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.model.lrc.view.LyricView;

import app.data.IndexHolder;
import app.data.PositionedItem;
import app.dialog.LyricSearchDialog;
import app.dialog.LyricSettingDialog;
import app.event.OnEvent;
import app.lyric3.LyricEventListener;
import app.lyric3.LyricRequest;
import app.lyric3.LyricScrollController;
import app.lyrics.callback.LyricLoadCallback;
import app.lyrics.task.LyricLoader;
import app.model.LyricSettingsEvent;
import app.model2.MediaItemHolder;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.ui.misc.PreferenceHelper;
import app.util4.CommonUtils;

public class PlayLyricFragment extends BaseFragment implements View.OnClickListener, LyricEventListener {

    public LyricView lyricView;
    public ImageView searchButton;
    /**
     * Track last passed to onMusicChanged. The search button checks it, and onCustomEvent compares
     * incoming items against it.
     */
    public MediaItem currentMedia;
    /**
     * Created in onViewCreated. The handlers below dereference it without a null check, so they
     * depend on the view having been created first.
     */
    public LyricScrollController lyricController;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_lyric;
    }

    @Override
    public final void onViewCreated(View parent, LayoutInflater inflater, Bundle savedInstanceState) {
        lyricView = (LyricView) parent.findViewById(R.id.music_play_lrc);
        searchButton = (ImageView) parent.findViewById(R.id.music_play_search);

        parent.findViewById(R.id.music_lyric_setting).setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // Must exist before the applyLyricSettings call at the end of this method, which writes
        // controller fields when the auto-scroll flag is set.
        lyricController = new LyricScrollController((BaseActivity) activity, lyricView);
        // The view's time offset is seeded from the playback item's videoWidth field only when an
        // item is loaded. onCustomEvent repeats this when the same item is updated.
        if (PlaybackController.getInstance().getCurrentItem() != null) {
            lyricView.setTimeOffset(PlaybackController.getInstance().getCurrentItem().videoWidth);
        }

        // Replays the current track and position through the event handlers, so the view is filled
        // without waiting for the next event.
        MediaItem item = PlayerManager.getInstance().getCurrentItem();
        onMusicChanged(new MediaItemHolder(item));

        int pos = PlayerManager.getInstance().getPosition();
        onMusicProgressChanged(new IndexHolder(pos));

        applyLyricSettings(new LyricSettingsEvent(true, true, false, true, true));
    }

    /**
     * Each flag in the event selects one preference to reread, so an event changes only what it
     * names and leaves the rest of the view as it is. When a preference is missing its default
     * applies; for example, text size falls back to 16.
     */
    public final void applyLyricSettings(LyricSettingsEvent evt) {
        // If the view was never created, nothing is applied.
        if (lyricView != null) {
            if (evt.updateTextSize) {
                lyricView.setTextSize(PreferenceHelper.getInstance().getInt("preference_lyric_text_size", 16));
            }
            if (evt.updateTextColor) {
                lyricView.setCurrentTextColor(PreferenceHelper.getInstance().getInt("preference_lyric_color", -9371));
            }
            if (evt.updateAlign) {
                int align = PreferenceHelper.getInstance().getInt("lyric_align", 1);
                lyricView.setTextAlign(align);
            }
            if (evt.updateStyle) {
                int style = PreferenceHelper.getInstance().getInt("lyric_style", 0);
                lyricView.setTextTypeface(style);
            }
            LyricScrollController controller = lyricController;
            // The preference is written into the controller before updateAutoScroll, so the
            // recomputation sees the new value.
            if (evt.updateAutoScroll) {
                controller.autoScrollEnabled = PreferenceHelper.getInstance().getBoolean("lyric_auto_scroll", false);
                controller.updateAutoScroll();
            }
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // The settings button opens LyricSettingDialog on the activity's fragment manager, passing
        // the controller's isScrolling under the key TimestampError. The search button opens
        // LyricSearchDialog on the child fragment manager.
        if (id != R.id.music_lyric_setting) {
            if (id == R.id.music_play_search) {
                // A null or invalid item shows the unsupported-file toast instead of the search
                // dialog.
                if (currentMedia == null || !currentMedia.isValid()) {
                    app.thread.CommonUtils.showToastResId(R.string.unsupport_media_file, activity);
                } else {
                    MediaItem item = currentMedia;
                    LyricSearchDialog dialog = new LyricSearchDialog();
                    Bundle args = new Bundle();
                    args.putParcelable("music", item);
                    dialog.setArguments(args);
                    dialog.show(getChildFragmentManager(), null);
                }
            }
        } else {
            BaseActivity activity = (BaseActivity) this.activity;
            boolean isScrolling = lyricController.isScrolling;
            LyricSettingDialog dialog = new LyricSettingDialog();
            Bundle args = new Bundle();
            args.putBoolean("TimestampError", isScrolling);
            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(), "DialogLyricSetting");
        }
    }

    @Override
    public final void onCustomEvent(Object evt) {
        // Settings events are applied as they arrive. A MediaItemHolder refreshes the time offset
        // only when CommonUtils.equalsSafe matches its item against the track on screen, so
        // updates for other tracks are ignored.
        if (evt instanceof LyricSettingsEvent) {
            applyLyricSettings((LyricSettingsEvent) evt);
        } else if (evt instanceof MediaItemHolder) {
            MediaItem item = ((MediaItemHolder) evt).mediaItem;
            if (CommonUtils.equalsSafe(currentMedia, item)) {
                lyricView.setTimeOffset(item.videoWidth);
            }
        }
    }

    @OnEvent
    public void onMusicChanged(MediaItemHolder e) {
        MediaItem media = e.mediaItem;
        // currentMedia is set first, so later clicks and events see the new track while its lyrics
        // are still loading.
        currentMedia = media;
        LyricView view = lyricView;
        LyricRequest req = new LyricRequest(media);
        LyricLoadCallback callback = new LyricLoadCallback(view, media);
        callback.b = this;
        LyricLoader.getInstance().load(req, 7, callback);
        // The view is placed at the player's position right away instead of waiting for the next
        // progress event.
        lyricView.setCurrentTime(PlayerManager.getInstance().getPosition());
    }

    @OnEvent
    public void onMusicProgressChanged(IndexHolder e) {
        lyricView.setCurrentTime(e.index);
    }

    @OnEvent
    public void onMusicStateChanged(PositionedItem e) {
        // The event's selected flag is used as the playing state.
        lyricController.isPlaying = e.selected;
        lyricController.updateAutoScroll();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both the resumed and the window-focus flags are cleared, with updateAutoScroll called
        // after each one. onResume mirrors this, setting both back to true.
        lyricController.isResumed = false;
        lyricController.updateAutoScroll();
        lyricController.isWindowFocused = false;
        lyricController.updateAutoScroll();
    }

    @Override
    public final void onResume() {
        super.onResume();
        lyricController.isResumed = true;
        lyricController.updateAutoScroll();
        lyricController.isWindowFocused = true;
        lyricController.updateAutoScroll();
    }
}
