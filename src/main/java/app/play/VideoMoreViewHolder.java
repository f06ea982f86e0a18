/*
 * One cell of the player's "more" menu, together with the actions behind it. The constructor finds
 * the icon and label, sends clicks on both the outside area and the root to onClick, and applies
 * the theme to the view. A click on the outside view dismisses the menu through onBackPressed. Any
 * other click switches on the position the adapter stored at bind time, so what an index does
 * depends on which array set the adapter used. Several actions first close the menu with
 * onBackPressed and then open a panel or dialog on VideoPlayActivity.
 */
package app.play;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CommonDialog;
import app.playback.PlaybackController;
import app.playback2.PlayerController;
import app.skin.ThemeManager;
import locale.BackgroundTask2;
import app.util4.CommonUtils;
import app.video.overlay.VideoOverlayController;
import app.player.track.TrackSelectDialog;
import app.util2.ObjectStore;

import audio.effect.AppContext;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.video.VideoPlayActivity;

import dialog.SelectedMedia;

import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

import java.util.ArrayList;

public final class VideoMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final AppCompatImageView icon;
    public final TextView label;
    /**
     * Written by VideoMoreAdapter.onBindViewHolder. Holders are reused, so it must be refreshed at
     * every bind before a click can read it.
     */
    public int position;
    public final VideoPlayMenuFragment owner;

    public VideoMoreViewHolder(VideoPlayMenuFragment fragment, View itemView) {
        super(itemView);
        owner = fragment;
        icon = (AppCompatImageView) itemView.findViewById(R.id.image_player_more_item);
        label = (TextView) itemView.findViewById(R.id.text_player_more_item);

        itemView.findViewById(R.id.outside).setOnClickListener(this);
        itemView.findViewById(R.id.root).setOnClickListener(this);

        ThemeManager.getInstance().applyWithInterpreter(itemView, fragment);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.outside) {
            int i = VideoPlayMenuFragment.maxVolume;
            ((BaseActivity) owner.activity).onBackPressed();

        } else {
            switch (position) {
                // Toggles audio-only mode. Turning it off is handled here and redraws cell 0.
                // Turning it on goes through switchPlayerType with an audio-only context, and a
                // background load starts if the engine is not playing.
                case 0:
                    int i2 = VideoPlayMenuFragment.maxVolume;
                    VideoPlayActivity videoActivity = (VideoPlayActivity) owner.activity;
                    if (videoActivity.playAsAudio) {
                        videoActivity.playAsAudio = false;
                        videoActivity.videoOverlayView.setPlayAsAudioImageBg(false);
                        owner.moreAdapter.notifyItemChanged(0);
                    } else {
                        AppContext appContext = AppContext.audioOnly();
                        PlaybackController.getInstance().switchPlayerType(appContext, true);
                        if (!PlayerController.getInstance().engine.playing) {
                            PlayerController.getInstance().loadInBackground();
                        }
                    }
                    break;

                case 1:
                    PlaybackController.getInstance().getCurrentItem();
                    int mediaId = PlaybackController.getInstance().getCurrentItem().mediaId;
                    // Items whose mediaId is -1 or -5 get the unsupported-file toast instead of
                    // subtitle settings.
                    boolean isSupported = (mediaId != -1 && mediaId != -5);

                    if (isSupported) {
                        int i3 = VideoPlayMenuFragment.maxVolume;
                        ((BaseActivity) owner.activity).onBackPressed();
                        ((VideoPlayActivity) owner.activity).showSubtitleSettings();
                    } else {
                        int i4 = VideoPlayMenuFragment.maxVolume;
                        app.thread.CommonUtils.showToastResId(R.string.unsupport_media_file, owner.activity);
                    }
                    break;

                case 2:
                    // In the eight-cell layout, cell 2 opens the aspect ratio panel. In the
                    // three-cell layout the same index closes the menu and opens the equalizer.
                    if (PlaybackController.getInstance().getCurrentItem().playCount != 2) {
                        int i5 = VideoPlayMenuFragment.maxVolume;
                        VideoOverlayController overlayController = ((VideoPlayActivity) owner.activity).controller;
                        // Only when controls are showing: hideControls(true) is called, followed
                        // by cancelHide.
                        if (overlayController.overlay.controlsVisible) {
                            overlayController.overlay.hideControls(true);
                            overlayController.overlay.cancelHide();
                        }
                        overlayController.aspectRatioPanel.b();
                        ((BaseActivity) owner.activity).onBackPressed();
                    } else {
                        int i6 = VideoPlayMenuFragment.maxVolume;
                        ((BaseActivity) owner.activity).onBackPressed();
                        ((VideoPlayActivity) owner.activity).showEqualizer();
                    }
                    break;

                case 3:
                    // Builds the audio track list. Entry 0 is the "none" item, followed by one
                    // entry per track in the engine's track selection. A track is labelled "title
                    // - language", or, without a title, with the numbered audio string followed by
                    // the language. The list is handed over through ObjectStore under the key
                    // datas, playback is paused, and TrackSelectDialog opens at the computed
                    // index.
                    ArrayList<String> trackNames = new ArrayList<>();
                    PlayerController controller = PlayerController.getInstance();
                    AppContext appContext = controller.engine.trackSelection;

                    int trackCount = appContext.getTrackCount();
                    // With no tracks, a toast is shown and no dialog opens.
                    if (trackCount <= 0) {
                        int i9 = VideoPlayMenuFragment.maxVolume;
                        app.thread.CommonUtils.showToastSafe(owner.activity, 0, owner.getString(R.string.select_audio_none));
                    } else {
                        int i10 = VideoPlayMenuFragment.maxVolume;
                        trackNames.add(((BaseActivity) owner.activity).getString(R.string.none_audio));

                        for (int i = 0; i < trackCount; i++) {
                            // Get Language Code
                            String langCode = " ";
                            // Each track is looked up by the key at position i of the payload
                            // SparseArray. The language and the title are read in two separate
                            // lookups.
                            if (i < appContext.getTrackCount()) {
                                int key = -1;
                                if (i < appContext.getTrackCount()) {
                                    key = ((SparseArray) appContext.payload).keyAt(i);
                                }
                                IjkTrackInfo trackInfo = (IjkTrackInfo) ((SparseArray) appContext.payload).get(key);
                                langCode = trackInfo.getLanguage();
                            }

                            // Get Title
                            String trackTitle = "";
                            if (i < appContext.getTrackCount()) {
                                int key2 = -1;
                                if (i < appContext.getTrackCount()) {
                                    key2 = ((SparseArray) appContext.payload).keyAt(i);
                                }
                                IjkTrackInfo trackInfo = (IjkTrackInfo) ((SparseArray) appContext.payload).get(key2);
                                trackTitle = trackInfo.getTitle();
                            }

                            // A null language name becomes und in both label forms below.
                            String langName = BackgroundTask2.getInstance(owner.activity).getLanguageName(langCode);

                            if (CommonUtils.isBlank(trackTitle)) {
                                String fallback = (langName == null) ? "und" : langName;
                                // The string is formatted with the track's 1-based number, so i =
                                // 1 formats it with "2", and the language name is appended.
                                trackNames.add(((BaseActivity) owner.activity).getString(R.string.select_audio_audio, "" + (i + 1)) + fallback);
                            } else {
                                StringBuilder builder = com.google.android.gms.ads.internal.util.client.a_2.builderOf(trackTitle, " - ");
                                String fallback = (langName == null) ? "und" : langName;
                                trackNames.add(builder.append(fallback).toString());
                            }
                        }

                        ObjectStore.put(trackNames, "datas");
                        // A rank of -100 falls back to the engine's selected track, offset by one
                        // for the "none" entry. If selectedTrackKey is missing, indexOfKey gives
                        // a negative value, so selected becomes 0, the "none" entry.
                        int selected = PlaybackController.getInstance().getCurrentItem().rank;
                        if (selected == -100) {
                            selected = Math.max(((SparseArray) appContext.payload).indexOfKey(appContext.index) + 1, 0);
                        }

                        PlaybackController.getInstance().pausePlayback();

                        TrackSelectDialog dialog = new TrackSelectDialog();
                        Bundle args = new Bundle();
                        args.putInt("select_index", selected);
                        dialog.setArguments(args);
                        dialog.show(((BaseActivity) owner.activity).getSupportFragmentManager(), null);
                    }
                    break;

                case 4:
                    int i11 = VideoPlayMenuFragment.maxVolume;
                    ((BaseActivity) owner.activity).onBackPressed();
                    ((VideoPlayActivity) owner.activity).showEqualizer();
                    break;

                case 5:
                    int i13 = VideoPlayMenuFragment.maxVolume;
                    ((BaseActivity) owner.activity).onBackPressed();
                    ((VideoPlayActivity) owner.activity).enterImmersive();
                    break;

                case 6:
                    int i14 = VideoPlayMenuFragment.maxVolume;
                    ((VideoPlayActivity) owner.activity).pausedForDialog = PlayerController.getInstance().engine.playing;
                    PlayerController.getInstance().stopPlayer();
                    SelectedMedia media = new SelectedMedia();
                    media.item = PlaybackController.getInstance().getCurrentItem();
                    CommonDialog.newInstance(1, media).show(((BaseActivity) owner.activity).getSupportFragmentManager(), null);
                    break;

                case 7:
                    // Same overlay steps as cell 2, but the menu is closed first and the sleep
                    // timer overlay opens.
                    int i15 = VideoPlayMenuFragment.maxVolume;
                    ((BaseActivity) owner.activity).onBackPressed();

                    VideoOverlayController overlayController = ((VideoPlayActivity) owner.activity).controller;
                    if (overlayController.overlay.controlsVisible) {
                        overlayController.overlay.hideControls(true);
                        overlayController.overlay.cancelHide();
                    }
                    overlayController.sleepTimerOverlay.b();
                    break;

                // Positions past 7 do nothing.
                default:
                    return;
            }
        }
    }
}
