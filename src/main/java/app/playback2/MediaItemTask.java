/*
 * Runs one of three media-item jobs chosen by action. Each job passes a task object to e_2.w and
 * then posts a list-change notice on the EventBus through a_2.postListsChanged. Action 0 passes
 * the item's mediaId with 5 and notifies with -1 and -11. Action 1 submits a MediaStoreTask. Any
 * other action submits a TaskHolder and, for online items, also updates the hidden-video JSON file
 * and calls d_2.J before notifying. Action 1 and the other actions notify with the item's
 * mediaType and -2.
 */
package app.playback2;

import android.text.TextUtils;

import app.event.EventBus;
import app.hidemedia.HideMediaUtils;
import app.media.store.MediaStoreTask;
import app.media4.LockAttemptTracker;
import app.media4.TaskHolder;
import app.util2.FileUtils;
import app.util2.LogUtil;
import app.util4.CommonUtils;
import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MediaItemTask implements Runnable {
    public final int action;
    public final MediaItem item;

    public MediaItemTask(MediaItem item, int action) {
        this.action = action;
        this.item = item;
    }

    @Override
    public final void run() {
        MediaItem mediaItem = this.item;
        switch (action) {
            case 0:
                com.bumptech.glide.e_2.w(new LockAttemptTracker(mediaItem.mediaId, 5));
                com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(-1, -11, EventBus.getInstance());
                return;
            case 1:
                boolean logging = LogUtil.inCompany;
                com.bumptech.glide.e_2.w(new MediaStoreTask(1, mediaItem));
                com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(mediaItem.mediaType, -2, EventBus.getInstance());
                return;
            default:
                com.bumptech.glide.e_2.w(new TaskHolder(mediaItem));
                // Offline items stop after the TaskHolder and the notice; only online ones touch
                // the hidden-video file.
                if (!mediaItem.online) {
                    com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(mediaItem.mediaType, -2, EventBus.getInstance());
                    return;
                }
                // The file holds a JSON array of objects. The first object whose path equals the
                // item's title gets rememberTime set to bitsPerSample; a missing path reads as
                // unknown. The file is rewritten only when such an object was found.
                File file = new File(HideMediaUtils.hideDir, ".vlc_hide_video");
                String text = CommonUtils.readFileText(file);
                try {
                    JSONArray jsonArray = new JSONArray(text);
                    int targetIndex = -1;
                    JSONObject targetObject = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        if (TextUtils.equals(obj.optString("path", "unknown"), mediaItem.title)) {
                            targetIndex = i;
                            targetObject = jsonArray.getJSONObject(i);
                            targetObject.put("rememberTime", mediaItem.bitsPerSample);
                            break;
                        }
                    }
                    if (targetObject != null) {
                        jsonArray.put(targetIndex, targetObject);
                        File outputFile = new File(HideMediaUtils.hideDir, ".vlc_hide_video");
                        FileUtils.createFile(outputFile.getAbsolutePath(), true);
                        CommonUtils.writeStringToFile(outputFile, jsonArray.toString());
                    }
                } catch (Exception e) {
                    boolean debug = LogUtil.inCompany;
                }
                com.bumptech.glide.d_2.J(mediaItem);
                com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(mediaItem.mediaType, -2, EventBus.getInstance());
                return;
        }
    }
}
