/*
 * Bottom-sheet menu for one video that builds its entries from the item's online state, its mode
 * and its media set, then on a tap dismisses itself and dispatches on the entry's text resource.
 * Arguments travel in a Bundle from newInstance and are read back in readArguments, which also
 * pulls the surrounding item list from a shared object store for the play actions. Most entries
 * first dispose the current playlist controller and then open another dialog or screen. Locate and
 * remove instead hand a VideoMenuAction to the IO executor, while cutting runs the same action
 * class on the caller's thread.
 */
package app.dialog2;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.video.overlay.MediaDataSource2;
import app.media4.MediaScanner;
import app.media4.PlaylistController;
import app.gift.GiftManager;
import app.playback2.PlayerController;
import appwall.gift.GiftDialog;
import app.dialog.VideoInfoDialog2;
import app.dialog.SubtitleSettingDialog;
import app.dialog.RenameDialog;
import app.dialog.CommonDialog;
import dialog.SelectedMedia;
import app.schedule.AppHelper;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util2.ObjectStore;
import app.ui.misc.MusicLoader;
import app.util4.DensityUtils;

import com.android.billingclient.api.p_2;
import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;
import com.prisario.base.activity.BActivity;
import com.prisario.ffmpegtrimlib.convertmp3.ActivityConvertToMp3;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.SearchVideoActivity;
import com.prisario.music.activity.video.VideoPlayListActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.music.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class VideoMenuDialog extends VideoBottomDialog implements View.OnClickListener {
    /**
     * Set the item was opened from; its id decides whether remove is offered (-2 or positive), and
     * at -1 inside MainActivity it sets the lock action's flag to true.
     */
    public MediaSet mediaSet;
    public MediaItem mediaItem;
    /**
     * Full list the item belongs to, read from the object store under "mediaItems" rather than
     * from the Bundle, and used by the play entries.
     */
    public List mediaItems;
    public static final int REQUEST_CODE = 0;

    /**
     * These Bundle keys must match the ones read in readArguments; mediaItems is not passed this
     * way.
     */
    public static VideoMenuDialog newInstance(MediaItem mediaItem, MediaSet mediaSet) {
        VideoMenuDialog videoMenuDialog = new VideoMenuDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mediaSet", mediaSet);
        bundle.putParcelable("mediaItem", mediaItem);
        videoMenuDialog.setArguments(bundle);
        return videoMenuDialog;
    }

    @Override
    public final ArrayList createMenuItems() {
        ArrayList arrayList = new ArrayList();
        // Locate is offered only from the search screen, and when present it comes first.
        if ((this.activity instanceof SearchVideoActivity)) {
            arrayList.add(DialogItem.of(R.string.video_locate, R.drawable.vector_locate));
        }
        // Online items get a fixed three-entry menu: unlock, share and delete.
        if (this.mediaItem.online) {
            arrayList.add(DialogItem.of(R.string.video_unlock, R.drawable.vector_video_unlock));
            arrayList.add(DialogItem.of(R.string.share, R.drawable.vector_dialog_share));
            arrayList.add(DialogItem.of(R.string.video_delete, R.drawable.vector_dialog_delete));
        } else {
            int i = this.mediaItem.mode;
            boolean isListItem = false;
            // Add to list appears only when the item's mode is 1.
            if (i == 1) {
                isListItem = true;
            }
            if (isListItem) {
                arrayList.add(DialogItem.of(R.string.add_to_list, R.drawable.vector_video_dialog_add_to_playlist));
            }
            arrayList.add(DialogItem.of(R.string.rename, R.drawable.vector_dialog_rename));
            arrayList.add(DialogItem.of(R.string.video_lock, R.drawable.vector_video_lock));
            arrayList.add(DialogItem.of(R.string.lefy_menu_video_to_mp3, R.drawable.vector_dialog_convert_mp3));

            // Edit video needs both a non-search screen and the AppHelper.autoRetry flag.
            if (!(this.activity instanceof SearchVideoActivity) && AppHelper.autoRetry) {
                    arrayList.add(DialogItem.of(R.string.edit_video, R.drawable.vector_dialog_edit_video));
            }

            int mediaSetId = this.mediaSet.mediaSetId;
            // Remove is listed for set id -2 or any positive id, so ids -1, 0 and other negatives
            // leave it out. Example: an offline item with mode 0 in set 5, outside search and with
            // autoRetry off, yields rename, lock, to MP3, remove, share, delete and details, seven
            // entries in that order.
            if (mediaSetId == -2 || mediaSetId > 0) {
                arrayList.add(DialogItem.of(R.string.video_remove, R.drawable.vector_dialog_remove));
            }
            arrayList.add(DialogItem.of(R.string.share, R.drawable.vector_dialog_share));
            arrayList.add(DialogItem.of(R.string.video_delete, R.drawable.vector_dialog_delete));
            arrayList.add(DialogItem.of(R.string.details, R.drawable.vector_dialog_details));
        }
        return arrayList;
    }

    @Override
    public final void addTopLayout(LayoutInflater layoutInflater, LinearLayout linearLayout) {
        super.addTopLayout(layoutInflater, linearLayout);
    }

    @Override
    public final void onMenuItemClick(DialogItem dialogItem) {
        // Search info is posted and the sheet is dismissed before dispatch, so every branch below
        // runs with the menu already closed.
        MediaScanner.getInstance().postSearchInfo();
        dismiss();
        // Package name passed with the "videomaker" key to the gift lookup, and also used as the
        // fallback component's package in the edit branch.
        String str = "photo.video.maker.music.slideshow";
        switch (dialogItem.textRes) {
            case R.string.add_to_list:
                // Most branches below dispose the current playlist before they open another
                // screen.
                if (PlaylistController.getInstance().hasCurrent()) {
                    PlaylistController.getInstance().dispose();
                }
                VideoPlayListActivity.startWithItem(this.activity, this.mediaItem);
                break;
            case R.string.cut_video: {
                final BActivity baseActivity = this.activity;
                final VideoMenuAction runnable = new VideoMenuAction(this, 1);

                // The lookup result is cast to GiftEntity; a null result or an id of -10 both skip
                // the gift dialog.
                GiftEntity entity = (GiftEntity) ((MediaDataSource2) GiftManager.getInstance().shortcutInfo)
                        .query(new p_2("videomaker", str));
                // Offer the gift app first; otherwise open the cutter directly
                if (entity != null && entity.id != -10) {
                    // The cutter action is handed to the gift dialog instead of being run here.
                    GiftDialog.showGiftDialog(baseActivity, entity, runnable);
                } else {
                    // Runs on the caller's thread: it stops playback and starts VideoCutActivity
                    // without going through the executor.
                    runnable.run();
                    return;
                }

                break;
            }
            case R.string.video_delete: {
                if (PlaylistController.getInstance().hasCurrent()) {
                    PlaylistController.getInstance().dispose();
                }
                SelectedMedia selectedMedia = new SelectedMedia();
                selectedMedia.item = this.mediaItem;
                CommonDialog.newInstance(1, selectedMedia).show(this.activity.getSupportFragmentManager(), null);
                break;
            }
            case R.string.details: {
                VideoInfoDialog2.newInstance(this.mediaItem).show(this.activity.getSupportFragmentManager(), null);
                break;
            }
            case R.string.edit_video: {
                final BActivity baseActivity = this.activity;

                GiftEntity entity = (GiftEntity) ((MediaDataSource2) GiftManager.getInstance().shortcutInfo)
                        .query(new p_2("videomaker", str));
                // An installed editor is reached through the custom edit action scoped to its
                // package, carrying the item's path under photovideomaker_extra_path.
                if (entity.installed) {
                    Intent intent = new Intent();
                    intent.setAction("com.prisario.videomaker.edit.action");
                    intent.putExtra("photovideomaker_extra_path", this.mediaItem.title);
                    intent.setPackage(entity.packageName);

                    // Try the edit action, then the editor activity, then just launch the app
                    try {
                        this.activity.startActivity(intent);
                    } catch (Exception e) {
                        try {
                            // The second attempt drops the action and names the editor activity
                            // explicitly, while keeping the path extra.
                            intent.setComponent(new ComponentName(str, "com.prisario.videoeditor.activity.EditorActivity"));
                            intent.setAction(null);
                            this.activity.startActivity(intent);
                        } catch (Exception e1) {
                            // As a last resort it uses the package's launcher intent, which
                            // carries no path.
                            Intent launchIntentForPackage = this.activity.getPackageManager().getLaunchIntentForPackage(entity.packageName);
                            this.activity.startActivity(launchIntentForPackage);
                        }
                    }
                } else {
                    // When the editor is not installed, the user gets a gift dialog with no
                    // follow-up action, or for id -10 the entity's download link opened directly.
                    if (entity.id != -10) {
                        GiftDialog.showGiftDialog(baseActivity, entity, null);
                    } else {
                        DensityUtils.openLink(this.activity, entity.downloadUrl);
                    }
                }
                break;
            }
            case R.string.lefy_menu_video_to_mp3: {
                if (PlaylistController.getInstance().hasCurrent()) {
                    PlaylistController.getInstance().dispose();
                }

                HashSet uniquePaths = MusicLoader.uniquePaths;
                // Output goes under the public Music directory in VideoToMP3, named after the
                // video's file name and passed through getUniquePath before conversion.
                String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/VideoToMP3/";

                String realAudioPath = MusicLoader.getUniquePath(folder +
                      FileUtils.getFileName(this.mediaItem.title, false));

                // The converter receives the source path, the target path, the item's bucket id
                // and the value 1000.
                ActivityConvertToMp3.openVideoToMp3(this.activity, this.mediaItem.title, realAudioPath, this.mediaItem.bucketId, 1000);
                break;
            }
            case R.string.play: {
                PlayerController playerInstance = PlayerController.getInstance();
                MediaSet set = this.mediaSet;
                // The play source label comes from the item and its set; this branch disposes the
                // playlist after starting playback, while play as audio disposes it before
                // queueing the item next.
                String title = AppUtils.getItemTitle(this.mediaItem, set);
                playerInstance.setSource(title);
                AppUtils.playItemWithOverlay(this.activity, this.mediaItems, this.mediaItem);
                if (PlaylistController.getInstance().hasCurrent()) {
                    PlaylistController.getInstance().dispose();
                    break;
                }
                break;
            }
            case R.string.play_as_audio: {
                if (PlaylistController.getInstance().hasCurrent()) {
                    PlaylistController.getInstance().dispose();
                }
                PlayerController playerInstance = PlayerController.getInstance();
                MediaSet set = this.mediaSet;
                String title = AppUtils.getItemTitle(this.mediaItem, set);
                playerInstance.setSource(title);
                AppUtils.playItemNext(this.mediaItems, this.mediaItem);
                break;
            }
            case R.string.share: {
                app.util3.AppUtils.shareMediaItem(this.activity, this.mediaItem);
                break;
            }
            case R.string.subtitle: {
                if (PlaylistController.getInstance().hasCurrent()) {
                    PlaylistController.getInstance().dispose();
                }
                MediaItem mediaItem = this.mediaItem;
                // The subtitle and rename dialogs each receive the item under their own Bundle
                // key, "video" and "data" respectively.
                SubtitleSettingDialog subtitleDialog = new SubtitleSettingDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable("video", mediaItem);
                subtitleDialog.setArguments(bundle);
                subtitleDialog.show(this.activity.getSupportFragmentManager(), null);
                break;
            }
            case R.string.rename: {
                if (PlaylistController.getInstance().hasCurrent()) {
                    PlaylistController.getInstance().dispose();
                }
                BActivity activity2 = this.activity;
                MediaItem mediaItem = this.mediaItem;

                RenameDialog renameDialog = new RenameDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", mediaItem);
                renameDialog.setArguments(bundle);
                // The dialog is shown under the tag DialogVideoRename, with the activity cast to
                // BaseActivity to reach its fragment manager.
                renameDialog.show(((BaseActivity) activity2).getSupportFragmentManager(), "DialogVideoRename");
                break;
            }
            case R.string.video_lock: {
                if (PlaylistController.getInstance().hasCurrent()) {
                    PlaylistController.getInstance().dispose();
                }
                // The final flag is true only for set id -1 viewed in MainActivity, which is the
                // same test VideoMenuAction applies after opening the cutter.
                com.bumptech.glide.e_2.s0(this.activity,
                        this.mediaItem, 1,
                        this.mediaSet.mediaSetId == -1 &&
                            (this.activity instanceof MainActivity));
                break;
            }

            case R.string.video_locate: {
                // Locate runs its folder query on the IO executor, and remove below runs its
                // removal there too.
                AppHelper.getIoExecutor().execute(new VideoMenuAction(this, 0));
                break;
            }
            case R.string.video_remove: {
                if (PlaylistController.getInstance().hasCurrent()) {
                    PlaylistController.getInstance().dispose();
                }
                AppHelper.getIoExecutor().execute(new VideoMenuAction(this, 2));
                break;
            }
            case R.string.video_unlock: {
                if (PlaylistController.getInstance().hasCurrent()) {
                    PlaylistController.getInstance().dispose();
                }
                com.bumptech.glide.e_2.r0(this.activity,
                        this.mediaItem, 1);
                break;
            }
        }
    }

    @Override
    public final void readArguments(Bundle bundle) {
        // These keys mirror the ones written in newInstance.
        this.mediaSet = (MediaSet) bundle.getParcelable("mediaSet");
        this.mediaItem = (MediaItem) bundle.getParcelable("mediaItem");
        this.mediaItems = (List) ObjectStore.get("mediaItems", false);
    }

    @Override
    public final String getTitle() {
        // The sheet's title is the item's display name, not its path-bearing title field.
        return this.mediaItem.displayName;
    }

    @Override
    public final void onClick(View view) {
        // Only the icon1 view is handled: it closes the sheet and shares the item, just like the
        // share entry.
        if (view.getId() == R.id.icon1) {
            dismiss();
            app.util3.AppUtils.shareMediaItem(this.activity, this.mediaItem);
        }
    }
}
