/*
 * Shows the album page of the player: a rotating artwork view, a lyric view, a spectrum effect
 * view, and favourite and effect buttons. onViewCreated binds the views, then replays the current
 * track, play state, position and effect through the same handlers that later receive events, so
 * first display and later updates share one path. onMusicChanged loads artwork and lyrics for each
 * new track, progress events move the lyric time, and onSpectrumUpdated writes visualizer levels
 * into the effect view. Spectrum data arrives only between onResume and onPause, while the
 * fragment is registered in VisualizerHolder.listeners.
 */
package app.play;

import android.animation.Animator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.v_2;
import androidx.core.widget.ImageViewCompat;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.ActivityEffectGroup;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.model.lrc.view.LyricView;
import com.prisario.music.view.RotationalView;
import com.prisario.music.view.effect.EffectView;
import com.lb.library.AndroidUtil;

import app.audioeffect.EffectController;
import app.audioeffect.SpectrumListener;
import app.audioeffect.VisualizerHolder;
import app.core.MiscUtils;
import app.data.IndexHolder;
import app.data.PositionedItem;
import app.equalizer.EffectHolder;
import app.equalizer.EqualizerEffect;
import app.lyric3.LyricRequest;
import app.lyrics.task.LyricLoader;
import app.model.LyricSettingsEvent;
import app.model2.MediaItemHolder;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.ui.misc.PreferenceHelper;
import app.util4.BitmapWrapper;
import com.bumptech.glide.load.resource.gif.GifOptions;
import app.util4.CommonUtils;
import app.util4.UriRequestBuilder;
import app.video.ui.UiActionTask;
import artwork.RotationalViewBinder;
import app.event.EventHandler;
import app.lyrics.callback.LyricLoadCallback;
import app.effect.AbstractEffect;

public class AlbumPlayFragment extends BaseFragment implements View.OnClickListener, SpectrumListener {

