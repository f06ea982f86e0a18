/*
 * Serves as one click listener for many screens, with the integer kind picking the action and the
 * type the target is cast to. Most kinds close or go back from a screen or dialog. Kind 3 switches
 * the video aspect ratio, and kind 6 opens a playlist screen with the queue's local items. Any
 * other kind saves a downloaded artwork in the background. The caller has to pair each kind with a
 * target of the matching type, or the cast fails.
 */
package ads;

import android.graphics.Bitmap;
import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.adv.base.BaseFullNativeAdActivity;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.ActivityArtworkSearch;
import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.activity.music.ThemeActivity;
import com.prisario.music.activity.video.VideoPlayListActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.video.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

import dialog.ArtworkDownloadDialog;
import app.dialog3.BaseBottomDialog;
import app.thread.CommonUtils;
import app.schedule.AppHelper;
import app.dialog.FeedbackCompletedDialog;
import app.video.overlay.AspectRatioPanel;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.playback2.PlaylistUtils;
import app.ui.misc.PlayerPrefs;
import app.video.ui.QueueFragment;
import tasks.AdTask;
import app.util2.AppUtils;

public final class AdClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public AdClickHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                BaseFullNativeAdActivity baseFullNativeAdActivity = (BaseFullNativeAdActivity) obj;
                int i2 = BaseFullNativeAdActivity.DEFAULT_STATE;
                baseFullNativeAdActivity.onCloseClick();
                return;
            case 1:
                BaseBottomDialog baseBottomDialog = (BaseBottomDialog) obj;
                int i3 = BaseBottomDialog.DEFAULT_FLAGS;
                baseBottomDialog.dismiss();
                return;
            case 2:
                GiftActivity giftActivity = (GiftActivity) obj;
                int i4 = GiftActivity.DEFAULT_STATE;
                giftActivity.finish();
                return;
            case 3:
                AspectRatioPanel aspectRatioPanel = (AspectRatioPanel) obj;
                // The previously selected option is cleared before the clicked one is marked and
                // stored, so only one option appears selected.
                View prev = aspectRatioPanel.selectedOption;
                if (prev != null) {
                    aspectRatioPanel.updateOptionView(prev, false);
                }
                aspectRatioPanel.updateOptionView(view, true);
                aspectRatioPanel.selectedOption = view;
                // The clicked view's tag holds the ratio string, which is applied to the player
                // first and then saved to the preferences.
                String ratio = (String) view.getTag();
                ((VideoPlayActivity) aspectRatioPanel.b).setAspectRatio(ratio, true, false);
                PlayerPrefs.getInstance().setAspectRatio(ratio);
                return;
            case 4:
                BaseActivity baseActivity = (ActivityEditTags) obj;
                int i5 = ActivityEditTags.NONE;
                baseActivity.onBackPressed();
                return;
            case 5:
                BaseActivity baseActivity2 = (ThemeActivity) obj;
                baseActivity2.onBackPressed();
                return;
            case 6:
                QueueFragment queueFragment = (QueueFragment) obj;
                int i7 = QueueFragment.DEFAULT_MODE;
                // The whole action runs only when AppUtils.isThrottleElapsed() returns true;
                // otherwise the click does nothing.
                if (AppUtils.isThrottleElapsed()) {
                    PlayerManager.getInstance();
                    // Each failing check shows its own toast and stops, in this order: current
                    // item is a header, then an empty queue, then no local items.
                    if (PlaylistUtils.isHeaderItem(PlayerManager.getCurrentItem())) {
                        CommonUtils.showToastResId(R.string.music_unsupported, queueFragment.activity);
                        return;
                    }
                    if (PlaybackController.getInstance().getQueueCount() == 0) {
                        CommonUtils.showToastResId(R.string.list_is_empty, queueFragment.activity);
                        return;
                    }
                    // Only local items can be added to a play list
                    ArrayList localItems = new ArrayList();
                    // The items come from the queue adapter and are filtered on their online flag;
                    // with three queued tracks of which one is online, the playlist screen
                    // receives the other two.
                    for (MediaItem track : (List<MediaItem>) queueFragment.queueAdapter.items) {
                        if (!track.online) {
                            localItems.add(track);
                        }
                    }
                    if (!localItems.isEmpty()) {
                        VideoPlayListActivity.startWithItems(queueFragment.activity, localItems);
                        return;
                    } else {
                        CommonUtils.showToastResId(R.string.add_list_error, queueFragment.activity);
                        return;
                    }
                }
                return;
            case 7:
                FeedbackCompletedDialog feedbackCompletedDialog = (FeedbackCompletedDialog) obj;
                int i8 = FeedbackCompletedDialog.DEFAULT_INDEX;
                feedbackCompletedDialog.dismiss();
                // The dialog is dismissed before the activity that hosts it is finished.
                feedbackCompletedDialog.activity.finish();
                return;
            default:
                // The default branch covers every kind outside 0 to 7, so any such kind must come
                // with an ArtworkDownloadDialog target.
                ArtworkDownloadDialog artworkDownloadDialog = (ArtworkDownloadDialog) obj;
                // If no artwork is held, the click is ignored and the dialog stays open.
                if (artworkDownloadDialog.artwork != null) {
                    artworkDownloadDialog.dismiss();
                    ActivityArtworkSearch activityArtworkSearch = (ActivityArtworkSearch) artworkDownloadDialog.activity;
                    Bitmap bitmap = artworkDownloadDialog.artwork;
                    // The bitmap is handed to an AdTask of kind 11 on the IO executor, so the work
                    // runs off the click thread after the dialog has closed.
                    AppHelper.getIoExecutor().execute(new AdTask(11, activityArtworkSearch, bitmap));
                    return;
                }
                return;
        }
    }
}
