/*
 * Routes click events for many screens through one listener. The constructor stores a kind number
 * and a target object, and onClick casts the target to the type that kind expects and acts on it.
 * Most kinds close a screen, through either the activity's onBackPressed or AndroidUtil.end. The
 * rest flip the play-time display on a video overlay, finish or confirm a tag edit, open the scan
 * or music-select screen, or load a random playlist. The caller must pair kind and target
 * correctly, because a mismatched target throws ClassCastException only when the view is clicked.
 */
package app.video.overlay;

import android.app.Activity;
import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.model.video.VideoOverlayView;
import com.prisario.music.activity.ActivityAddVideoToPlayList;
import com.prisario.music.activity.ActivityAudioEditor;
import com.prisario.music.activity.ActivityDeletedMusic;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.activity.ActivityEffectGroup;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.video.ActivityFile;
import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.music.activity.ActivityLrcBrowser;
import com.prisario.music.activity.music.ActivityLyricList;
import com.prisario.music.activity.ActivityMusicSelect;
import com.prisario.music.activity.ActivityPlaylistEdit;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.ActivityWidget;
import com.prisario.music.activity.JYEffectActivity;
import com.prisario.music.activity.video.QuestionActivity;
import com.prisario.music.activity.music.ScanMusicActivity;
import com.prisario.music.activity.video.SearchVideoActivity;
import com.prisario.music.activity.video.SecuritySettingActivity;
import com.prisario.music.activity.video.VideoEditActivity;
import com.prisario.music.activity.video.VideoPlayListSeconderyActivity;
import com.prisario.music.activity.VideoPlayListSeconderyEditActivity;
import com.prisario.music.activity.VideoSettingsActivity;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;

