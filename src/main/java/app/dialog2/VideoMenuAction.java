/*
 * Runs one of three deferred actions for a video menu dialog, chosen by the type code given at
 * construction, and reads the dialog's media item, media set and activity when it runs. Type 0
 * looks up the album folder holding the item and hands any non-empty result to a handler. Type 1
 * stops playback and opens the video cutter. Any other type removes the item from its media set
 * and reports the outcome with a toast.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Intent;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.VideoCutActivity;
import com.prisario.music.activity.music.MainActivity;

import app.playback2.PlayerController;
import app.playback2.PlaylistUtils;
import app.common.AppHelper;
import app.video.ui.TaskRunnable;
import app.media.db.MediaDbManager;
import media.folder.AlbumFolderQuery;
import app.util2.FileUtils;
import app.util2.MultiTargetHandler;
import app.util4.CommonUtils;
import app.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class VideoMenuAction implements Runnable {

    /**
     * Selects the branch in run: 0 locates, 1 cuts, and anything else removes; the dialog builds
     * this with 0, 1 or 2.
     */
    public final int type;
    public final VideoMenuDialog owner;

    public VideoMenuAction(VideoMenuDialog owner, int i) {
        this.type = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int i = this.type;
        VideoMenuDialog owner = this.owner;
        List list;
        Object value;
        switch (i) {
            case 0:
                // The item's title is used as a file path here, and its parent directory is the
                // key for the folder lookup, which runs inside a database transaction.
                String parentDirectory = FileUtils.getParentDirectory(owner.mediaItem.title);
                value = MediaDbManager.getInstance().runInTransaction(new AlbumFolderQuery(parentDirectory)).target;
                if (value == null) {
                    list = new ArrayList();
                } else {
                    list = (List) value;
                }
                // A null or empty result posts nothing, so locating a video with no matching
                // folder ends silently.
                if (!CommonUtils.isEmptyCollection(list)) {
                    MultiTargetHandler.getInstance().post2(new TaskRunnable(21, this, list));
                }
                return;
            case 1:
                if (PlayerController.getInstance().engine.playing) {
                    PlayerController.getInstance().stopPlayer();
                }

                int requestCode = VideoMenuDialog.REQUEST_CODE;
                Activity activity = owner.activity;
                MediaItem item = owner.mediaItem;
                Intent intent = new Intent(activity, VideoCutActivity.class);
                intent.putExtra("video", item);
                activity.startActivity(intent);

                // This is the same condition the dialog uses for its lock action: a MainActivity
                // showing set id -1.
                if (owner.activity instanceof MainActivity && owner.mediaSet.mediaSetId == -1) {
                    AppHelper.isInitialized = true;
                }
                return;
            default:
                // Removal uses the item's set id and a one-element list; a true result shows the
                // success toast and posts a lists-changed notice for that set id on the event bus.
                if (com.bumptech.glide.e_2.j0(owner.mediaSet.mediaSetId, PlaylistUtils.singleItemList(owner.mediaItem))) {
                    app.thread.CommonUtils.showToastResId(R.string.remove_success, owner.activity);
                    EventBus eventBus = EventBus.getInstance();
                    com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(1, owner.mediaSet.mediaSetId, eventBus);
                } else {
                    app.thread.CommonUtils.showToastResId(R.string.remove_fail, owner.activity);
                }
                return;
        }
    }
}