    public RotationalView rotationalView;
    public LyricView lyricView;
    public EffectView effectView;
    public MediaItem playingItem;
    public ImageView favouriteButton;
    public ImageView effectButton;
    /**
     * Holds -1 when the effect is disabled in preferences, otherwise the stored effect type (2 if
     * none is stored); onResume compares against it so the views are touched only when the setting
     * changed.
     */
    public int effectType;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_album;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // onResume computes this value the same way, so both places must change together.
        effectType = PreferenceHelper.getInstance().getBoolean("preference_effect_enable", false) ? PreferenceHelper.getInstance().getInt("preference_effect_type", 2) : -1;
        lyricView = view.findViewById(R.id.music_play_lrc);
        effectView = view.findViewById(R.id.effectView);
        rotationalView = view.findViewById(R.id.musicplay_info_album);
        favouriteButton = view.findViewById(R.id.music_play_favourite);
        effectButton = view.findViewById(R.id.music_play_effect);
        favouriteButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);

        rotationalView.setEffectMode(effectType != -1);
        effectView.setEffectDrawable(effectType);

        // The lyric time offset is read from the item's videoWidth. onCustomEvent reapplies it on
        // an offset change (a MediaItemHolder custom event) for the same item.
        lyricView.setTimeOffset(PlaybackController.getInstance().getCurrentItem().videoWidth);

        // Replays the current state through the event handlers; a null current item makes
        // onMusicChanged do nothing and leaves playingItem null, which onClick checks before
        // toggling a favourite.
        onMusicChanged(new MediaItemHolder(PlayerManager.getInstance().getCurrentItem()));
        boolean looping = PlayerManager.getInstance().isLooping();
        onMusicStateChanged(new PositionedItem(0, PlaybackController.getInstance().getCurrentItem(), looping));
        onMusicProgressChanged(new IndexHolder(PlayerManager.getInstance().getPosition()));
        onCustomEvent(new EffectHolder((EqualizerEffect) EffectController.getInstance().owner));
        if (lyricView != null) {
            lyricView.setCurrentTextColor(PreferenceHelper.getInstance().getInt("preference_lyric_color", -9371));
        }
        // Posted to the view's queue so it runs on the UI thread after this setup has finished.
        rotationalView.post(new UiActionTask(this, 7));
    }

    @EventHandler
    public void onMusicChanged(MediaItemHolder holder) {
        MediaItem item = holder.mediaItem;
        if (item != null) {
            playingItem = item;
            BActivity host = activity;
            RotationalViewBinder binder = new RotationalViewBinder(rotationalView, effectView, this);
            if (!CommonUtils.isActivityDestroyed(host)) {
                int size = CommonUtils.getArtworkSize(host);
                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(host);
                // Requests a square bitmap of the artwork size, center-cropped with GIF animation
                // off, and delivers it to the binder built over both the rotational view and the
                // effect view.
                UriRequestBuilder<BitmapWrapper> request = new UriRequestBuilder<>(com.bumptech.glide.Glide.get(host), requestManager, BitmapWrapper.class, host).load(CommonUtils.getAlbumArtUri(item)).centerCrop()
                        .set(GifOptions.DISABLE_ANIMATION, true).override(size, size);
                request.into(binder);
            }
            RotationalView rotation = rotationalView;
            // The rotation resets only when the track really differs: a running animator is
            // cancelled and started again, while a stopped one has its play time and angle set
            // back to zero. A repeated event for the same item keeps the current angle.
            if (!playingItem.equals(rotation.mediaItem)) {
                rotation.mediaItem = playingItem;
                Animator animator = rotation.animator;
                if (animator != null) {
                    if (animator.isRunning()) {
                        rotation.animator.cancel();
                        rotation.animator.start();
                    } else {
                        rotation.playTime = 0L;
                        rotation.setDegrees(0.0F);
                    }
                }
            }
            // The favourite button is selected only for an item that is both valid and reports
            // isPlaying.
            favouriteButton.setSelected(playingItem.isValid() && playingItem.isPlaying());
            LyricRequest lyricRequest = new LyricRequest(playingItem);
            LyricLoadCallback callback = new LyricLoadCallback(lyricView, playingItem);
            callback.b = null;
            // Lyrics load through LyricLoader with a callback bound to this lyric view and item;
            // the player position is then applied at once so the lyric view starts at the current
            // time.
            LyricLoader.getInstance().load(lyricRequest, 7, callback);
            lyricView.setCurrentTime(PlayerManager.getInstance().getPosition());
        }
    }

    @EventHandler
    public void onMusicProgressChanged(IndexHolder holder) {
        lyricView.setCurrentTime(holder.index);
    }

    @EventHandler
    public void onMusicStateChanged(PositionedItem state) {
        // The artwork spins only while the state's selected flag is set.
        rotationalView.setRotateEnabled(state.selected);
    }

    @Override
    public final void onCustomEvent(Object event) {
        // Three event kinds are handled; any other object is ignored.
        if (event instanceof EffectHolder) {
            EffectHolder holder = (EffectHolder) event;
            boolean enable = holder.effect.getId() != -1;
            // An effect id of -1 means no effect and tints the button white; any other id tints it
            // with MiscUtils.currentId().
            ImageViewCompat.setImageTintList(effectButton, ColorStateList.valueOf(enable ? MiscUtils.currentId() : Color.WHITE));
        } else if (event instanceof LyricSettingsEvent) {
            if (lyricView != null) {
                lyricView.setCurrentTextColor(PreferenceHelper.getInstance().getInt("preference_lyric_color", -9371));
            }
        } else if (event instanceof MediaItemHolder) {
            MediaItem target = ((MediaItemHolder) event).mediaItem;
            // The offset is reapplied only when the event concerns the track on screen; offset
            // changes for other items are dropped.
            if (CommonUtils.equalsSafe(playingItem, target)) {
                lyricView.setTimeOffset(target.videoWidth);
            }
        }
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {

    }

    @Override
    public final void onSpectrumUpdated(float[] fftInterceptors) {
        EffectView view = this.effectView;
        AbstractEffect effect = view.effect;
        // A missing effect or an empty or null array skips both the write and the redraw.
        if (effect != null && fftInterceptors != null && fftInterceptors.length > 0) {
            for (int i = 0; i < effect.count && i < fftInterceptors.length; i++) {
                byte level = (byte) Math.min((int) (Math.abs(fftInterceptors[i]) * 127.0F), 127);
                // values that overflow the byte range are clamped to the maximum
                if (level < 0) {
                    level = 127;
                }
                effect.fft[i] = level;
            }
            view.postInvalidate();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Applied only if the setting changed while the fragment was paused.
        int newEffectType = PreferenceHelper.getInstance().getBoolean("preference_effect_enable", false) ? PreferenceHelper.getInstance().getInt("preference_effect_type", 2) : -1;
        if (newEffectType != effectType) {
            effectType = newEffectType;
            rotationalView.setEffectMode(effectType != -1);
            effectView.setEffectDrawable(effectType);
        }
        // The contains check keeps a single registration across repeated resumes, so each spectrum
        // frame reaches this fragment once.
        if (!VisualizerHolder.listeners.contains(this)) {
            VisualizerHolder.listeners.add(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregistering here stops spectrum updates while the page is paused.
        VisualizerHolder.listeners.remove(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_effect:
                AndroidUtil.start(activity, ActivityEffectGroup.class);
                break;
            case R.id.music_play_favourite:
                // Missing, invalid and online items cannot be favourited; the user gets an error
                // toast instead.
                if (playingItem != null && playingItem.isValid() && !playingItem.online) {
                    PlaybackController.getInstance().toggleFavorite(playingItem);
                } else {
                    app.thread.CommonUtils.showToastResId(R.string.add_favourite_error, activity);
                }
                break;
        }
    }

}