import app.video.ui.AlbumFragment;
import app.video.ui.AlbumMusicFragment;
import app.video.ui.LrcGuideFragment;
import app.video.ui.MusicListFragment;
import app.video.ui.PlaylistFragment;
import app.playback.PlaybackController;
import app.ui.misc.PlayerPrefs;
import app.ui.misc.PreferenceHelper;
import app.tagedit.TagEditorBase;
import app.util4.CommonUtils;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Values 0 to 28 each have a case, and every other value, not
     * just 29, falls to the random-playlist default.
     */
    public final int kind;
    /**
     * Held as Object so one class can serve every screen. onClick casts it without checking, so it
     * must be the type the chosen case expects.
     */
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                VideoOverlayView videoOverlayView = (VideoOverlayView) target;
                // Reads the stored display index and defaults to 0 when the key is absent.
                int showIndex = PlayerPrefs.getInstance().prefs.getInt("key_play_time_show_index", 0);
                PlayerPrefs playerPrefs = PlayerPrefs.getInstance();
                // Alternate between the two play time display modes
                if (showIndex == 0) {
                    // Only 0 becomes 1, and any other stored value, including one outside 0..1,
                    // resets to 0, so after a click the index is always 0 or 1.
                    showIndex++;
                } else {
                    showIndex = 0;
                }
                android.support.v4.media.b_2.r(playerPrefs.prefs, "key_play_time_show_index", showIndex);
                // The switcher moves to its next child on every click, whichever index was
                // written.
                videoOverlayView.timeSwitcher.showNext();
                return;
            case 1:
                ((ActivityAddVideoToPlayList) target).onBackPressed();
                return;
            case 2:
                ((ActivityAudioEditor) target).onBackPressed();
                return;
            case 3:
                ((ActivityDeletedMusic) target).onBackPressed();
                return;
            case 4:
                ((ActivityEdit) target).onBackPressed();
                return;
            case 5:
                ActivityEditTags activityEditTags = (ActivityEditTags) target;
                TagEditorBase tagEditorBase = activityEditTags.editor;
                // Nothing happens when the editor has not been created.
                if (tagEditorBase != null) {
                    // A false result from save shows the success toast and finishes the screen. A
                    // true result leaves the screen open and calls confirm on the editor instead.
                    if (!tagEditorBase.save()) {
                        app.thread.CommonUtils.showToastResId(R.string.audio_editor_succeed, activityEditTags);
                        activityEditTags.finish();
                        return;
                    }
                    activityEditTags.editor.confirm();
                    return;
                }
                return;
            case 6:
                ((ActivityEffectGroup) target).onBackPressed();
                return;
            case 7:
                ((ActivityEqualizer) target).onBackPressed();
                return;
            case 8:
                ((ActivityFile) target).onBackPressed();
                return;
            case 9:
                ((ActivityHiddenFolders) target).onBackPressed();
                return;
            case 10:
                ((ActivityLrcBrowser) target).onBackPressed();
                return;
            case 11:
                ((ActivityLyricList) target).onBackPressed();
                return;
            case 12:
                ((ActivityPlaylistEdit) target).onBackPressed();
                return;
            case 13:
                ((ActivitySleep) target).onBackPressed();
                return;
            case 14:
                ((ActivityWidget) target).onBackPressed();
                return;
            case 15:
                ((JYEffectActivity) target).onBackPressed();
                return;
            case 16:
                // QuestionActivity, SecuritySettingActivity and the video settings, edit and
                // playlist-edit screens close through AndroidUtil.end rather than onBackPressed.
                AndroidUtil.end((QuestionActivity) target);
                return;
            case 17:
                ((ScanMusicActivity) target).onBackPressed();
                return;
            case 18:
                ((SearchVideoActivity) target).onBackPressed();
                return;
            case 19:
                Activity activity = (SecuritySettingActivity) target;
                // -1 is Activity.RESULT_OK, so the result is set to OK before the screen ends.
                activity.setResult(-1);
                AndroidUtil.end(activity);
                return;
            case 20:
                AndroidUtil.end((VideoSettingsActivity) target);
                return;
            case 21:
                AndroidUtil.end((VideoEditActivity) target);
                return;
            case 22:
                ((VideoPlayListSeconderyActivity) target).onBackPressed();
                return;
            case 23:
                AndroidUtil.end((VideoPlayListSeconderyEditActivity) target);
                return;
            // Same action as kind 20.
            case 24:
                AndroidUtil.end((VideoSettingsActivity) target);
                return;
            case 25:
                AlbumFragment albumFragment = (AlbumFragment) target;
                // Opens the scan screen from the fragment's host activity.
                AndroidUtil.start(albumFragment.activity, ScanMusicActivity.class);
                return;
            case 26:
                ((AlbumMusicFragment) target).activity.onBackPressed();
                return;
            case 27:
                // Clears the lyric-guide flag before leaving, so it is already false when the host
                // activity handles back.
                PreferenceHelper.getInstance().putBoolean("preference_lrc_gide", false);
                ((LrcGuideFragment) target).activity.onBackPressed();
                return;
            case 28:
                MusicListFragment musicListFragment = (MusicListFragment) target;
                MediaSet mediaSet = musicListFragment.mediaSet;
                // Sets with id -1 or -3 open the scan screen. Any other id, for example 5, opens
                // ActivityMusicSelect with the fragment's set.
                if (mediaSet.mediaSetId != -1 && mediaSet.mediaSetId != -3) {
                    ActivityMusicSelect.open(musicListFragment.activity, musicListFragment.mediaSet);
                    return;
                } else {
                    AndroidUtil.start(musicListFragment.activity, ScanMusicActivity.class);
                    return;
                }
            default:
                PlaylistFragment playlistFragment = (PlaylistFragment) target;
                // An empty playlist list does nothing. Otherwise one set is picked at random and
                // loaded.
                if (!CommonUtils.isEmptyCollection(playlistFragment.items)) {
                    ArrayList arrayList = playlistFragment.items;
                    // The index is truncated from a value below size. For 4 items it falls in
                    // 0..3, and for a single item it is always 0.
                    int size = (int) (Math.random() * arrayList.size());
                    if (size >= arrayList.size()) {
                        size = 0;
                    }
                    // The chosen set is loaded with a null second argument.
                    PlaybackController.getInstance().loadSet((MediaSet) arrayList.get(size), null);
                    return;
                }
                return;
        }
    }

    /**
     * The target comes first and the kind second, the reverse of the field order.
     */
    public ActivityClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
