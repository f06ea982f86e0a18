/*
 * A single click listener class shared by many screens. The kind value given at construction
 * selects the action, and target is cast to the type that action expects, so a mismatched pair
 * throws ClassCastException on click. The actions cover back navigation, dismissing dialogs,
 * opening menus and playlist dialogs, toggling volume boost, and starting playback of downloaded
 * results. Any kind outside 0 to 18 runs the SelectGroupState selection logic.
 */
package app.video.ui;

import android.os.Bundle;
import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityAddVideoToPlayList;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.video.ActivityAddToPlayList;
import com.prisario.music.activity.video.ActivitySelectMedia;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.video.activity.ActivityDownload;
import com.prisario.video.activity.ActivityWatchHistory;

import app.audioeffect.EffectController;
import app.dialog.GestureControlDialog;
import app.dialog.HideVideoSuccessDialog;
import app.dialog.MediaLockDialog;
import app.dialog.NewPlaylistDialog;
import app.dialog.PlaybackDisplayDialog;
import app.dialog.VideoDecoderDialog;
import app.downloads.AlreadyDownloadedDialog;
import app.downloads.DeleteDownloadDialog;
import app.downloads.DownloadExistDialog;
import app.menu.MainMenu;
import app.playback2.PlayerController;
import app.playlist.PlaylistAddHolder;
import app.ui.VideoPlayTask;
import app.util2.AppUtils;
import app.util2.ObjectStore;
import app.util4.CommonUtils;
import ic.SelectGroupState;
import ic.SelectItemCallback;

import java.util.List;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * The object the action works on. Its required type depends on kind.
     */
    public final Object target;
    /**
     * Values 0 to 18 select a named case. Any other value falls to the selection-group branch.
     */
    public final int kind;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                int defaultMode = QueueFragment.DEFAULT_MODE;
                ((BaseActivity) ((QueueFragment) this.target).activity).onBackPressed();
                return;
            case 1:
                PrivacyTabsFragment fragment = (PrivacyTabsFragment) this.target;
                int currentItem = fragment.viewPager.getCurrentItem();
                // The menu gets the current tab index and the size of the matching set list. Tab 0
                // uses videoSets, and every other tab uses audioSets.
                new MainMenu((BaseActivity) fragment.activity, currentItem, CommonUtils.sizeOf(currentItem == 0 ? fragment.videoSets : fragment.audioSets)).show(view);
                return;
            case 2:
                ((SearchFragment) this.target).closeSearch();
                return;
            case 3:
                VideoListFragment listFragment = (VideoListFragment) this.target;
                int defaultIndex = VideoListFragment.DEFAULT_INDEX;
                ActivityAddVideoToPlayList.start2(listFragment.activity, listFragment.mediaSet);
                return;
            case 4:
                // The selected state is flipped first, so every read that follows sees the new
                // state.
                view.setSelected(!view.isSelected());
                EffectController controller = EffectController.getInstance();
                boolean selected = view.isSelected();
                controller.getClass();
                EffectController.setVolumeBoost(selected, true);
                if (view.isSelected()) {
                    EffectController.getInstance().getClass();
                    // Turning boost on raises the loudness enhancer to at least 0.3. For example,
                    // 0.1 becomes 0.3, while 0.5 is left as it is. Turning boost off does not
                    // touch the enhancer.
                    if (EffectController.getLoudnessEnhancerProgress() < 0.3f) {
                        EffectController.getInstance().getClass();
                        EffectController.setLoudnessEnhancer(0.3f, true);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                ActivityAddToPlayList list = (ActivityAddToPlayList) this.target;
                List list2 = list.musicItems;
                // When the list is null or empty, a toast is shown instead of the dialog.
                if (list2 != null && !list2.isEmpty()) {
                    List list3 = list.musicItems;
                    NewPlaylistDialog newPlaylist = new NewPlaylistDialog();
                    Bundle bundle = new Bundle();
                    // The items pass through ObjectStore under the key "DialogNewPlayList" rather
                    // than in the bundle. The bundle carries only target 2 and listType 0.
                    ObjectStore.put(list3, "DialogNewPlayList");
                    bundle.putInt("target", 2);
                    bundle.putInt("listType", 0);
                    newPlaylist.setArguments(bundle);
                    newPlaylist.show(list.getSupportFragmentManager(), null);
                    return;
                }
                app.thread.CommonUtils.showToastResId(R.string.no_music_enqueue, list);
                return;
            case 6:
                ((ActivitySelectMedia) this.target).onBackPressed();
                return;
            case 7:
                VideoPlayActivity activity = (VideoPlayActivity) this.target;
                // Acts only when the native ad container is visible. It hides the container and
                // posts VideoPlayTask kind 2 onto nativeAdsContainer, which runs it later on the
                // UI thread.
                if (activity.nativeAdParent.getVisibility() == View.VISIBLE) {
                    activity.nativeAdParent.setVisibility(View.GONE);
                    activity.nativeAdsContainer.post(new VideoPlayTask(activity, 2));
                    return;
                }
                return;
            case 8:
                NewPlaylistDialog.newInstance(0).show(((PlaylistAddHolder) this.target).activity.getSupportFragmentManager(), null);
                return;
            case 9:
                ((VideoDecoderDialog) this.target).dismiss();
                return;
            case 10:
                ((PlaybackDisplayDialog) this.target).dismiss();
                return;
            case 11:
                ((HideVideoSuccessDialog) this.target).dismiss();
                return;
            case 12:
                ((GestureControlDialog) this.target).dismiss();
                return;
            case 13:
                ((MediaLockDialog) this.target).dismiss();
                return;
            case 14:
                ((ActivityDownload) this.target).onBackPressed();
                return;
            case 15:
                ((ActivityWatchHistory) this.target).onBackPressed();
                return;
            case 16:
                ((DeleteDownloadDialog) this.target).dismiss();
                return;
            case 17:
                DownloadExistDialog dialog = (DownloadExistDialog) this.target;
                int i = DownloadExistDialog.code;
                // The download screen is opened with the dialog's activity before the dialog is
                // dismissed.
                ActivityDownload.open(dialog.activity, true);
                dialog.dismiss();
                return;
            case 18:
                AlreadyDownloadedDialog dialog2 = (AlreadyDownloadedDialog) this.target;
                // The dialog is dismissed in every case. Playback starts only when results is not
                // empty.
                dialog2.dismiss();
                if (!CommonUtils.isEmptyCollection(dialog2.results)) {
                    PlayerController controller2 = PlayerController.getInstance();
                    MediaSet set = com.bumptech.glide.c_2.K(dialog2.activity);
                    String title = AppUtils.getItemTitle(dialog2.mediaItem, set);
                    controller2.getClass();
                    // The play source title is built from the item and the activity's media set
                    // before playback starts.
                    PlayerController.setSource(title);
                    AppUtils.playItemWithOverlay(dialog2.activity, dialog2.results, dialog2.mediaItem);
                    return;
                }
                return;
            default:
                // Finds the index of the tapped view in itemViews by identity. A view that is not
                // in the list gives -1.
                SelectGroupState group = (SelectGroupState) this.target;
                int pos = -1;
                for (int index = 0; index < group.itemViews.size(); index++) {
                    if (group.itemViews.get(index) == view) {
                        pos = index;
                        break;
                    }
                }
                // The callback and setSelectedIndex run only when the index changes. For example,
                // with selectedIndex 2, tapping index 2 does nothing, while tapping index 0 calls
                // the callback with 0 and then sets 0. The callback runs first, so it still sees
                // the old selectedIndex.
                boolean changed = group.selectedIndex != pos;
                if (changed) {
                    SelectItemCallback sl = group.selectItemCallback;
                    if (sl != null) {
                        sl.onItemSelected(view, pos);
                    }
                }
                if (changed) {
                    group.setSelectedIndex(pos);
                    return;
                }
                return;
        }
    }
}
